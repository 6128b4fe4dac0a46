/*
 * Drives the main hearing-aid screen by switching among three layouts: no profiles, profiles to
 * choose from, and one profile running. It chooses among them from profile-list and active-profile
 * signals observed on the activity-scoped MainViewModel. updateUI records the chosen state and
 * toggles layouts, status-bar colour and the gain slider, and the keyboard listener later reads
 * that state to hide or show the profile carousel. Buttons lead to headset, volume, hearing-test,
 * purchase or review screens, depending on device checks, the subscription, a preference flag and
 * a remote-config value. For audiologist users, onResume shows a video/chat panel and moves the
 * view model's publisher and subscriber views into this layout.
 */
package com.evnovio.dectonecaller.gui.activities.main.hearingAid

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.evnovio.dectone.Dectone
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.analytics.Analytics
import com.evnovio.dectonecaller.databinding.FragmentHearingAidBinding
import com.evnovio.dectonecaller.gui.activities.main.MainViewModel
import com.evnovio.dectonecaller.gui.activities.promo.PromoPostActivity
import com.evnovio.dectonecaller.gui.activities.purchases.simple.PurchaseActivity
import com.evnovio.dectonecaller.gui.activities.review.ReviewActivity
import com.evnovio.dectonecaller.gui.customViews.MicSwitcher
import com.evnovio.dectonecaller.gui.extended.ExtActivity
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.evnovio.dectonecaller.gui.recyclerViewConfigurations.rvProfile.ProfileAdapterWithSnap
import com.evnovio.dectonecaller.gui.recyclerViewConfigurations.rvProfile.ProfileItemDecoration
import com.evnovio.dectonecaller.models.audioEffects.AudioEffectsManager
import com.evnovio.dectonecaller.models.billing.Subscription
import com.evnovio.dectonecaller.models.dataBase.profile.Profile
import com.evnovio.dectonecaller.models.tokbox.TokBoxManager.TokBoxEvent
import com.evnovio.dectonecaller.utils.getImageProfileEnable
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

class HearingAidFragment : ExtFragment() {

    /**
     * The three screen states handled by updateUI; the state field holds exactly one of them at a
     * time.
     */
    companion object {
        private const val STATE_PROFILE_EMPTY = 0
        private const val STATE_PROFILE_EXIST = 1
        private const val STATE_PROFILE_ACTIVATED = 2
    }

    private val billingRepository = ExtApplication.billingRepository
    /**
     * Default shared preferences, read for the "SP_RA_NEED" flag, which counts as true when it is
     * absent.
     */
    private val sp = PreferenceManager.getDefaultSharedPreferences(Dectone.getAppContext())
    private val remoteConfig = FirebaseRemoteConfig.getInstance()

    /**
     * Last value passed to updateUI. The profile-list observer checks it so a list update does not
     * drop an activated screen back to the chooser, and the keyboard listener checks it before
     * hiding the carousel.
     */
    private var state = STATE_PROFILE_EMPTY
    /**
     * Re-read from preferences in the list observer, before the existing-profile button is wired,
     * and in onResume. True means the review prompt may still be offered.
     */
    private var needToReview = true
    private lateinit var binding: FragmentHearingAidBinding
    private lateinit var viewModel: MainViewModel
    /**
     * Profile whose name and image the activated layout shows. It must be set, from the user's
     * pick or the doctor's profile, before updateUI(STATE_PROFILE_ACTIVATED) reads it.
     */
    private var profileChosen: Profile? = null

