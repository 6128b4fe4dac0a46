/*
 * A single callback that takes no arguments and returns nothing; implementers define its
 * behaviour.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old

interface IRecordVideoListener {
    fun onCloseRecordVideo()
}
