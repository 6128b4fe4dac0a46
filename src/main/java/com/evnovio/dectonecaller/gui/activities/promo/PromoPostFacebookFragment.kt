/*
 * First page of the promo pager: inflates its binding in onCreateView and wires two clicks in
 * onViewCreated, the post button to sendInvite with the host activity and layout2 to
 * sendMailForPromo with 0 and PROMO_POST.
 */
package com.evnovio.dectonecaller.gui.activities.promo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evnovio.dectonecaller.databinding.FragmentPromoPostFacebookBinding
import com.evnovio.dectonecaller.utils.PROMO_POST
import com.evnovio.dectonecaller.utils.sendInvite
import com.evnovio.dectonecaller.utils.sendMailForPromo

/**
 * Promo page "post": share a post about the app, then send the screenshot by mail.
 */
class PromoPostFacebookFragment : Fragment() {

    /**
     * Set in onCreateView and only read after it, in onViewCreated.
     */
    private lateinit var binding: FragmentPromoPostFacebookBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPromoPostFacebookBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnPost.setOnClickListener { sendInvite(requireActivity()) }
        // The rate page makes the same call with the same arguments.
        binding.layout2.setOnClickListener { sendMailForPromo(requireContext(), 0, PROMO_POST) }
    }
}
