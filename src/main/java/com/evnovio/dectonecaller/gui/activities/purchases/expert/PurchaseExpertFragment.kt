/*
 * Shows an offer for a yearly expert subscription beside a live session with a remote expert,
 * which can switch between a video view and a text chat. Both view models are taken from the
 * hosting activity, so their state is shared with that activity rather than tied to this fragment.
 * Billing state drives a progress dialog and closes the activity once a purchase succeeds. Session
 * events from PurchaseExpertViewModel close the activity, switch between video and chat, or open
 * the expert test. The publisher and subscriber views arrive through LiveData and are moved into
 * this layout's containers whenever they change.
 */
package com.evnovio.dectonecaller.gui.activities.purchases.expert

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.databinding.FragmentPurchaseExpertBinding
import com.evnovio.dectonecaller.gui.activities.hearingTest.expert.ExpertTestActivity
import com.evnovio.dectonecaller.gui.extended.ExtActivity
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.evnovio.dectonecaller.gui.recyclerViewConfigurations.rvPurchaseExpert.PurchaseExpertAdapter
import com.evnovio.dectonecaller.gui.recyclerViewConfigurations.rvPurchaseExpert.PurchaseExpertItemDecoration
import com.evnovio.dectonecaller.models.billing.BillingViewModel
import com.evnovio.dectonecaller.models.tokbox.TokBoxManager

class PurchaseExpertFragment : ExtFragment() {

    /**
     * Set in onCreateView from the activity-scoped provider, so it is the same instance the
     * activity and its other fragments get.
     */
    lateinit var billingViewModel: BillingViewModel

    private lateinit var binding: FragmentPurchaseExpertBinding
    private lateinit var viewModel: PurchaseExpertViewModel
    private lateinit var extActivity: ExtActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not an ExtActivity; the billing observer relies
        // on extActivity for the progress dialog.
        extActivity = context as ExtActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPurchaseExpertBinding.inflate(inflater)
        viewModel = ViewModelProvider(requireActivity()).get(PurchaseExpertViewModel::class.java)
        billingViewModel = ViewModelProvider(requireActivity()).get(BillingViewModel::class.java)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rvPurchases.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.rvPurchases.addItemDecoration(PurchaseExpertItemDecoration())
        binding.rvPurchases.adapter = PurchaseExpertAdapter()
        // Starts at position 1073741823, half of Integer.MAX_VALUE, before the auto-scroll below
        // begins.
        binding.rvPurchases.scrollToPosition(Integer.MAX_VALUE/2)

        // Keep the purchases list slowly auto-scrolling every 100 ms
        Handler(Looper.getMainLooper()).apply {
            post(object : Runnable {
                override fun run() {
                    // Converts 4 dp to pixels per tick; with density 2.0 that is 8 px every 100
                    // ms, about 80 px per second.
                    binding.rvPurchases.smoothScrollBy(0, (4 * ExtApplication.density).toInt())
                    postDelayed(this, 100)
                }
            })
        }


        binding.ivToolbarClose.setOnClickListener {
            requireActivity().finish()
        }

        // The price is read once here and not observed, so later changes to skuDetailsYear are not
        // shown.
        val price = billingViewModel.skuDetailsYear.price
        binding.tvPrice.text =   getString(R.string.purchase_expert_price_for_year, price)

        // Observed with viewLifecycleOwner so updates stop when this view is destroyed; billing
        // states other than these three leave the screen as it is.
        billingViewModel.state.observe(viewLifecycleOwner) {
            when(it) {
                BillingViewModel.BillingState.IDLE -> extActivity.progressDismiss()
                BillingViewModel.BillingState.CONFIRMING -> extActivity.progressShow()
                BillingViewModel.BillingState.EVENT_PURCHASE_OK -> requireActivity().finish()
                else -> {}
            }
        }

        binding.btnBuy.setOnClickListener {
            // Runs in lifecycleScope, so the purchase call is cancelled if the fragment is
            // destroyed; it always buys the yearly SKU.
            lifecycleScope.launchWhenCreated {
                billingViewModel.makePurchase(requireActivity(), billingViewModel.skuDetailsYear.id)
            }
        }


        viewModel.eventCommand.observe(viewLifecycleOwner) {
            when(it) {
                TokBoxManager.TokBoxEvent.DOCTOR_DISCONNECTED -> requireActivity().finish()
                TokBoxManager.TokBoxEvent.DOCTOR_VIDEO -> setVideoChat(true)
                TokBoxManager.TokBoxEvent.DOCTOR_CHAT -> setVideoChat(false)
                TokBoxManager.TokBoxEvent.DOCTOR_GOTO_MAIN -> requireActivity().finish()
                TokBoxManager.TokBoxEvent.DOCTOR_GOTO_SETTINGS -> requireActivity().finish()
                // The test activity is started before this one finishes, so the test replaces this
                // screen.
                TokBoxManager.TokBoxEvent.DOCTOR_TEST_NEW -> {
                    startActivity(Intent(requireContext(), ExpertTestActivity::class.java))
                    requireActivity().finish()
                }
                else -> {}
            }
        }

        // Applies the mode kept in the view model, so a recreated view shows video or chat as
        // before.
        setVideoChat(viewModel.isVideo)

        viewModel.publisherView.observe(viewLifecycleOwner) {
            // A View may have only one parent, and addView throws if it still has one, so the old
            // parent is cleared first; a null value just empties the container.
            if (it?.parent is ViewGroup) {
                (it.parent as ViewGroup).removeAllViews()
            }

            if (it != null) {
                binding.containerPublisher.addView(it)
            } else {
                binding.containerPublisher.removeAllViews()
            }
        }
        viewModel.subscriberView.observe(viewLifecycleOwner) {
            if (it?.parent is ViewGroup) {
                (it.parent as ViewGroup).removeAllViews()
            }

            if (it != null) {
                binding.containerSubscriber.addView(it)
            } else {
                binding.containerSubscriber.removeAllViews()
            }
        }

        binding.ivSwitchVideoChat.setOnClickListener {
            // switchVideoChat returns the new mode, which is applied straight away.
            setVideoChat(viewModel.switchVideoChat())
        }

        binding.chatKitMessagesList.setAdapter(viewModel.adapterMessages)
        binding.ivChatSend.setOnClickListener {
            val message = requireView().findViewById<EditText>(R.id.et_message).text.toString()
            // Empty input is ignored, and the field is only cleared once a message will be sent.
            if(message.isEmpty())
                return@setOnClickListener
            requireView().findViewById<EditText>(R.id.et_message).text.clear()

            viewModel.sendMessage(message)
        }
    }

    /**
     * Video mode shows the chat icon as the way back and hides the keyboard; chat mode hides the
     * publisher view with GONE, while the two groups use INVISIBLE and keep their layout space.
     */
    private fun setVideoChat(isVideo: Boolean) {
        if (isVideo) {
            binding.groupTestingChat.visibility = View.INVISIBLE
            binding.groupTestingVideo.visibility = View.VISIBLE
            binding.ivSwitchVideoChat.setImageResource(R.drawable.png_chat)
            viewModel.publisherView.value?.visibility = View.VISIBLE
            keyboardHide(binding.etMessage)
        } else {
            binding.groupTestingChat.visibility = View.VISIBLE
            binding.groupTestingVideo.visibility = View.INVISIBLE
            binding.ivSwitchVideoChat.setImageResource(R.drawable.png_video)
            viewModel.publisherView.value?.visibility = View.GONE
        }
    }
}
