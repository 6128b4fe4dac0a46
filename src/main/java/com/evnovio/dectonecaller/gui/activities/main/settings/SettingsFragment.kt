/*
 * Settings screen that ties switches and seek bars to the shared AudioEffectsManager held by the
 * activity-scoped MainViewModel. It also shows a test video and chat panel while an audiologist is
 * connected. In onViewCreated each control is first set from the current audioEffects value. It
 * then gets a listener that writes user changes back, usually followed by
 * settingsScreenUpdateTokbox, while NDK observers push later changes into the controls. The six
 * formula switches share one listener that keeps one of them on at a time, and paid features undo
 * the change and open the purchase screen when checkSubscription fails.
 */
package com.evnovio.dectonecaller.gui.activities.main.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.SeekBar
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import com.evnovio.dectone.Dectone
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.databinding.FragmentSettingsBinding
import com.evnovio.dectonecaller.gui.activities.main.MainViewModel
import com.evnovio.dectonecaller.gui.activities.purchases.simple.PurchaseActivity
import com.evnovio.dectonecaller.gui.activities.tinnitus.TinnitusActivity
import com.evnovio.dectonecaller.gui.extended.ExtActivity
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.evnovio.dectonecaller.models.audioEffects.AudioEffectsManager
import com.evnovio.dectonecaller.models.tokbox.TokBoxManager
import com.evnovio.dectonecaller.utils.MyLog
import com.evnovio.dectonecaller.utils.adTestDectoneMissed

class SettingsFragment : ExtFragment() {
    private lateinit var binding: FragmentSettingsBinding
    private lateinit var viewModel: MainViewModel
    private lateinit var audioEffects: AudioEffectsManager
    /**
     * Filled in onViewCreated with the six formula switches; the shared listener scans it to find
     * which other switch is currently on.
     */
    private lateinit var switchs: Array<SwitchCompat>

    /**
     * Keeps one formula switch on at a time, relying on the fact that changing isChecked inside
     * the listener calls it again for that switch. Example: Berger is on and the user turns Nal
     * on. Berger is switched off, which re-enters with isChecked false and finds Nal already on,
     * so nothing more happens. Then formulaNDK becomes Nal's tag.
     */
    private val checkChangeListener = CompoundButton.OnCheckedChangeListener { view, isChecked ->
        MyLog.d(LOG_TAG, "view.tag =  ${view.tag}  ==  $isChecked", LOG_SHOW)
        val tag: Int = view.tag as Int
        // Switches tagged 5 or 6 need a subscription; turning one on without it reverts the switch
        // and opens the purchase activity at the formula start position.
        if ((tag == 5) || (tag == 6)) {
            if (!viewModel.checkSubscription() && isChecked) {
                // Reverting re-enters this listener with isChecked false; that pass finds the
                // previously active switch still on and changes nothing.
                view.isChecked = false
                val bundle = Bundle()
                bundle.putInt(PurchaseActivity.KEY_START_POSITION, PurchaseActivity.START_POSITION_FORMULA_DECTONE)
                findNavController().navigate(
                    R.id.action_settingsFragment_to_purchaseActivity,
                    bundle
                )
                return@OnCheckedChangeListener
            }
        }
        if (tag == AudioEffectsManager.DECTONE) {
            // Refused when the current profile is not a Dectone profile; adTestDectoneMissed gets
            // the profile uuid wrapped with this fragment. If the profile or uuid is null, the
            // switch is still reverted but nothing is shown.
            if (viewModel.audioEffects.profileCurrent?.isDectone == false && isChecked) {
                view.isChecked = false
                viewModel.audioEffects.profileCurrent?.uuid?.let {
                    adTestDectoneMissed(requireActivity(), SettingsFragmentCheckChangeListener(it, this))
                }
                return@OnCheckedChangeListener
            }
        }
        var switchON: SwitchCompat? = null
        // находим включенный свич
        for (switch in switchs) {
            // Any checked switch other than the one that changed; with one-on-at-a-time kept,
            // there is at most one.
            if (switch.isChecked && switch != view) switchON = switch
        }
        // если нажат новый switch, выключаем тот что был включен
        if (switchON != null && isChecked) {
            // formulaNDK is written only here, so it changes only when another switch was on
            // before; the re-entrant call for the old switch does not write it again.
            switchON.isChecked = false
            viewModel.audioEffects.formulaNDK = tag
            viewModel.settingsScreenUpdateTokbox()
        }
        // если попытка выключить уже включенный - отменяем
        if (switchON == null && !isChecked) {
            // Re-checking re-enters the listener with isChecked true and no other switch on, which
            // falls through unchanged, so the last active switch cannot be turned off.
            view.isChecked = true
        }
    }

