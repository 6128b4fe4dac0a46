/*
 * Shows the study days as pages of a ViewPager with previous and next arrows, and reports day
 * choices to the hosting activity. The host must implement IListDaysListener, and the
 * activity-scoped SharedViewModel carries the chosen day index and the loading flag between this
 * fragment and the rest of the screen. onCreate builds the adapter and sizes it from listDays,
 * onCreateView attaches the adapter to the pager and wires the buttons, and onResume moves to the
 * stored index. Leaving and opening a sound day are refused while loading.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.lessons_old.IListDaysListener
import com.evnovio.dectonecaller.gui.activities.lessons_old.SharedViewModel
import com.evnovio.dectonecaller.gui.activities.lessons_old.extended.ExtFragmentToolbar
import com.evnovio.dectonecaller.gui.activities.lessons_old.viewPager.DayPageAdapter
import com.evnovio.dectonecaller.gui.activities.lessons_old.viewPager.IStudyDayListener

class ListDaysFragment : ExtFragmentToolbar() {
    private lateinit var sharedViewModel: SharedViewModel
    private lateinit var fragmentListener : IListDaysListener
    private var dayPageAdapter : DayPageAdapter? = null
    private var viewPager : ViewPager? = null
    private var btnNext : ImageButton? = null
    private var btnPrev : ImageButton? = null

    override fun updateToolbar() {

    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity does not implement
        // IListDaysListener.
        fragmentListener = context as IListDaysListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to the activity gives every fragment of that activity the same instance, so the
        // currentDayIndex written here is what the next screen reads.
        sharedViewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)

        val studyDayCallback = object : IStudyDayListener {
            override fun onClickSoundDay(index: Int) {
                // Only sound days are blocked while loading; the video callback below sets the
                // index and moves on without this check.
                if(sharedViewModel.isLoading){
                    Toast.makeText(requireContext(), R.string.toast_wait_loading, Toast.LENGTH_SHORT).show()
                    return
                }
                sharedViewModel.currentDayIndex = index
                fragmentListener.onSelectDay()
            }

            override fun onClickVideoDay(index: Int) {
                sharedViewModel.currentDayIndex = index
                fragmentListener.onSelectVideoDay()
            }
        }

        // The adapter is built before any view exists, so onCreateView can attach it at once.
        dayPageAdapter = DayPageAdapter(childFragmentManager, studyDayCallback)
        // The fragment itself is the lifecycle owner, so this observer lives as long as the
        // fragment, not its view; a null list leaves the adapter's previous size untouched.
        sharedViewModel.listDays.observe(this) { days ->
            if(days == null)return@observe
            dayPageAdapter!!.setSize(days.size, 3)
        }
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.aaal_fragment_lessons_list_days, container, false)

        viewPager = view.findViewById(R.id.view_pager_days)
        viewPager!!.adapter = dayPageAdapter
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // With 4 sound pages and a count of 7, position 0 hides Prev, positions 1 to 5
                // show both arrows, and position 6 hides Next.
                if(position == 0){
                    btnPrev!!.visibility = View.INVISIBLE
                    btnNext!!.visibility = View.VISIBLE
                }else if(position in 1 until dayPageAdapter!!.getCountSounds()){
                    btnPrev!!.visibility = View.VISIBLE
                    btnNext!!.visibility = View.VISIBLE
                }else if(position >= dayPageAdapter!!.getCountSounds() && position < dayPageAdapter!!.count - 1){
                    btnPrev!!.visibility = View.VISIBLE
                    btnNext!!.visibility = View.VISIBLE
                }else if(position == dayPageAdapter!!.count - 1){
                    btnPrev!!.visibility = View.VISIBLE
                    btnNext!!.visibility = View.INVISIBLE
                }else{
                    btnPrev!!.visibility = View.VISIBLE
                    btnNext!!.visibility = View.VISIBLE
                }


            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        btnNext = view.findViewById<ImageButton>(R.id.btn_next_day)
        btnNext!!.setOnClickListener {
            // ViewPager clamps the target to its page range, so a press at either end does not
            // move past the edge.
            viewPager!!.setCurrentItem(viewPager!!.currentItem + 1, true)
        }
        btnPrev = view.findViewById<ImageButton>(R.id.btn_prev_day)
        btnPrev!!.setOnClickListener {
            viewPager!!.setCurrentItem(viewPager!!.currentItem - 1, true)
        }
        view.findViewById<View>(R.id.tv_detailed).setOnClickListener {
            // Details list a sound day's sounds, so they open for the sound day shown; video days
            // have none.
            if (viewPager!!.currentItem >= dayPageAdapter!!.getCountSounds()) return@setOnClickListener
            // The pager position is used directly as the day index, matching how onResume reads it
            // back.
            sharedViewModel.currentDayIndex = viewPager!!.currentItem
            fragmentListener.onDetailed()
        }


        return view
    }

    override fun onResume() {
        super.onResume()

        // If the page does not change, no page-selected callback fires, so the arrow visibility is
        // set directly below instead.
        viewPager!!.setCurrentItem(sharedViewModel.currentDayIndex, false)

        btnNext!!.visibility = if(viewPager!!.currentItem == dayPageAdapter!!.count - 1) View.INVISIBLE else View.VISIBLE
        btnPrev!!.visibility = if(viewPager!!.currentItem == 0) View.INVISIBLE else View.VISIBLE

    }

    override fun onBackPressed(): Boolean {
        onExit()
        // The press is reported as handled even when onExit refuses to close during loading.
        return true
    }

    /**
     * Both the back press and the close button go through here, so both honour the loading guard.
     */
    private fun onExit(){
        if(sharedViewModel.isLoading){
            Toast.makeText(requireContext(), R.string.toast_wait_loading, Toast.LENGTH_SHORT).show()
            return
        }
        fragmentListener.onCloseListDays()
    }

    override fun onClickClose() {
        onExit()
    }
}
