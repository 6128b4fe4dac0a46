/*
 * Shows subscription prices for a week, month and year and starts a purchase when one of the three
 * rows is tapped. onAttach and onCreate must set the host activity and view model before
 * onViewCreated reads prices and wires listeners. Purchase progress comes back through the view
 * model's state, which drives the host's progress indicator.
 */
package com.evnovio.dectonecaller.gui.activities.main.services

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.Html.FROM_HTML_MODE_LEGACY
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.databinding.FragmentSubscriptionControlBinding
import com.evnovio.dectonecaller.gui.extended.ExtActivity
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.evnovio.dectonecaller.models.billing.BillingViewModel
import com.evnovio.dectonecaller.models.billing.BillingViewModel.BillingState

class SubscriptionControlFragment: ExtFragment() {
    lateinit var billingViewModel: BillingViewModel
    private lateinit var binding: FragmentSubscriptionControlBinding
    private lateinit var extActivity: ExtActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host is not an ExtActivity; the reference is kept for the
        // progress calls in the state observer.
        extActivity = context as ExtActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider(this) scopes the view model to this fragment, so it is not shared with
        // the activity or other fragments.
        billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentSubscriptionControlBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvOneWeekPrice.text = billingViewModel.getSkuDetailsWeek().price
        binding.tvOneMonthPrice.text = billingViewModel.getSkuDetailsMonth().price
        binding.tvOneYearPrice.text = billingViewModel.getSkuDetailsYear().price
        // LinkMovementMethod makes the HTML anchors respond to taps; without it the links show but
        // do nothing.
        binding.tvTermsOfService.movementMethod = LinkMovementMethod.getInstance()
        binding.tvTermsOfService.text = Html.fromHtml(
            resources.getString(R.string.purchase_terms_of_use), FROM_HTML_MODE_LEGACY
        )
        binding.tvPrivacyPolicy.movementMethod = LinkMovementMethod.getInstance()
        binding.tvPrivacyPolicy.text = Html.fromHtml(resources.getString(R.string.purchase_privacy_policy), FROM_HTML_MODE_LEGACY)

        // Tying the observer to viewLifecycleOwner stops delivery once the view is destroyed.
        billingViewModel.state.observe(viewLifecycleOwner) { billingViewStateManager ->
            when (billingViewStateManager) {
                BillingState.IDLE -> extActivity.progressDismiss()
                BillingState.CONFIRMING -> extActivity.progressShow()
                // Success finishes the whole host activity, not just this fragment; any other
                // state is ignored.
                BillingState.EVENT_PURCHASE_OK -> { requireActivity().finish() }
                else -> {}
            }
        }

        binding.layoutOneWeek.setOnClickListener {
            // The coroutine lives in the fragment's lifecycle scope, so it is cancelled when the
            // fragment is destroyed.
            lifecycleScope.launchWhenCreated { billingViewModel.makePurchase(requireActivity(), billingViewModel.getSkuDetailsWeek().id) }
        }
        binding.layoutOneMonth.setOnClickListener {
            lifecycleScope.launchWhenCreated { billingViewModel.makePurchase(requireActivity(), billingViewModel.getSkuDetailsMonth().id) }
        }
        binding.layoutOneYear.setOnClickListener {
            lifecycleScope.launchWhenCreated { billingViewModel.makePurchase(requireActivity(), billingViewModel.getSkuDetailsYear().id) }
        }

        binding.ivToolbarBack.setOnClickListener { requireActivity().onBackPressed() }
    }
}
