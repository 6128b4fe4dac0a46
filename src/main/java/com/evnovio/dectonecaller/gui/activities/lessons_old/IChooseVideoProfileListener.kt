/*
 * Three callbacks that take no arguments and return nothing; implementers define their behaviour.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old

interface IChooseVideoProfileListener {
    fun onCheckVideoProfile()
    fun onRecordVideo()
    fun onCloseChooseVideoProfile()
}