    override fun onAttach(context: Context) {
        // The cast below requires the host to be an ExtActivity; any other host fails with a
        // ClassCastException.
        super.onAttach(context)
        (context as ExtActivity).setThemeLight()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSettingsBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so the view model and its audioEffects are shared with other
        // fragments of that activity.
        viewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
        audioEffects = viewModel.audioEffects
        switchs = arrayOf(
            binding.switchNal,
            binding.switchBerger,
            binding.switchPogo,
            binding.switchPetralex,
            binding.switchDectone,
            binding.switchBoost
        )

        // Read once here: the label and the click target below use this snapshot, not later
        // changes to profileList.
        val profileCount = viewModel.profileList.value?.size ?: 0

        if (profileCount == 0) {
            binding.tvAddProfile.text = getString(R.string.settings_item_add_profile)
        } else {
            binding.tvAddProfile.text = getString(R.string.settings_item_profiles)
        }

        binding.layoutAddProfile.setOnClickListener {
            if (profileCount > 0)
                findNavController().navigate(R.id.action_settingsFragment_to_settingsProfilesFragment)
            else
                findNavController().navigate(R.id.action_settingsFragment_to_hearingTestActivity)
        }

        binding.ivPhoto.setOnClickListener {
            findNavController().navigate(R.id.action_settingsFragment_to_settingsEditProfileFragment)
        }

        // Setting a switch on here goes through checkChangeListener once it is attached, which
        // turns the previously active switch off.
        viewModel.audioEffects.setFormulaNDKObserver(this.viewLifecycleOwner) {
            when (it) {
                AudioEffectsManager.NAL -> binding.switchNal.isChecked = true
                AudioEffectsManager.BERGER -> binding.switchBerger.isChecked = true
                AudioEffectsManager.POGO -> binding.switchPogo.isChecked = true
                AudioEffectsManager.PETRALEX -> binding.switchPetralex.isChecked = true
                AudioEffectsManager.DECTONE -> binding.switchDectone.isChecked = true
                AudioEffectsManager.BOOST -> binding.switchBoost.isChecked = true
            }
        }
        // Runs before the tags and listeners below are set, so these initial check changes reach
        // no listener and nothing is written back.
        switchON(audioEffects.formulaNDK)
        // Each tag is the formula constant that checkChangeListener compares with 5 and 6 and with
        // DECTONE, and writes into formulaNDK.
        binding.switchNal.tag = AudioEffectsManager.NAL
        binding.switchBerger.tag = AudioEffectsManager.BERGER
        binding.switchPogo.tag = AudioEffectsManager.POGO
        binding.switchPetralex.tag = AudioEffectsManager.PETRALEX
        binding.switchDectone.tag = AudioEffectsManager.DECTONE
        binding.switchBoost.tag = AudioEffectsManager.BOOST
        binding.switchNal.setOnCheckedChangeListener(checkChangeListener)
        binding.switchBerger.setOnCheckedChangeListener(checkChangeListener)
        binding.switchPogo.setOnCheckedChangeListener(checkChangeListener)
        binding.switchPetralex.setOnCheckedChangeListener(checkChangeListener)
        binding.switchDectone.setOnCheckedChangeListener(checkChangeListener)
        binding.switchBoost.setOnCheckedChangeListener(checkChangeListener)

        // Compression
        audioEffects.setCompressionNDKObserver(this.viewLifecycleOwner) {
            // A compression value of PETRALEX (4, the auto value) turns the auto switch on. Any
            // other value is shown on the seek bar instead.
            binding.switchAmpQuietSoundsAuto.isChecked = it != null && it == AudioEffectsManager.PETRALEX

            if (it == null || it != AudioEffectsManager.PETRALEX)
                binding.sbAmpQuietSoundsAuto.progress = it
        }
        // Auto compression and the manual seek bar are exclusive: the bar is enabled only while
        // isCompressionFlag is off.
        binding.switchAmpQuietSoundsAuto.isChecked = audioEffects.isCompressionFlag
        binding.switchAmpQuietSoundsAuto.setOnCheckedChangeListener { _, isChecked ->
            audioEffects.isCompressionFlag = isChecked
            binding.sbAmpQuietSoundsAuto.isEnabled = !isChecked
            viewModel.settingsScreenUpdateTokbox()
        }
        binding.sbAmpQuietSoundsAuto.isEnabled = !audioEffects.isCompressionFlag
        binding.sbAmpQuietSoundsAuto.progress = audioEffects.compressionValue
        binding.sbAmpQuietSoundsAuto.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags are written back; progress set from observers or at setup has
                // fromUser false and is not echoed to audioEffects.
                if (fromUser) {
                    audioEffects.compressionValue = progress
                    viewModel.settingsScreenUpdateTokbox()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // denoiser
        audioEffects.setDenoiserNDKObserver(this.viewLifecycleOwner) {
            // The switch follows isDenoiserFlag rather than the observed value; a value of 0
            // leaves the seek bar where it is.
            binding.switchNoiseSuppression.isChecked = audioEffects.isDenoiserFlag
            if (it != 0)
                // The bar is zero-based while denoiserValue starts at 1: a value of 3 shows
                // progress 2.
                binding.sbNoiseSuppression.progress = it - 1
        }
        binding.switchNoiseSuppression.isChecked = audioEffects.isDenoiserFlag
        binding.switchNoiseSuppression.setOnCheckedChangeListener { view, isChecked ->
            if (!viewModel.checkSubscription()) {
                view.isChecked = false
                val bundle = Bundle()
                bundle.putInt(PurchaseActivity.KEY_START_POSITION, PurchaseActivity.START_POSITION_FORMULA_DECTONE)
                findNavController().navigate(
                    R.id.action_settingsFragment_to_purchaseActivity,
                    bundle
                )
                return@setOnCheckedChangeListener
            }
            audioEffects.isDenoiserFlag = isChecked
            binding.sbNoiseSuppression.isEnabled = isChecked
            viewModel.settingsScreenUpdateTokbox()
        }
        binding.sbNoiseSuppression.isEnabled = audioEffects.isDenoiserFlag
        binding.sbNoiseSuppression.progress = audioEffects.denoiserValue - 1
        binding.sbNoiseSuppression.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Stored one higher than progress, the inverse of the mapping used when
                    // filling the bar: progress 0 stores 1.
                    audioEffects.denoiserValue = progress + 1
                    viewModel.settingsScreenUpdateTokbox()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // городской шумодав
        binding.switchDenoiser.isChecked = audioEffects.isUdDenoiserFlag
        // Unlike most controls here, the urban denoiser switch and seek bar do not call
        // settingsScreenUpdateTokbox.
        binding.switchDenoiser.setOnCheckedChangeListener { compoundButton, isChecked ->
            audioEffects.isUdDenoiserFlag = isChecked
            binding.sbDenoiser.isEnabled = isChecked
        }
        binding.sbDenoiser.isEnabled = audioEffects.isUdDenoiserFlag
        // Same one-based storage as the noise suppression bar: urbanDenoiserValue 1 shows progress
        // 0.
        binding.sbDenoiser.progress = audioEffects.urbanDenoiserValue - 1
        binding.sbDenoiser.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    audioEffects.urbanDenoiserValue = progress + 1
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // The AFS switch follows observed changes; the own voice, intelligent adaptation and
        // rustling switches below are set only once at setup.
        audioEffects.setAfsNDKObserver(this.viewLifecycleOwner) {
            binding.switchAfs.isChecked = it
        }
        binding.switchAfs.isChecked = audioEffects.isAfsNDK
        binding.switchAfs.setOnCheckedChangeListener { _, isChecked ->
            audioEffects.isAfsNDK = isChecked
            viewModel.settingsScreenUpdateTokbox()
        }

        binding.switchOwnVoice.isChecked = audioEffects.isOwnVoiceNDK
        binding.switchOwnVoice.setOnCheckedChangeListener { _, isChecked ->
            audioEffects.isOwnVoiceNDK = isChecked
            viewModel.settingsScreenUpdateTokbox()
        }

        binding.switchIntelligentAdaptation.isChecked = audioEffects.isIntelligentAdaptationNDK
        // Intelligent adaptation is stored without calling settingsScreenUpdateTokbox.
        binding.switchIntelligentAdaptation.setOnCheckedChangeListener { _, isChecked ->
            audioEffects.isIntelligentAdaptationNDK = isChecked
        }

        binding.switchRustling.isChecked = audioEffects.isRustlingNDK
        binding.switchRustling.setOnCheckedChangeListener { view, isChecked ->
            audioEffects.isRustlingNDK = isChecked
            viewModel.settingsScreenUpdateTokbox()
        }


        audioEffects.setBassNDKObserver(this.viewLifecycleOwner) {
            // Maps a value in -1..1 onto 0..max: with max 100, -1 gives 0, 0 gives 50 and 1 gives
            // 100, truncated toward zero by toInt.
            binding.sbBass.progress = ((it + 1) * binding.sbBass.max / 2).toInt()
        }
        binding.sbBass.progress = (binding.sbBass.max * (audioEffects.bassNDK + 1) / 2.0).toInt()
        binding.sbBass.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Inverse of the mapping above: with max 100, progress 25 stores 25 * 2.0 /
                    // 100 - 1 = -0.5.
                    audioEffects.bassNDK = progress * 2.0 / seekBar.max - 1
                    viewModel.settingsScreenUpdateTokbox()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        audioEffects.setHighNDKObserver(this.viewLifecycleOwner) {
            // Treble and balance use the same -1..1 to 0..max mapping as bass, and the same
            // inverse when the user drags.
            binding.sbHigh.progress = ((it + 1) * binding.sbHigh.max / 2).toInt()
        }
        binding.sbHigh.progress = (binding.sbHigh.max * (audioEffects.highNDK + 1) / 2.0).toInt()
        binding.sbHigh.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    audioEffects.highNDK = progress * 2.0 / seekBar.max - 1
                    viewModel.settingsScreenUpdateTokbox()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        audioEffects.setBalanceNDKObserver(this.viewLifecycleOwner) {
            binding.sbBalance.progress = ((it + 1) * binding.sbBalance.max / 2).toInt()
        }

        binding.sbBalance.progress = (binding.sbBalance.max * (audioEffects.balanceNDK + 1) / 2.0).toInt()
        binding.sbBalance.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    audioEffects.balanceNDK = progress * 2.0 / seekBar.max - 1
                    viewModel.settingsScreenUpdateTokbox()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        refreshTinnitusSwitcher()

        // Three outcomes: without a subscription the switch is reverted and PurchaseActivity
        // opens. A subscriber whose sp_tinnitus_done preference is still false is reverted and
        // sent to TinnitusActivity. Otherwise the state is stored in isTinnitusMask.
        binding.switchTinnitusMask.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (!viewModel.checkSubscription()) {
                compoundButton.isChecked = false
                startActivity(Intent(activity, PurchaseActivity::class.java))
            } else {
                val sp = PreferenceManager.getDefaultSharedPreferences(Dectone.getAppContext())
                if (sp.getBoolean("sp_tinnitus_done", false)) {
                    audioEffects.isTinnitusMask = isChecked
                } else {
                    compoundButton.isChecked = false
                    startActivity(Intent(activity, TinnitusActivity::class.java))
                }
            }
        }

        // Tapping the row opens tinnitus setup for subscribers and the purchase screen otherwise,
        // without changing the switch.
        binding.clTinnitusMask.setOnClickListener {
            if (!viewModel.checkSubscription()) {
                startActivity(Intent(activity, PurchaseActivity::class.java))
            } else {
                startActivity(Intent(activity, TinnitusActivity::class.java))
            }
        }

        binding.switchSettingsFreqComp.isChecked = audioEffects.isFreqComp
        // Frequency compensation and dynamic thresholds follow the same rule: without a
        // subscription the change is undone and PurchaseActivity opens, otherwise the flag is
        // stored. Neither calls settingsScreenUpdateTokbox.
        binding.switchSettingsFreqComp.setOnCheckedChangeListener { view, isChecked ->
            if (!viewModel.checkSubscription()) {
                view.isChecked = false
                startActivity(Intent(activity, PurchaseActivity::class.java))
            } else {
                audioEffects.isFreqComp = isChecked
            }
        }

        binding.switchSettingsAdaptation.isChecked = audioEffects.isDynamicTresholds
        binding.switchSettingsAdaptation.setOnCheckedChangeListener { view, isChecked ->

            if (!viewModel.checkSubscription()) {
                view.isChecked = false
                startActivity(Intent(activity, PurchaseActivity::class.java))
            } else {
                audioEffects.isDynamicTresholds = isChecked
            }

        }

        // ---------------------- Testing Video & chat ------------------------------------ ///
        viewModel.eventCommand.observe(viewLifecycleOwner) {
            // A doctor disconnect hides the test panel, video and chat events pick which test
            // group is shown, and other events are ignored.
            when (it) {
                TokBoxManager.TokBoxEvent.DOCTOR_DISCONNECTED -> withDoctor(false)
                TokBoxManager.TokBoxEvent.DOCTOR_VIDEO -> setVideoChat(true)
                TokBoxManager.TokBoxEvent.DOCTOR_CHAT -> setVideoChat(false)
                else -> {}
            }
        }

        binding.ivSwitchVideoChat.setOnClickListener {
            // switchVideoChat returns the new mode, which setVideoChat then applies to the views.
            setVideoChat(viewModel.switchVideoChat())
        }

        binding.chatKitMessagesList.setAdapter(viewModel.adapterMessages)

        binding.ivChatSend.setOnClickListener {
            val message = getView()!!.findViewById<EditText>(R.id.et_message).text.toString()
            // Empty messages are ignored; the field is cleared before the text goes to
            // sendMessage.
            if (message.isEmpty()) return@setOnClickListener
            getView()!!.findViewById<EditText>(R.id.et_message).text.clear()
            viewModel.sendMessage(message)
        }

        viewModel.publisherView.observe(viewLifecycleOwner) { publisher ->
            if (publisher?.parent is ViewGroup)
                (publisher?.parent as ViewGroup).removeAllViews()
            // A view can have only one parent, so the publisher is detached from any earlier
            // container first, since addView would otherwise throw. A null publisher clears the
            // container.
            if (publisher == null)
                binding.containerPublisher.removeAllViews()
            else
                binding.containerPublisher.addView(publisher)
        }
        viewModel.subscriberView.observe(viewLifecycleOwner) { subscriber ->
            if (subscriber?.parent is ViewGroup)
                (subscriber?.parent as ViewGroup).removeAllViews()
            // Same detach-then-add handling for the remote subscriber view.
            if (subscriber == null)
                binding.containerSubscriber.removeAllViews()
            else
                binding.containerSubscriber.addView(subscriber)
        }
    }

