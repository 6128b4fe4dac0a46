/*
 * Callbacks through which a day page reports taps, identified by index.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old.viewPager

interface IStudyDayListener {

    fun onClickVideoDay(index: Int)

    fun onClickSoundDay(index: Int)

}