    private lateinit var adapter:ProfileAdapterWithSnap

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as ExtActivity).setThemeDark()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHearingAidBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shows the empty layout until the first profile list arrives.
        updateUI(STATE_PROFILE_EMPTY)

        // Scoped to the activity, so the LiveData observed below belongs to a view model that
        // outlives this fragment's view.
        viewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        // Read once. Later subscription changes do not alter the promo visibility computed from it
        // below.
        val currentSubscription = billingRepository.subCurrent.value

        adapter=ProfileAdapterWithSnap(false) {profile, isFocused, position ->
            onClickProfile(profile, isFocused, position)
        }
        binding.rvProfiles.adapter=adapter
        // An empty list always forces the empty layout, while a non-empty list keeps an activated
        // screen. Example: with one profile, the flag unset (true) and remote "AppReviewMode" 3,
        // the review banner shows; with two profiles, or a mode of 0, it is hidden.
        viewModel.profileList.observe(viewLifecycleOwner, {

            if (it.isEmpty())
                updateUI(STATE_PROFILE_EMPTY)
            else if (it.isNotEmpty() && state != STATE_PROFILE_ACTIVATED)
                updateUI(STATE_PROFILE_EXIST)

            adapter.list = it
            adapter.scrollToChosenProfile()

            needToReview = sp.getBoolean("SP_RA_NEED", true)
            val config = if (needToReview) remoteConfig.getLong("AppReviewMode") else 0L
            binding.layoutReview.visibility = if (needToReview && it.size == 1 && config != 0L) VISIBLE else GONE
        })

        // True means a profile is now applied, so the current profile is fetched before the
        // activated layout is drawn. False returns to the empty or chooser layout depending on the
        // list, and null changes nothing.
        viewModel.dectoneEffect.setObserverActiveProfile(this) {
            if (it == true) {
                profileChosen = viewModel.getProfileCurrent()
                updateUI(STATE_PROFILE_ACTIVATED)
            } else if (it == false) {
                if (viewModel.profileList.value.isNullOrEmpty())
                    updateUI(STATE_PROFILE_EMPTY)
                else
                    updateUI(STATE_PROFILE_EXIST)
            }
        }

        // Skipped while an effect is already applied or when the user is not an audiologist. The
        // doctor's toggle therefore changes this screen only in audiologist sessions with nothing
        // running.
        viewModel.isProfileDoctorOn.observe(viewLifecycleOwner, {
            if (viewModel.dectoneEffect.isEffectApplied()) return@observe
            if (!viewModel.isAudiologist()) return@observe
            if (it == true) {
                profileChosen=viewModel.profileFromDoctor
                updateUI(STATE_PROFILE_ACTIVATED)
            } else
                updateUI(STATE_PROFILE_EXIST)
        })


        lifecycleScope.launchWhenCreated {
            binding.btnPromo.let {
                // Checked in order. A null subscription makes the first test true (null is not
                // NONE), so the button is hidden; a non-empty code also hides it. Otherwise the
                // button is visible only if appCheckForPromo returns true for these arguments.
                it.visibility = when {
                    currentSubscription?.state != Subscription.State.NONE -> INVISIBLE
                    !currentSubscription?.code.isNullOrEmpty() -> INVISIBLE
                    viewModel.appCheckForPromo("petralexcaller_android", "2.7.8") -> VISIBLE
                    else -> INVISIBLE
                }
            }
        }
        binding.btnPromo.setOnClickListener {
            Intent(requireContext(), PromoPostActivity::class.java).also {
                startActivity(it)
            }
        }

        // The checks run in order: a missing headset, then a volume below maximum, each sends the
        // user to its own screen before the hearing test is reached.
        binding.btnHearingTestProfileEmpty.setOnClickListener {
            if (!viewModel.isPluggedDevice()) {
                findNavController().navigate(R.id.action_hearingAidFragment_to_headsetMissingFragment)
            } else if (!viewModel.isVolumeMax()) {
                findNavController().navigate(R.id.action_hearingAidFragment_to_setVolumeMaxFragment)
            } else {
                findNavController().navigate(R.id.action_hearingAidFragment_to_hearingTestActivity)
            }
        }

        // Hidden until isExpertButtonCall emits true.
        binding.btnHearingTestProfileEmptyExpert.visibility = GONE
        binding.btnHearingTestProfileEmptyExpert.setOnClickListener {
            Analytics.onPressOnButtonToConnectWithAudiologist()
            findNavController().navigate(R.id.action_hearingAidFragment_to_expertTestActivity)
        }

        viewModel.isExpertButtonCall().observe(viewLifecycleOwner, {
            binding.btnHearingTestProfileEmptyExpert.visibility = if (it) VISIBLE else GONE
            binding.btnHearingTestProfileEmpty.text = getString(R.string.add_profile)
        })

        // needToReview is re-read later, but config is a snapshot taken now, so the click handler
        // below combines the current flag with this creation-time remote value.
        needToReview = sp.getBoolean("SP_RA_NEED", true)
        val config = if (needToReview) remoteConfig.getLong("AppReviewMode") else 0L
        binding.btnHearingTestProfileExist.setOnClickListener {
            val count = viewModel.profileList.value?.size ?: 0
            // The review screen opens only when a review is still needed, exactly one profile
            // exists and config is non-zero. For example, count 1, flag true and config 2 opens
            // ReviewActivity, while count 0 or 2 goes through the normal flow.
            if (!needToReview || count != 1 || config == 0L) {
                // Without a subscription, a user who already has two or more profiles is sent to
                // the purchase screen at its many-profiles page instead of adding another.
                if (!viewModel.checkSubscription() && count >= 2) {
                    val args = Bundle()
                    args.putInt(PurchaseActivity.KEY_START_POSITION, PurchaseActivity.START_POSITION_MANY_PROFILES)

                    findNavController().navigate(R.id.action_hearingAidFragment_to_purchaseActivity, args)

                    return@setOnClickListener
                }
                if (!viewModel.isPluggedDevice()) {
                    findNavController().navigate(R.id.action_hearingAidFragment_to_headsetMissingFragment)
                } else if (!viewModel.isVolumeMax()) {
                    findNavController().navigate(R.id.action_hearingAidFragment_to_setVolumeMaxFragment)
                } else {
                    findNavController().navigate(R.id.action_hearingAidFragment_to_hearingTestActivity)
                }
            } else {
                startActivity(Intent(requireActivity(), ReviewActivity::class.java))
            }
        }

        binding.btnHearingTestProfileExistExpert.visibility = GONE
        binding.btnHearingTestProfileExistExpert.setOnClickListener {
            Analytics.onPressOnButtonToConnectWithAudiologist()
            findNavController().navigate(R.id.action_hearingAidFragment_to_expertTestActivity)
        }

        viewModel.isExpertButtonCall().observe(viewLifecycleOwner, {
            if (it) {
                binding.btnHearingTestProfileExistExpert.visibility = VISIBLE
                binding.btnHearingTestProfileExist.text = getString(R.string.add_profile)
            } else {
                binding.btnHearingTestProfileExistExpert.visibility = GONE
                binding.btnHearingTestProfileExist.text = getString(R.string.add_profile)
            }
        })


        // The snap helper settles the horizontal carousel on one card at a time, and the adapter
        // tracks that card as its snap position.
        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(binding.rvProfiles)
        val layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.HORIZONTAL,
            false
        )
        binding.rvProfiles.layoutManager = layoutManager
        binding.rvProfiles.addItemDecoration(ProfileItemDecoration())
        binding.rvProfiles.itemAnimator = DefaultItemAnimator()
        binding.rvProfiles.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // When scrolling stops, the adapter is told which card snapped into place; if no
                // snap view is found it falls back to position 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    snapHelper.findSnapView(layoutManager)?.let {
                        adapter.setSnapPosition(layoutManager.getPosition(it))
                    } ?: adapter.setSnapPosition(0)
                }
            }
        })



        // Stopping the profile makes the view model report the profile as inactive, and the
        // active-profile observer then redraws the chooser or empty layout.
        binding.ivProfile.setOnClickListener {
            // Disable profile
            viewModel.stopProfile()
        }

        // The icon is redrawn on native-side changes, after local clicks, and once right away so
        // it matches the current flag when the view is created.
        viewModel.audioEffects.setDenoiserNDKObserver(viewLifecycleOwner){
            denoiserButtonConfigure()
        }
        denoiserButtonConfigure()
        binding.ivDenoiser.setOnClickListener {
            // The denoiser needs a subscription. Without one, the purchase screen opens at its
            // denoiser page and the denoiser is not toggled.
            if (!viewModel.checkSubscription()) {
                val args = Bundle()
                args.putInt(PurchaseActivity.KEY_START_POSITION, PurchaseActivity.START_POSITION_DENOISER)

                findNavController().navigate(R.id.action_hearingAidFragment_to_purchaseActivity, args)

                return@setOnClickListener
            }
            viewModel.switchDenoiser()
            denoiserButtonConfigure()
        }

        viewModel.audioEffects.setFormulaNDKObserver(viewLifecycleOwner){
            superBoostButtonConfigure()
        }
        superBoostButtonConfigure()
        binding.ivSuperBoost.setOnClickListener {
            // Same rule as the denoiser: without a subscription the purchase screen opens at its
            // super-boost page and the formula stays unchanged.
            if (!viewModel.checkSubscription()) {
                val args = Bundle()
                args.putInt(PurchaseActivity.KEY_START_POSITION, PurchaseActivity.START_POSITION_SUPER_BOOST)

                findNavController().navigate(R.id.action_hearingAidFragment_to_purchaseActivity, args)
                return@setOnClickListener
            }
            viewModel.switchSuperBoost()
            superBoostButtonConfigure()
        }

        // Gain is stored as a fraction of the slider range. For example, with a max of 100, a gain
        // of 0.5 gives progress 50, and dragging to 25 writes 0.25.
        binding.csbMicGain.progress = (viewModel.audioEffects.getOutputGainNDK() * binding.csbMicGain.max).toInt()
        binding.csbMicGain.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags write back, so setting progress from code never feeds a value
                // back into the gain.
                if (fromUser) {
                    viewModel.audioEffects.setOutputGainNDK(progress * 1.0 / binding.csbMicGain.max)
                }

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}

        })

        // Set mic switcher
        binding.micSwitcher.setEnable(viewModel.isMicOnDeviceExist())
        // Each toggle is passed straight to the view model to change the microphone in use.
        binding.micSwitcher.setOnChangeStateListener(object : MicSwitcher.OnChangeStateListener {
            override fun onChange(state: Boolean) {
                viewModel.changeMic(state)
            }
        })

        // Observers
        viewModel.eventCommand.observe(viewLifecycleOwner, {
            // A doctor disconnect hides the panel and the gain slider, and the video and chat
            // events switch the panel mode. Profile on/off go through the view model; before
            // starting, the doctor's profile is stored so the activated layout can show it.
            when (it) {
                TokBoxEvent.DOCTOR_DISCONNECTED -> {
                    binding.layoutTestingVideoChat.visibility = GONE
                    binding.sbGain.visibility = GONE
                }
                TokBoxEvent.DOCTOR_VIDEO -> setVideoChat(true)
                TokBoxEvent.DOCTOR_CHAT -> setVideoChat(false)
                TokBoxEvent.DOCTOR_PROFILE_ON -> {
                    profileChosen = viewModel.profileFromDoctor
                    viewModel.startProfile()
                }
                TokBoxEvent.DOCTOR_PROFILE_OFF -> {
                    viewModel.stopProfile()
                }
                else -> {}
            }
        })

        binding.ivSwitchVideoChat.setOnClickListener {
            setVideoChat(viewModel.switchVideoChat())
        }
        binding.chatKitMessagesList.setAdapter(viewModel.adapterMessages)
        binding.ivChatSend.setOnClickListener {
            // Empty input is ignored. The field is cleared before the text is handed to the view
            // model for sending.
            val msg = requireView().findViewById<EditText>(R.id.et_message).text.toString()
            if (msg.isEmpty())
                return@setOnClickListener

            requireView().findViewById<EditText>(R.id.et_message).text.clear()
            viewModel.sendMessage(msg)
        }
        viewModel.publisherView.observe(viewLifecycleOwner, {
            // A View can have only one parent, so it is detached from its old container (which
            // empties that whole container) before being added here. A null view simply empties
            // this container.
            val parent = it?.parent
            if (parent is ViewGroup) parent.removeAllViews()

            if (it == null) {
                binding.containerPublisher.removeAllViews()
            } else {
                binding.containerPublisher.addView(it)
            }
        })

        // The same detach-and-attach rule as the publisher view, applied to the subscriber
        // container.
        viewModel.subscriberView.observe(viewLifecycleOwner, {
            val parent = it?.parent
            if (parent is ViewGroup) parent.removeAllViews()
            if (it == null) {
                binding.containerSubscriber.removeAllViews()
            } else {
                binding.containerSubscriber.addView(it)
            }
        })

        // Gain slider
        binding.sbGain.max = 10
        // The doctor's slider has 11 steps, 0 to 10, so a gain of 0.37 shows as 3 and a user step
        // of 7 sends 0.7.
        binding.sbGain.progress = (viewModel.audioEffects.getOutputGainNDK() * binding.sbGain.max).toInt()
        binding.sbGain.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser)
                viewModel.setGainForDoctor(progress * 1.0 / binding.sbGain.max)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        // Keeps the slider in step with gain changes made elsewhere; the progress set here is not
        // from the user, so it is not sent back.
        viewModel.audioEffects.setOutputGainNDKObserver(viewLifecycleOwner) {
            binding.sbGain.progress = (it * binding.sbGain.max).toInt()
        }

        KeyboardVisibilityEvent.setEventListener(
            requireActivity(),
            viewLifecycleOwner,
            object: KeyboardVisibilityEventListener {
                override fun onVisibilityChanged(isOpen: Boolean) {
                    if (isOpen) {
                        // Pin the chat layout to the top of the screen while the keyboard is shown
                        ConstraintSet().run {
                            clone(binding.container)
                            connect(binding.layoutTestingVideoChat.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                            // Converts 40 density-independent units to pixels, for example 120 px
                            // at density 3.
                            setMargin(binding.layoutTestingVideoChat.id, ConstraintSet.TOP, (40 * ExtApplication.density).toInt())
                            applyTo(binding.container)
                        }
                        // profile exist
                        if (state == STATE_PROFILE_EXIST) {
                            // INVISIBLE keeps the carousel's space in the layout; this happens
                            // only in the chooser state.
                            binding.rvProfiles.visibility = INVISIBLE
                        }
                    } else {
                        ConstraintSet().run {
                            clone(binding.container)
                            // When the keyboard closes, the panel's top returns to the middle
                            // guideline with no margin.
                            connect(binding.layoutTestingVideoChat.id, ConstraintSet.TOP, binding.glMainMiddle.id, ConstraintSet.TOP)
                            setMargin(binding.layoutTestingVideoChat.id, ConstraintSet.TOP, 0)
                            applyTo(binding.container)
                        }

                        // profile exist
                        if (state == STATE_PROFILE_EXIST) {
                            // The carousel is restored only in the chooser state, mirroring the
                            // hide above.
                            binding.rvProfiles.visibility = VISIBLE
                        }
                    }
                }
            }
        )

    }

    /**
     * The review flag is re-read so a review finished elsewhere hides the banner on return.
     * Audiologist sessions then re-show the panel, restore video or chat mode, reattach the stream
     * views and ask the view model to update the call session.
     */
    override fun onResume() {
        super.onResume()

        needToReview = sp.getBoolean("SP_RA_NEED", true)
        if (binding.layoutReview.visibility == VISIBLE && !needToReview) binding.layoutReview.visibility = GONE
        if (viewModel.isAudiologist()) {
            binding.layoutTestingVideoChat.visibility = VISIBLE
            setVideoChat(viewModel.isVideo())
            updateVideoStream()
            viewModel.mainScreenUpdateTokbox()
        } else
            binding.layoutTestingVideoChat.visibility = GONE
    }

    /**
     * Example: for the activated state with a chosen profile, the status bar turns red, and the
     * mic switcher is on only when a device mic exists and is active. The profile's name and icon
     * are filled in, and the gain slider appears for audiologists. If profileChosen is null, the
     * previous profile texts stay.
     */
    private fun updateUI(state: Int) {
        this.state = state
        when (this.state) {
            STATE_PROFILE_EMPTY -> {
                // requireActivity throws if the fragment is detached, so this must run only while
                // the view is attached.
                requireActivity().window.statusBarColor = ExtApplication.getColor(android.R.color.transparent)
                binding.sbGain.visibility = GONE
            }
            STATE_PROFILE_EXIST -> {
                requireActivity().window.statusBarColor = ExtApplication.getColor(android.R.color.transparent)
                binding.sbGain.visibility = GONE
            }
            STATE_PROFILE_ACTIVATED -> {
                requireActivity().window.statusBarColor = ExtApplication.getColor(R.color.red)
                binding.micSwitcher.setState(
                    viewModel.isMicOnDeviceExist() && viewModel.isMicOnDeviceActivated()
                )
                // Set profile info
                profileChosen?.let {
                    binding.tvProfileNameTop.text = it.name
                    binding.ivProfile.setImageResource(getImageProfileEnable(it.imageId))
                    binding.tvProfileName.text = getString(R.string.tv_profile_off)
                    binding.ivDectoneIcon.visibility = if (it.isDectone) VISIBLE else INVISIBLE
                }
                if (viewModel.isAudiologist())
                    binding.sbGain.visibility = VISIBLE

            }
        }
        // Whatever the branch did, exactly one of the three layouts ends up visible.
        binding.layoutProfileEmpty.visibility = if (this.state == STATE_PROFILE_EMPTY) VISIBLE else GONE
        binding.layoutProfileExist.visibility = if (this.state == STATE_PROFILE_EXIST) VISIBLE else GONE
        binding.layoutProfileActivated.visibility = if (this.state == STATE_PROFILE_ACTIVATED) VISIBLE else GONE

    }

    /**
     * The active or inactive image follows isDenoiserFlag.
     */
    private fun denoiserButtonConfigure() {
        binding.ivDenoiser.setImageResource(
            if (viewModel.audioEffects.isDenoiserFlag) {
                R.drawable.png_denoiser_a
            } else {
                R.drawable.png_denoiser_d
            }
        )
    }

    /**
     * Only the BOOST formula counts as on; any other formula shows the inactive image.
     */
    private fun superBoostButtonConfigure() {
        binding.ivSuperBoost.setImageResource(
            if (viewModel.audioEffects.formulaNDK == AudioEffectsManager.BOOST) {
                R.drawable.png_super_boost_a
            } else {
                R.drawable.png_super_boost_d
            }
        )
    }

    /**
     * Tapping the focused card starts a profile, but only with a headset plugged in. Tapping any
     * other card just moves the snap there and scrolls to it.
     */
    private fun onClickProfile(profile:Profile, isFocused:Boolean, position:Int){
        if(isFocused){
            if (!viewModel.isPluggedDevice())
                findNavController().navigate(R.id.action_hearingAidFragment_to_headsetMissingFragment)
            else{
                // For audiologists the doctor's profile is used whatever card was tapped, and the
                // current profile is not changed.
                if(viewModel.isAudiologist())
                    profileChosen=viewModel.profileFromDoctor
                else{
                    profileChosen=profile
                    viewModel.audioEffects.setProfileCurrent(profile)
                }
                viewModel.startProfile()
            }
        }
        else{
            adapter.setSnapPosition(position)
            adapter.scrollToChosenProfile()
        }
    }

    /**
     * The switch icon shows the mode the user can switch to. The publisher preview is hidden in
     * chat mode, and the keyboard is closed when video is entered.
     */
    private fun setVideoChat(isVideo: Boolean) {
        if (isVideo) {
            binding.groupTestingChat.visibility = INVISIBLE
            binding.groupTestingVideo.visibility = VISIBLE
            binding.ivSwitchVideoChat.setImageResource(R.drawable.png_chat)
            viewModel.publisherView.value?.let { it.visibility = VISIBLE }
            keyboardHide(binding.etMessage)
        } else {
            binding.groupTestingChat.visibility = VISIBLE
            binding.groupTestingVideo.visibility = INVISIBLE
            binding.ivSwitchVideoChat.setImageResource(R.drawable.png_video)
            viewModel.publisherView.value?.let { it.visibility = GONE }
        }
    }

    /**
     * Applies the same detach-and-attach rule as the two stream observers, using the view model's
     * current publisher and subscriber views.
     */
    private fun updateVideoStream() {

        val pubView = viewModel.publisherView.value
        val pubViewParent = pubView?.parent
        if (pubViewParent is ViewGroup) pubViewParent.removeAllViews()
        if (pubView == null) binding.containerPublisher.removeAllViews()
        else binding.containerPublisher.addView(pubView)

        val subView = viewModel.subscriberView.value
        val subViewParent = subView?.parent
        if (subViewParent is ViewGroup) subViewParent.removeAllViews()
        if (subView == null) binding.containerSubscriber.removeAllViews()
        else binding.containerSubscriber.addView(subView)

    }


}
