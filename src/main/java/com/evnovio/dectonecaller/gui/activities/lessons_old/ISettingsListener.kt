/*
 * Two callbacks that take no arguments and return nothing; implementers define their behaviour.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old

interface ISettingsListener {
    fun onUpdateVideoProgressSettings()
    fun onCloseSettings()
}