    override fun onResume() {
        super.onResume()

        // Re-applied on every resume so the layout follows isAudiologist and the tinnitus switch
        // shows isTinnitusMask as it stands after returning from another screen.
        withDoctor(viewModel.isAudiologist)
        refreshTinnitusSwitcher()

    }
    /////////////////////////////////// ---- TOKBOX ---------------- //////////////////////

    private fun switchON(formula: Int){
        // Turns on each switch whose checked state differs from whether formula selects it.
        // Example: with formula BERGER and all switches off, only Berger differs, so only Berger
        // is checked.
        if (binding.switchNal.isChecked != (formula == AudioEffectsManager.NAL))  binding.switchNal.isChecked = true
        if (binding.switchBerger.isChecked != (formula == AudioEffectsManager.BERGER)) binding.switchBerger.isChecked = true
        if (binding.switchPogo.isChecked != (formula == AudioEffectsManager.POGO)) binding.switchPogo.isChecked = true
        if (binding.switchPetralex.isChecked != (formula == AudioEffectsManager.PETRALEX))  binding.switchPetralex.isChecked = true
        if (binding.switchDectone.isChecked != (formula == AudioEffectsManager.DECTONE)) binding.switchDectone.isChecked = true
        if (binding.switchBoost.isChecked != (formula == AudioEffectsManager.BOOST)) binding.switchBoost.isChecked = true
    }

