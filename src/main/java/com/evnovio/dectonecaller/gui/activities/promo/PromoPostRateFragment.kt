/*
 * Second page of the promo pager: inflates its binding in onCreateView and wires two clicks in
 * onViewCreated, the rate button to reviewApp and layout2 to sendMailForPromo with 0 and
 * PROMO_POST, the same call the post page makes.
 */
package com.evnovio.dectonecaller.gui.activities.promo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evnovio.dectonecaller.databinding.FragmentPromoPostRateBinding
import com.evnovio.dectonecaller.utils.PROMO_POST
import com.evnovio.dectonecaller.utils.reviewApp
import com.evnovio.dectonecaller.utils.sendMailForPromo

/**
 * Promo page "rate": rate the app in the store, then send the screenshot by mail.
 */
class PromoPostRateFragment : Fragment() {

    /**
     * Set in onCreateView; the click listeners read it in onViewCreated, which runs after.
     */
    private lateinit var binding: FragmentPromoPostRateBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPromoPostRateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnRate.setOnClickListener { reviewApp(requireContext()) }
        binding.layout2.setOnClickListener { sendMailForPromo(requireContext(), 0, PROMO_POST) }
    }
}
