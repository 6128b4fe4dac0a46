/*
 * Shows two swipeable pages of low-limit settings, with tabs titled by the left and right result
 * strings. The back arrow leaves without saving. The OK arrow asks the view model to update the
 * profile and then leaves. The MainViewModel is shared with the activity, so both pages and this
 * screen see the same profile being edited.
 */
package com.evnovio.dectonecaller.gui.activities.main.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.main.MainViewModel
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.gui.extended.ExtFragment

class SettingsLowLimitsFragment : ExtFragment() {

    private lateinit var viewModel: MainViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_settings_low_limits, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)

        // The adapter is built on this fragment, so the pages use its child fragment manager and
        // leave with it.
        requireView().findViewById<ViewPager2>(R.id.view_pager).adapter = ViewPagerFragmentAdapter(this)
        // The mediator labels each tab by its position in titles. It runs after the adapter is
        // set, so the tab count comes from getItemCount.
        TabLayoutMediator(requireView().findViewById(R.id.tab_layout), requireView().findViewById(R.id.view_pager)) { tab, position ->
            tab.text = titles[position]
        }.attach()

        requireView().findViewById<ImageView>(R.id.iv_toolbar_back).setOnClickListener {
            requireActivity().onBackPressed()
        }

        // The update is requested before going back, while this fragment and its view model
        // reference are still live.
        requireView().findViewById<ImageView>(R.id.iv_toolbar_ok).setOnClickListener {
            viewModel.updateProfile()
            requireActivity().onBackPressed()
        }
    }

    /**
     * The titles come from the application context while the fragment is being built, before it is
     * attached. Index 0 is the left title and index 1 the right.
     */
    private val titles = arrayOf(ExtApplication.context.getString(R.string.ht_result_left),
                                 ExtApplication.context.getString(R.string.ht_result_right))

    private class ViewPagerFragmentAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        // Fixed at two pages, which matches the two entries in titles; titles[position] depends on
        // this.
        override fun getItemCount(): Int = 2

        override fun createFragment(position: Int): Fragment {
            // Each page gets its position, the same index that picks its tab title.
            return SettingsLowLimitsPage.newInstance(position)
        }
    }
}