    private fun setVideoChat(isVideo: Boolean) {
        // Video mode shows the video group and the chat icon, shows the local publisher and hides
        // the keyboard. Chat mode does the reverse and removes the publisher from layout with
        // GONE.
        if (isVideo) {
            binding.groupTestingChat.visibility = View.INVISIBLE
            binding.groupTestingVideo.visibility = View.VISIBLE
            binding.ivSwitchVideoChat.setImageResource(R.drawable.png_chat)
            viewModel.publisherView.value?.visibility = View.VISIBLE
            keyboardHide(binding.etMessage as View)
        } else {
            binding.groupTestingChat.visibility = View.VISIBLE
            binding.groupTestingVideo.visibility = View.INVISIBLE
            binding.ivSwitchVideoChat.setImageResource(R.drawable.png_video)
            viewModel.publisherView.value?.visibility = View.GONE
        }
    }

    /**
     * Reattaches the view model's current publisher and subscriber views to this fragment's
     * containers, detaching each from any earlier parent first; withDoctor calls it so a recreated
     * view gets the live call views.
     */
    private fun updateVideoStream(){

        viewModel.publisherView.value?.let {
            (it.parent as? ViewGroup)?.removeAllViews()
        }
        if (viewModel.publisherView.value == null)
            binding.containerPublisher.removeAllViews()
        else
            binding.containerPublisher.addView(viewModel.publisherView.value)
        // Sub
        viewModel.subscriberView.value?.let {
            (it.parent as? ViewGroup)?.removeAllViews()
        }
        if (viewModel.subscriberView.value == null)
            binding.containerSubscriber.removeAllViews()
        else
            binding.containerSubscriber.addView(viewModel.subscriberView.value)
    }

