/*
 * Two callbacks that take no arguments and return nothing; implementers define their behaviour.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old

interface IPlayVideoListener {
    fun onClosePlayVideoSounds()
    fun onUpdateVideoProgress()
}
