/*
 * Supplies the pages of a day pager: the first amountSound positions become DayPageFragment pages,
 * the next amountVideo positions become DayVideoPageFragment pages, and every page gets the same
 * IStudyDayListener. setSize sets both counts and refreshes the pager, so getCount and getItem
 * only describe real pages once it has been called.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old.viewPager

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class DayPageAdapter(
    fm: FragmentManager,
    private val studyDayListener: IStudyDayListener
) : FragmentPagerAdapter(fm) {
    private var amount = 0
    private var amountSound = 0
    private var amountVideo = 0

    override fun getItem(position: Int): Fragment {
        return if (position in 0 until amountSound) {
            DayPageFragment.newInstance(position, studyDayListener)
        } else if (position < amount && amountSound <= position) {
            // Video pages are numbered from 1 in the second argument; for example, after
            // setSize(3, 2), position 4 gives 4 - 3 + 1 = 2.
            DayVideoPageFragment.newInstance(position, position - amountSound + 1, studyDayListener)
        } else
            DayPageFragment.newInstance(0, studyDayListener)
    }

    /**
     * A page that the fragment manager restored was not built by getItem, so it gets the listener
     * here.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = super.instantiateItem(container, position)
        if (page is DayPageFragment) page.studyDayListener = studyDayListener
        if (page is DayVideoPageFragment) page.studyDayListener = studyDayListener
        return page
    }

    override fun getCount(): Int {
        return amount
    }

    fun getCountSounds(): Int {
        return amountSound
    }

    fun setSize(amountSound: Int, amountVideo: Int) {
        this.amountSound = amountSound
        this.amountVideo = amountVideo
        amount = amountSound + amountVideo
        notifyDataSetChanged()
    }
}