    private fun withDoctor(value: Boolean) {
        // Audiologist mode shows the test panel and hides the photo, profile, Dectone, denoiser,
        // rustling and own voice rows. It then restores the last video or chat mode, reattaches
        // the streams and pushes settings. False only restores the hidden rows.
        if (value) {
            binding.layoutTestingVideoChat.visibility = View.VISIBLE
            binding.ivPhoto.visibility = View.GONE
            binding.layoutAddProfile.visibility = View.GONE
            binding.layoutDectone.visibility = View.GONE
            binding.layoutDenoiser2.visibility = View.GONE
            binding.layoutRustling.visibility = View.GONE
            binding.layoutOwnVoice.visibility = View.GONE

            setVideoChat(viewModel.isVideo)
            updateVideoStream()
            viewModel.settingsScreenUpdateTokbox()

        } else {
            binding.layoutTestingVideoChat.visibility = View.GONE
            binding.ivPhoto.visibility = View.VISIBLE
            binding.layoutAddProfile.visibility = View.VISIBLE
            binding.layoutDectone.visibility = View.VISIBLE
            binding.layoutDenoiser2.visibility = View.VISIBLE
            binding.layoutRustling.visibility = View.VISIBLE
            binding.layoutOwnVoice.visibility = View.VISIBLE
        }

    }


    private fun refreshTinnitusSwitcher(){
        // Setting the same state does not fire the switch's listener, so the tinnitus listener
        // runs only when isTinnitusMask differs from what is shown.
        binding.switchTinnitusMask.isChecked = audioEffects.isTinnitusMask
    }

    companion object {
        /**
         * Tag and flag passed to MyLog.d by checkChangeListener.
         */
        private val LOG_TAG = SettingsFragment::class.java.simpleName
        private const val LOG_SHOW = true
    }
}
