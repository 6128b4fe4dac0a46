/*
 * Hosts the promo pager: onViewCreated attaches a FragmentStateAdapter with two pages, sizes the
 * page indicator to the adapter's count, and feeds it every scroll position so it moves with the
 * swipe. The close button finishes the whole host activity rather than popping this fragment.
 */
package com.evnovio.dectonecaller.gui.activities.promo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.evnovio.dectonecaller.databinding.FragmentPromoPostBinding

/**
 * The two promo pages, post and rate, with the indicator following the swipe.
 */
class PromoPostFragment : Fragment() {

    private lateinit var binding: FragmentPromoPostBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPromoPostBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is built with this fragment, so the pages are its child fragments and follow
        // its lifecycle.
        val adapter = PagesAdapter(this)
        binding.viewPager.adapter = adapter
        binding.pageIndicator.numberOfDivisions = adapter.itemCount
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // position is the left page and positionOffset the fraction scrolled past it;
                // halfway from page 0 to page 1 gives (0, 0.5).
                binding.pageIndicator.setOffset(position, positionOffset)
            }
        })

        binding.btnClose.setOnClickListener { requireActivity().finish() }
    }

    private class PagesAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int = 2

        override fun createFragment(position: Int): Fragment =
            if (position == 0) PromoPostFacebookFragment() else PromoPostRateFragment()
    }
}
