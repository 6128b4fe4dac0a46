/*
 * Runs a hearing-test screen shared by a regular user and an audiologist, driven by a small state
 * machine. Commands arrive from the activity-scoped view model's eventCommand, from keyboard
 * visibility and from the toolbar and buttons, and always go to the current IState, whose onSet
 * redraws the layout on entry. The usual path runs Idle, Calling, Preparing, Testing, Result, with
 * audiologists starting in Preparing. During Testing each progress step picks a frequency and ear
 * and plays a tone at -55 dB; a "hear" answer lowers it by 10 dB and a "not hear" raises it by 5
 * dB until two reversals or a volume limit fix a threshold in viewModel.profile. Result then draws
 * both ears' thresholds on a graph.
 */
package com.evnovio.dectonecaller.gui.activities.hearingTest.expert.test

import android.Manifest
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionManager
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.analytics.Analytics
import com.evnovio.dectonecaller.databinding.FragmentExpertTestAloneBinding
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.Ear
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.TonePermanent
import com.evnovio.dectonecaller.gui.customViews.GraphLegendParams
import com.evnovio.dectonecaller.gui.customViews.GraphLineParams
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.evnovio.dectonecaller.utils.FREQUENCIES
import com.evnovio.dectonecaller.utils.MyLog
import com.evnovio.dectonecaller.utils.adExpertTextCancel
import com.evnovio.dectonecaller.utils.adNoAvailableExpert
import com.evnovio.dectonecaller.utils.adNoAvailableExpertAll
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * Keeps the threshold search for one frequency in plain fields (acrossThreshold, isLastHeard,
 * isTesting, isStarted), so only one frequency can be in progress at a time; the current ear and
 * frequency come from the progress view's step, and results go to viewModel.profile.
 */
class ExpertTestAloneFragment : ExtFragment() {

    /**
     * Changed by hear() and noHear() only when the answer differs from isLastHeard; reaching 2 in
     * hear() fixes the threshold. Reset to 0 at the start of every frequency.
     */
    private var acrossThreshold: Int = 0 // количество замен true -> false || false -> true
    private lateinit var binding: FragmentExpertTestAloneBinding
    private lateinit var viewModel: ExpertTestAloneViewModel
    /**
     * Starts as StateNone, which ignores every command, so anything that reaches it before
     * onViewCreated picks a real state is dropped.
     */
    private var state: IState = StateNone()
    /**
     * Assigns before calling onSet, so any command raised while the new state draws itself is
     * already handled by that new state.
     */
    internal fun setState(value: IState) {
        state = value
        value.onSet()
    }
    /**
     * Set by the first startNewFrequency; testButtonEnable shows the waiting panel only after
     * this, so it stays hidden before any tone has played.
     */
    private var isStarted = false // если тест запущен
    /**
     * Mirrors whether the answer buttons are enabled; DOCTOR_START_TONE is ignored while it is
     * true, and TOOLBAR_BACK uses it to choose between replaying a tone and only stepping back.
     */
    private var isTesting = false // если идет тонирование
    // соответсвие значений тона значениям индексов
    private val accordanceIndex =
        arrayOf(3, 4, 5, 6, 7, 2, 1, 0)

    /**
     * One tone player shared by all states; stopTone gives back the index, ear and volume of the
     * tone that was playing, or null, in which case hear() and noHear() return without acting.
     */
    private val tone = TonePermanent()
    /**
     * Starts true, so a first "hear" answer is not counted as a reversal while a first "not hear"
     * is.
     */
    private var isLastHeard = true // false is not heard, true is heard
    /**
     * Created with the fragment from the application context and set to loop, so the call beep
     * repeats until beepStop or finishActivity stops it; released in onDestroy.
     */
    private val playBeep = MediaPlayer.create(ExtApplication.context, R.raw.beep).apply {
        this.isLooping = true
    }

    /**
     * The fragment itself sends the keyboard, toolbar, START_TEST_FORCE, SET_OR_RESET_CALL and
     * RESULT_TEST commands; any command can also arrive through viewModel.eventCommand. Each state
     * ignores the commands its when block does not list.
     */
    enum class Command {
        NONE,
        SET_OR_RESET_CALL,      // переход состояния, инициатор кнопка "Позвонить специалисту"
        CALL_FAILED,
        DOCTOR_ANSWERED,
        DOCTOR_FARTHER,         // Доктор поставил точку на тесте.
        DOCTOR_LEAVE,           // Доктор не принял звонок
        DOCTOR_DONT_FREE,       // Доктор не смог принять звонок по общим причинам
        START_TEST,
        START_TEST_FORCE,
        RESULT_TEST,            // результат тонирования получен
        SET_CHAT,
        SET_VIDEO,
        DOCTOR_TEST_NEW,        // Доктор хочет снова пройти тест (контекстное)
        DOCTOR_START_TONE,
        KEYBOARD_SHOW,
        KEYBOARD_HIDE,
        TOOLBAR_CLOSE,
        TOOLBAR_BACK,
        TOOLBAR_OK,
        DOCTOR_NEED_APPOINTMENT_ENTRY  // Доктор не принял вызов так как тот был не по записи (контекстное)
    }

    /**
     * onSet runs once when setState makes a state current and redraws the screen for it; onCommand
     * then receives every command until the next setState. name is used only for logging.
     */
    interface IState {

        val name: String

        fun onSet()

        fun onCommand(command: Command)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with enabled set to false, so it does not intercept back presses while it
        // stays disabled.
        requireActivity().onBackPressedDispatcher.addCallback(this, false) {
            // Do nothing
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is kept in a lateinit field used by every state and helper, so none of them
        // may run before this inflation.
        binding = FragmentExpertTestAloneBinding.inflate(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, so call, chat and profile data outlive this fragment's view and
        // can be reached by other fragments of that activity.
        viewModel = ViewModelProvider(requireActivity())[ExpertTestAloneViewModel::class.java]

        // основной трансфер комманд для управления логикой приложения
        viewModel.eventCommand.observe(viewLifecycleOwner) {
            // NONE is never dispatched; every other value goes to whatever state is current at
            // that moment.
            if (it != Command.NONE) {
                MyLog.d(LOG_TAG, "============================================================", LOG_SHOW)
                MyLog.d(LOG_TAG, "State = ${state.name}", LOG_SHOW)
                MyLog.d(LOG_TAG, "Command = ${it.name}", LOG_SHOW)
                state.onCommand(it)
            }
            return@observe
        }

        // если специалист, то экран с кнопкой "начать тестирование", если обычный пользователь - то
        // экран вызова специалиста (вызов пока не запускать)
        setState(if (viewModel.isAudiologist) StatePreparing() else StateIdle())

        // время работы специалиста
        lifecycleScope.launchWhenCreated {
            // The coroutine writes tvExpertWorkTime once per schedule entry of every returned
            // item, so the last entry processed is what stays on screen; a null list leaves the
            // text untouched.
            var tvExpertTestDetails: String
            var timeStart: String
            var timeFinish: String
            viewModel.getAudiologistWorkTime()?.forEach {
                val listWork = it.workSchedule
                listWork.forEach { appTest ->
                    try {
                        // Takes characters 10 to 15 of the start and finish values; a value
                        // shorter than 16 characters throws, and the catch shows the unavailable
                        // text for that entry instead.
                        timeStart = appTest.start_at.substring(10, 16).trim()
                        timeFinish = appTest.finish_at.substring(10, 16).trim()
                        tvExpertTestDetails =
                            getString(R.string.expert_work_time, timeStart, timeFinish)
                        binding.tvExpertWorkTime.text = tvExpertTestDetails
                    } catch (e: StringIndexOutOfBoundsException) {
                        tvExpertTestDetails = getString(R.string.expert_unavailable)
                        binding.tvExpertWorkTime.text = tvExpertTestDetails
                    }
                }
            }
        }
        Analytics.onShowAudiologistScreen()
        // Keyboard changes are routed as commands so each state decides how to relayout; only
        // Preparing, Testing and Result react to them.
        KeyboardVisibilityEvent.setEventListener(
            requireActivity(),
            viewLifecycleOwner
        ) { isOpen ->
            if (isOpen) {
                state.onCommand(Command.KEYBOARD_SHOW)
            } else {
                state.onCommand(Command.KEYBOARD_HIDE)
            }
        }


        // для подключения видеочата и демонтирование
        viewModel.publisherView.observe(viewLifecycleOwner)
        {
            // Исключить ошибку addView "The specified child already has a parent."
            val parentView = it?.parent
            // Detaching the view from its old parent lets it be added to the new container after
            // the view is recreated; removeAllViews also drops any siblings in that old parent.
            if (parentView is ViewGroup) parentView.removeAllViews()

            // A null value empties the container.
            if (it == null) binding.containerPublisher.removeAllViews()
            else binding.containerPublisher.addView(it)
        }

        // Same handling as publisherView, for containerSubscriber.
        viewModel.subscriberView.observe(viewLifecycleOwner)
        {
            // Исключить ошибку addView "The specified child already has a parent."
            val parentView = it?.parent
            if (parentView is ViewGroup) parentView.removeAllViews()

            if (it == null) binding.containerSubscriber.removeAllViews()
            else binding.containerSubscriber.addView(it)
        }

        // изменения режима со чат на видео
        binding.ivSwitchVideoChat.setOnClickListener { viewModel.switchVideoChat() }
        binding.chatKitMessagesList.setAdapter(viewModel.getAdapterMessages())
        binding.ivChatSend.setOnClickListener {
            val text = requireView().findViewById<EditText>(R.id.et_message).text.toString()
            // Empty input is ignored; otherwise the field is cleared before the text is handed to
            // sendMessage.
            if (text.isEmpty()) {
                return@setOnClickListener
            }
            requireView().findViewById<EditText>(R.id.et_message).text.clear()
            viewModel.sendMessage(text)
            return@setOnClickListener
        }

        // кнопка "Позвонить специалисту"
        binding.btnCallChat.setOnClickListener {
            // A null or false isPluggedDevice counts as unplugged and opens the headset screen
            // instead of calling.
            if (viewModel.isPluggedDevice.value == true) {
                // The call starts from requestPermissions, either at once if the permissions are
                // held or later through the AfterPermissionGranted callback; setVideo(true) runs
                // immediately either way.
                requestPermissions()
                viewModel.setVideo(true)
                Analytics.onPressButtonForChatWithAudiologist()
            } else {
                findNavController().navigate(R.id.action_expertTestAloneFragment_to_headsetMissingFragment)
            }
        }

        // кнопка "Начать новый чат"
        binding.btnCallNewChat.setOnClickListener { findNavController().navigate(R.id.action_expertTestAloneFragment_to_newChatActivity) }

        // кнопка "Начать тестирование"
        binding.btnStart.setOnClickListener {
            // Only StatePreparing and StateTesting act on this; in Testing it restarts the test
            // from the first step.
            state.onCommand(Command.START_TEST_FORCE)
        }  // для экспертиз

        // прогресс тестирования
        binding.progressTestView.setModePair(true)

        // кнопка "Я слышу"
        binding.btnHear.setOnClickListener { hear() }

        // кнопка "Я не слышу"
        binding.btnNotHear.setOnClickListener { noHear() }

        // Toolbar
        binding.ivToolbarClose.setOnClickListener { state.onCommand(Command.TOOLBAR_CLOSE) }
        binding.tvDone.setOnClickListener { state.onCommand(Command.TOOLBAR_OK) }
        binding.ivToolbarBack.setOnClickListener { state.onCommand(Command.TOOLBAR_BACK) }
        /////////////

        // если этот экран вызван из push-уведомления, обычный пользователь сразу звонит специалисту
        if (viewModel.isPush) {
            // Audiologists opened from a push stay in StatePreparing; only a regular user starts
            // the call here, with the same command the call button sends once permissions are
            // held.
            if (!viewModel.isAudiologist) {
                MyLog.d(LOG_TAG, "OnViewCreated CALL", LOG_SHOW)
                state.onCommand(Command.SET_OR_RESET_CALL)
            }
        }
    }

    // изменения режима со чат на видео
    override fun onResume() {
        super.onResume()
        // Reapplies the stored chat or video mode to the views each time the fragment resumes.
        setVideoChat(viewModel.isVideo)
    }

    override fun onDestroy() {
        // After release the player cannot be used again, so no beep call may follow onDestroy.
        playBeep.release()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Forwarding lets EasyPermissions match RC_VIDEO_APP_PERM and re-run the annotated
        // requestPermissions once everything is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    @AfterPermissionGranted(RC_VIDEO_APP_PERM)  // для установления видеоклппа при разрешении
    private fun requestPermissions() {
        // INTERNET is a normal install-time permission, so in practice CAMERA and RECORD_AUDIO
        // decide whether the dialog appears.
        val perms =
            arrayOf(Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        if (EasyPermissions.hasPermissions(requireContext(), *perms)) {
            // Have permissions,
            state.onCommand(Command.SET_OR_RESET_CALL)
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.ht_expert_permission),
                RC_VIDEO_APP_PERM,
                *perms
            )
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    private fun startNewFrequency(direction: Boolean) {

        // Moving forward from step 1 reveals the back arrow and moving back from step 2 hides it,
        // so it shows only when an earlier step exists.
        if (direction) if (binding.progressTestView.progress == 1) binding.ivToolbarBack.visibility =
            View.VISIBLE
        if (!direction) if (binding.progressTestView.progress == 2) binding.ivToolbarBack.visibility =
            View.INVISIBLE

        // The step changes before getIndexForTone and getCurrentEar read it; from step 0 going
        // forward gives step 1, the left ear and accordanceIndex[0], which is 3.
        if (direction) binding.progressTestView.progress++ else binding.progressTestView.progress--

        isStarted = true
        // Each frequency restarts the threshold search: last answer counted as heard, no reversals
        // yet.
        isLastHeard = true
        acrossThreshold = 0
        val index = getIndexForTone()
        val ear = getCurrentEar()
        // Every frequency starts at -55 dB, which updateDB shows as level 45.
        val currentVolume = -55.0
        tone.startTone(index, ear, currentVolume)

        binding.apply {
            // The ear under test is drawn in white, the other one dimmed.
            when (ear) {
                Ear.LEFT -> {
                    tvLeft.setTextColor(
                        ContextCompat.getColor(
                            ExtApplication.context,
                            R.color.white
                        )
                    )
                    tvRight.setTextColor(
                        ContextCompat.getColor(
                            ExtApplication.context,
                            R.color.white_transparent_40
                        )
                    )
                }
                else -> {
                    tvLeft.setTextColor(
                        ContextCompat.getColor(
                            ExtApplication.context,
                            R.color.white_transparent_40
                        )
                    )
                    tvRight.setTextColor(
                        ContextCompat.getColor(
                            ExtApplication.context,
                            R.color.white
                        )
                    )
                }
            }
        }
        updateDB(currentVolume, index)
    }

    /**
     * Maps steps in pairs to one frequency slot: steps 1 and 2 give position 0 and index 3, steps
     * 11 and 12 give position 5 and index 2. The step must lie in 1..16 for the position to stay
     * within the eight entries.
     */
    private fun getIndexForTone(): Int {
        return accordanceIndex[((binding.progressTestView.progress - 1) / 2)]
    }

    private fun getCurrentEar(): Ear {
        // Odd steps test the left ear and even steps the right, so each frequency is tested left
        // first.
        return if (binding.progressTestView.progress % 2 == 1) Ear.LEFT else Ear.RIGHT
    }

    private fun updateDB(db: Double, index: Int) {

        // Shows 100 plus the dB value, truncated to an Int: -55 shows 45 and -65 shows 35; the
        // title uses the same level.
        val level = (100.0 + db).toInt()
        binding.tvAnalyzedVolume.text =
            getString(R.string.volume_db, level)
        binding.tvTitle.text = getString(R.string.ht_advanced_test_title, level.toString())
        // index must be a valid position in FREQUENCIES.
        binding.tvAnalyzedFreq.text = getString(R.string.frequency_kHz, FREQUENCIES[index].toInt())
    }

    // не слышу
    private fun noHear() {
        // Stopping first ends the current tone; the answer is then judged against the volume it
        // was playing at.
        val toneResult = tone.stopTone() ?: return
        val (index, ear, tempVolume) = toneResult

        val profile = viewModel.profile

        // Every answer is reported to the view model before the next volume is chosen.
        viewModel.hearNo(toneResult)

        // A "not hear" right after a "hear" counts as one reversal.
        if (isLastHeard) {
            acrossThreshold++
            isLastHeard = false
        }

        // Below 0 dB the tone returns 5 dB louder, capped at 0: -55 becomes -50 and -3 becomes 0.
        // Not hearing at 0 dB itself records 0 for this frequency and ear and ends it.
        if (tempVolume != 0.0) {
            var db = tempVolume + STEP_UP_DB
            if (db >= 0) db = 0.0
            tone.startTone(index, ear, db)
            updateDB(db, index)
        } else {
            if (ear == Ear.LEFT) {
                // The slot comes from the current step, the same step that chose index.
                profile.left!![getIndexForTone()] = 0.0
            } else {
                profile.right!![getIndexForTone()] = 0.0
            }

            // On the last step the test completes and the screen moves to results; otherwise the
            // buttons are disabled until the next DOCTOR_START_TONE.
            val progress = binding.progressTestView.progress
            val max = binding.progressTestView.max
            if (progress == max) {
                viewModel.toneFinish(toneResult)
                testComplete()
            } else {
                viewModel.toneFinish(toneResult)
                testButtonEnable(false)
            }
        }
    }

    // слышу
    private fun hear() {
        val toneResult = tone.stopTone() ?: return
        val (index, ear, tempVolume) = toneResult

        val profile = viewModel.profile

        viewModel.hearYes(toneResult)

        // A "hear" right after a "not hear" is a reversal. Because isLastHeard starts true, a run
        // such as heard at -55, -65, -75, not heard at -85 (count 1), heard at -80 (count 2) ends
        // on that second reversal.
        if (!isLastHeard) {
            acrossThreshold++
            isLastHeard = true
        }

        if (acrossThreshold == 2) {
            // сработало определение порога, в дополнение к этом нужно определить точку и проверить
            // нужно еще на 2,5 децибела вниз для соответствия остальным видам теста

            var db = tempVolume - 2.5
            if (db <= -100.0) db = -100.0

            if (ear == Ear.LEFT) {
                profile.left!![getIndexForTone()] = db
            } else {
                profile.right!![getIndexForTone()] = db
            }

            val progress = binding.progressTestView.progress
            val max = binding.progressTestView.max
            // Same completion rule as in noHear.
            if (progress == max) {
                viewModel.toneFinish(toneResult)
                testComplete()
            } else {
                viewModel.toneFinish(toneResult)
                testButtonEnable(false)
            }
        } else {
            // Otherwise the tone comes back 10 dB quieter, clamped at -100: -95 becomes -100.
            // Hearing the tone at -100 itself records -100 and ends the frequency.
            if (tempVolume != -100.0) {
                var db = tempVolume - STEP_DOWN_DB
                if (db <= -100.0) db = -100.0
                tone.startTone(index, ear, db)
                updateDB(db, index)
            } else {
                if (ear == Ear.LEFT) {
                    profile.left!![getIndexForTone()] = -100.0
                } else {
                    profile.right!![getIndexForTone()] = -100.0
                }

                val progress = binding.progressTestView.progress
                val max = binding.progressTestView.max
                if (progress == max) {
                    viewModel.toneFinish(toneResult)
                    testComplete()
                } else {
                    viewModel.toneFinish(toneResult)
                    testButtonEnable(false)
                }
            }
        }
    }

    private fun testComplete() {
        // The view model is told first, then RESULT_TEST goes to the current state; only
        // StateTesting turns it into StateResult.
        viewModel.testComplete()
        state.onCommand(Command.RESULT_TEST)
    }

    private fun testButtonEnable(isEnabled: Boolean) {
        // isTesting and the button states always change together, so DOCTOR_START_TONE can tell
        // whether an answer is still pending.
        isTesting = isEnabled
        binding.btnHear.isEnabled = isEnabled
        binding.btnNotHear.isEnabled = isEnabled
        binding.tvDoYouHear.visibility = if (isEnabled) View.VISIBLE else View.INVISIBLE
        if (isEnabled) {
            binding.viewBottom.setBackgroundResource(0)
            binding.clAnalyzedParameters.visibility = View.VISIBLE
            binding.clAnalyzedWaiting.visibility = View.INVISIBLE
        } else {
            binding.viewBottom.setBackgroundColor(
                ContextCompat.getColor(
                    ExtApplication.context,
                    R.color.white_transparent_40
                )
            )
            binding.clAnalyzedParameters.visibility = View.INVISIBLE
            // The waiting panel appears only once a tone has been played in this fragment.
            if (isStarted) binding.clAnalyzedWaiting.visibility = View.VISIBLE
        }
        if (!isEnabled) {
            binding.tvTitle.text = getString(R.string.free_expert_support)
        }
    }

    ////////////////////
    private fun fillGraph() {
        // Shifts every stored threshold by +100 so -100..0 dB plot as 0..100, e.g. -82.5 plots at
        // 17.5. profile.left and profile.right must be non-null and hold at least FREQUENCIES.size
        // values, or this throws.
        val profile = viewModel.profile
        val countFrequencies = FREQUENCIES.size

        val left = DoubleArray(countFrequencies) {
            profile.left!![it] + 100.0
        }
        val right = DoubleArray(countFrequencies) {
            profile.right!![it] + 100.0
        }

        val lineLeftParams =
            GraphLineParams(left, COLOR_GRAPH_LINE_1, false, COLOR_GRAPH_LINE_1_GS, COLOR_GRAPH_LINE_1_GE)
        val lineRightParams =
            GraphLineParams(right, COLOR_GRAPH_LINE_2, false, COLOR_GRAPH_LINE_2_GS, COLOR_GRAPH_LINE_2_GE)

        // The right line is passed first and the left line second.
        binding.graphView.setParams(lineRightParams, lineLeftParams)
        binding.graphBackground.setLegends(
            GraphLegendParams(getString(R.string.ht_result_left), COLOR_GRAPH_LINE_1, false),
            GraphLegendParams(getString(R.string.ht_result_right), COLOR_GRAPH_LINE_2, false)
        )
    }

    ////////////////////

    private inner class StateNone : IState {

        /**
         * Placeholder that ignores every command until a real state is set.
         */
        override val name = "StateNone"

        override fun onSet() = Unit

        override fun onCommand(command: Command) = Unit
    }

    // Первоначальное состояние, в котором находится пользователь
    inner class StateIdle : IState {

        override val name = "StateIdle"

        /**
         * Shows the call buttons and hides testing; it also stops the beep, calls endOfCall and
         * stops the tone, so entering Idle from any state leaves nothing running. This also runs
         * at startup for regular users.
         */
        override fun onSet() {
            binding.apply {
                clExpertTest.setBackgroundResource(0)
                clBuffer.background = ContextCompat.getDrawable(ExtApplication.context, R.drawable.background_theme_dark_new_chat)
                activity?.window?.setBackgroundDrawableResource(R.drawable.background_theme_dark_new_chat)
                tvTitle.text = getString(R.string.free_expert_support)
                ivToolbarClose.visibility = View.VISIBLE
                layoutCalling.visibility = View.VISIBLE
                btnCallChat.visibility = View.VISIBLE
                btnCallNewChat.visibility = View.VISIBLE
                tvTitle.visibility = View.VISIBLE
                viewSplit.visibility = View.VISIBLE
                tvAssistance.visibility = View.VISIBLE
                ivToolbarBack.visibility = View.GONE
                tvDone.visibility = View.GONE
                layoutTesting.visibility = View.GONE
                groupCallingProgress.visibility = View.GONE
            }
            beepStop()
            viewModel.endOfCall()
            tone.stopTone()
        }

        override fun onCommand(command: Command) {
            when (command) {
                Command.TOOLBAR_CLOSE -> finishActivity()
                Command.SET_OR_RESET_CALL -> {
                    // The beep starts and the state switches before callToAudiologist, so any
                    // command caused by the call reaches StateCalling.
                    beepPlay()
                    MyLog.d(LOG_TAG, "StateIdle callToAudiologist", LOG_SHOW)
                    setState(StateCalling())
                    viewModel.callToAudiologist()
                }
                else -> Unit
            }
        }
    }


    // Вызов специалиста
    inner class StateCalling : IState {

        override val name = "StateCalling"

        /**
         * Like Idle but with the call buttons invisible and the progress group shown, so a second
         * call cannot be started while waiting.
         */
        override fun onSet() {
            binding.apply {
                clExpertTest.setBackgroundResource(0)
                clBuffer.background = ContextCompat.getDrawable(ExtApplication.context, R.drawable.background_theme_dark_new_chat)
                activity?.window?.setBackgroundDrawableResource(R.drawable.background_theme_dark_new_chat)
                tvTitle.text = getString(R.string.free_expert_support)
                ivToolbarClose.visibility = View.VISIBLE
                layoutCalling.visibility = View.VISIBLE
                groupCallingProgress.visibility = View.VISIBLE
                tvTitle.visibility = View.VISIBLE
                viewSplit.visibility = View.VISIBLE
                tvAssistance.visibility = View.VISIBLE
                ivToolbarBack.visibility = View.GONE
                tvDone.visibility = View.GONE
                layoutTesting.visibility = View.GONE
                btnCallChat.visibility = View.INVISIBLE
                btnCallNewChat.visibility = View.INVISIBLE
            }
        }

        override fun onCommand(command: Command) {
            when (command) {
                Command.TOOLBAR_CLOSE -> finishActivity()
                // A failed call closes the whole activity rather than returning to Idle.
                Command.CALL_FAILED -> finishActivity()
                Command.DOCTOR_ANSWERED -> {
                    // Only the looping beep stops here; the call goes on into the preparation
                    // screen.
                    beepStop()
                    setState(StatePreparing())
                }
                Command.DOCTOR_LEAVE -> {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.ht_expert_call_reject),
                        Toast.LENGTH_SHORT
                    ).show()
                    // Idle's onSet then stops the beep and ends the call after the toast is shown.
                    setState(StateIdle())
                }
                Command.DOCTOR_DONT_FREE -> {
                    // OK opens the hearing test instead.
                    // Meanwhile Idle stops the beep and ends the call.
                    adNoAvailableExpertAll(requireActivity()) {
                        if (it == 1) {
                            findNavController().navigate(R.id.action_expertTestAloneFragment_to_hearingTestActivity)
                            finishActivity()
                        }
                    }
                    setState(StateIdle())
                }
                Command.DOCTOR_NEED_APPOINTMENT_ENTRY -> {
                    // OK leads to booking an appointment.
                    adNoAvailableExpert(requireActivity()) {
                        if (it == 1) findNavController().navigate(R.id.action_expertTestAloneFragment_to_expertScheduleFragment)
                    }
                    // Runs before the dialog is answered, so the screen is already Idle when the
                    // choice arrives.
                    setState(StateIdle())
                }
                else -> Unit
            }
        }
    }

    /**
     * Reached when an audiologist opens the screen, when a call is answered, and from Testing or
     * Result; it waits for a test to start.
     */
    inner class StatePreparing : IState {
        override val name = "StatePreparing"

        override fun onSet() {
            binding.apply {
                clExpertTest.background = ContextCompat.getDrawable(ExtApplication.context, R.drawable.background_theme_dark)
                clBuffer.setBackgroundResource(0)
                activity?.window?.setBackgroundDrawableResource(R.drawable.background_theme_dark)

                // Pins the video/chat block to the top of layoutTesting, undoing the position
                // below the graph that StateResult sets.
                val constraintSet = ConstraintSet()
                constraintSet.clone(layoutTesting)
                constraintSet.connect(layoutTestingVideoChat.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                constraintSet.applyTo(layoutTesting)
                TransitionManager.beginDelayedTransition(layoutTesting)

                // Step 0 means no frequency has been chosen yet.
                progressTestView.progress = 0
                tvTitle.text = getString(R.string.free_expert_support)
                ivToolbarClose.visibility = View.VISIBLE
                layoutTesting.visibility = View.VISIBLE
                groupTestingPreparing.visibility = View.VISIBLE
                groupTestingChat.visibility = if (!viewModel.isVideo) View.VISIBLE else View.GONE
                groupTestingVideo.visibility = if (viewModel.isVideo) View.VISIBLE else View.GONE
                ivToolbarBack.visibility = View.GONE
                tvDone.visibility = View.GONE
                layoutCalling.visibility = View.GONE
                groupTestingTest.visibility = View.GONE
                groupTestingResult.visibility = View.GONE
                btnStart.visibility = View.GONE
                tvTitle.visibility = View.INVISIBLE
                viewSplit.visibility = View.INVISIBLE
                tvAssistance.visibility =View.INVISIBLE
                // Matches viewBottom to the keyboard state at entry; later changes arrive as
                // KEYBOARD_SHOW and KEYBOARD_HIDE.
                if (viewModel.isKeyboard.value == true) viewBottom.visibility = View.GONE
                else viewBottom.visibility = View.VISIBLE
            }
        }

        override fun onCommand(command: Command) {
            when (command) {
                // OK ends the session to idle, Cancel keeps it.
                Command.TOOLBAR_CLOSE -> adExpertTextCancel(requireActivity()) { if (it == 1) setState(StateIdle()) }
                Command.DOCTOR_LEAVE -> setState(StateIdle())
                // START_TEST only reveals the start button; pressing it sends START_TEST_FORCE,
                // which enters Testing.
                Command.START_TEST -> binding.btnStart.visibility = View.VISIBLE
                Command.START_TEST_FORCE -> setState(StateTesting())
                Command.SET_CHAT -> setVideoChat(false)
                Command.SET_VIDEO -> setVideoChat(true)
                Command.KEYBOARD_SHOW -> binding.viewBottom.visibility = View.GONE
                Command.KEYBOARD_HIDE -> binding.viewBottom.visibility = View.VISIBLE
                else -> Unit
            }
        }
    }

    inner class StateTesting : IState {
        override val name = "StateTesting"

        override fun onSet() {
            binding.apply {
                clExpertTest.background = ContextCompat.getDrawable(ExtApplication.context, R.drawable.background_theme_dark)
                clBuffer.setBackgroundResource(0)
                activity?.window?.setBackgroundDrawableResource(R.drawable.background_theme_dark)
                tvTitle.text = getString(R.string.free_expert_support)
                ivToolbarClose.visibility = View.VISIBLE
                layoutTesting.visibility = View.VISIBLE
                groupTestingTest.visibility = View.VISIBLE
                groupTestingChat.visibility = if (!viewModel.isVideo) View.VISIBLE else View.GONE
                groupTestingVideo.visibility = if (viewModel.isVideo) View.VISIBLE else View.GONE
                ivToolbarBack.visibility = View.GONE
                tvDone.visibility = View.GONE
                layoutCalling.visibility = View.GONE
                groupTestingPreparing.visibility = View.GONE
                groupTestingResult.visibility = View.GONE
                tvTitle.visibility = View.INVISIBLE
                viewSplit.visibility = View.INVISIBLE
                tvAssistance.visibility = View.INVISIBLE
                if (viewModel.isKeyboard.value == true) viewBottom.visibility = View.GONE
                else viewBottom.visibility = View.VISIBLE
            }

            // Any tone is stopped and the step reset to 0 with the buttons disabled, so the test
            // begins only when DOCTOR_START_TONE arrives; re-entering Testing restarts from the
            // first step.
            tone.stopTone()
            binding.progressTestView.progress = 0
            testButtonEnable(false)
        }

        override fun onCommand(command: Command) {
            when (command) {
                // OK ends the session to idle, Cancel keeps it.
                Command.TOOLBAR_CLOSE -> adExpertTextCancel(requireActivity()) { if (it == 1) setState(StateIdle()) }
                Command.DOCTOR_LEAVE -> setState(StateIdle())
                Command.START_TEST -> {
                    // StatePreparing.onSet hides btnStart, so the button is made visible only
                    // after setState returns.
                    setState(StatePreparing())
                    tone.stopTone()
                    binding.btnStart.visibility = View.VISIBLE
                }
                Command.START_TEST_FORCE -> setState(StateTesting())
                // Ignored while an answer is pending; otherwise advances one step, plays its tone
                // and enables the buttons. From step 0 this starts the left ear at index 3.
                Command.DOCTOR_START_TONE ->
                    if (!isTesting) {
                        startNewFrequency(/*goNext*/ true)
                        testButtonEnable(true)
                    }
                Command.RESULT_TEST -> setState(StateResult())
                Command.SET_CHAT -> setVideoChat(false)
                Command.SET_VIDEO -> setVideoChat(true)
                Command.KEYBOARD_SHOW -> binding.viewBottom.visibility = View.GONE
                Command.KEYBOARD_HIDE -> binding.viewBottom.visibility = View.VISIBLE
                Command.TOOLBAR_BACK -> {
                    // With a tone active it moves back one step and plays that step's tone; when
                    // idle it only lowers the step, so the next DOCTOR_START_TONE replays the step
                    // just finished.
                    if (isTesting) startNewFrequency(/*goNext*/ false)
                    else {
                        if (binding.progressTestView.progress == 2)
                        binding.ivToolbarBack.visibility = View.INVISIBLE
                        binding.progressTestView.progress--
                    }
                }
                else -> Unit
            }

        }
    }

    private inner class StateResult : IState {

        override val name = "StateResult"

        /**
         * Shows the graph and the done button; toolbar close is hidden, so OK is the only toolbar
         * exit here.
         */
        override fun onSet() {
            binding.apply {
                clExpertTest.background = ContextCompat.getDrawable(ExtApplication.context, R.drawable.background_theme_dark)
                clBuffer.setBackgroundResource(0)
                activity?.window?.setBackgroundDrawableResource(R.drawable.background_theme_dark)
                tvTitle.text = getString(R.string.ht_result_title)
                tvDone.visibility = View.VISIBLE
                layoutTesting.visibility = View.VISIBLE
                groupTestingResult.visibility = View.VISIBLE
                groupTestingChat.visibility = if (!viewModel.isVideo) View.VISIBLE else View.GONE
                groupTestingVideo.visibility = if (viewModel.isVideo) View.VISIBLE else View.GONE
                ivToolbarBack.visibility = View.GONE
                ivToolbarClose.visibility = View.GONE
                layoutCalling.visibility = View.GONE
                groupTestingPreparing.visibility = View.GONE
                groupTestingTest.visibility = View.GONE
                tvTitle.visibility = View.INVISIBLE
                viewSplit.visibility = View.INVISIBLE
                tvAssistance.visibility = View.INVISIBLE
                clAnalyzedParameters.visibility = View.INVISIBLE
                clAnalyzedWaiting.visibility = View.INVISIBLE


                // Places the video/chat block under the graph, stretched across the width, with a
                // 10 dp bottom margin converted through the density.
                val constraintSet = ConstraintSet()
                constraintSet.clone(layoutTesting)
                constraintSet.connect(layoutTestingVideoChat.id, ConstraintSet.TOP, layoutTestingGraph.id, ConstraintSet.BOTTOM)
                constraintSet.connect(layoutTestingVideoChat.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                constraintSet.connect(layoutTestingVideoChat.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                constraintSet.connect(layoutTestingVideoChat.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                constraintSet.setMargin(layoutTestingVideoChat.id, ConstraintSet.BOTTOM, (10 * ExtApplication.density).toInt())
                constraintSet.applyTo(layoutTesting)
                TransitionManager.beginDelayedTransition(layoutTesting)
            }

            // Draws the thresholds collected in viewModel.profile.
            fillGraph()
        }

        override fun onCommand(command: Command) {
            when (command) {
                Command.DOCTOR_LEAVE -> setState(StateIdle())
                // Both commands close the test and the activity directly, without going through
                // finishActivity.
                Command.TOOLBAR_OK, Command.DOCTOR_FARTHER -> {
                    viewModel.testClose()
                    requireActivity().finish()
                }
                Command.SET_CHAT -> setVideoChat(false)
                Command.SET_VIDEO -> setVideoChat(true)
                // Preparing.onSet moves the video block back to the top and resets the step to 0.
                Command.DOCTOR_TEST_NEW -> setState(StatePreparing())
                Command.KEYBOARD_SHOW -> {
                    // With the keyboard up, the video/chat block is tied to the top of
                    // layoutTesting instead of the graph.
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(binding.layoutTesting)
                    constraintSet.connect(binding.layoutTestingVideoChat.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                    constraintSet.connect(binding.layoutTestingVideoChat.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                    constraintSet.connect(binding.layoutTestingVideoChat.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    constraintSet.connect(binding.layoutTestingVideoChat.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    constraintSet.setMargin(binding.layoutTestingVideoChat.id, ConstraintSet.BOTTOM, (10 * ExtApplication.density).toInt())
                    constraintSet.applyTo(binding.layoutTesting)
                    TransitionManager.beginDelayedTransition(binding.layoutTesting)
                }
                Command.KEYBOARD_HIDE -> {
                    // When the keyboard hides, the block returns under the graph, matching onSet.
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(binding.layoutTesting)
                    constraintSet.connect(binding.layoutTestingVideoChat.id, ConstraintSet.TOP, binding.layoutTestingGraph.id, ConstraintSet.BOTTOM)
                    constraintSet.connect(binding.layoutTestingVideoChat.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                    constraintSet.connect(binding.layoutTestingVideoChat.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    constraintSet.connect(binding.layoutTestingVideoChat.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    constraintSet.setMargin(binding.layoutTestingVideoChat.id, ConstraintSet.BOTTOM, (10 * ExtApplication.density).toInt())
                    constraintSet.applyTo(binding.layoutTesting)
                    TransitionManager.beginDelayedTransition(binding.layoutTesting)
                }
                else -> Unit
            }
        }
    }

    // изменение режима чат/видео
    private fun setVideoChat(isVideo: Boolean) {
        // Video mode also hides the keyboard; the switch icon is set to the other mode's image.
        if (isVideo) {
            binding.groupTestingChat.visibility = View.GONE
            binding.groupTestingVideo.visibility = View.VISIBLE
            binding.ivSwitchVideoChat.setImageResource(R.drawable.png_chat)
            // A null publisherView value is skipped.
            viewModel.publisherView.value?.visibility = View.VISIBLE
            keyboardHide(binding.etMessage)
        } else {
            binding.groupTestingChat.visibility = View.VISIBLE
            binding.groupTestingVideo.visibility = View.GONE
            binding.ivSwitchVideoChat.setImageResource(R.drawable.png_video)
            viewModel.publisherView.value?.visibility = View.GONE
        }
    }

    // запуск гудка вызова
    private fun beepPlay() {
        playBeep.start()
    }

    // остановка гудка вызова с подготовкой к следующему запуску
    private fun beepStop() {
        // A stopped MediaPlayer must be prepared again before start, so this keeps beepPlay usable
        // for the next call.
        playBeep.stop()
        playBeep.prepare()
    }

    // финальная процедура закрытия активити
    internal fun finishActivity() {
        // Stops without preparing since the activity is finishing; endOfCall runs before finish.
        playBeep.stop()
        viewModel.endOfCall()
        requireActivity().finish()
    }

    companion object {
        private val LOG_TAG: String = ExpertTestAloneFragment::class.java.simpleName
        private const val LOG_SHOW = true

        /**
         * Ties requestPermissions to its AfterPermissionGranted annotation; both must use this
         * value.
         */
        private const val RC_VIDEO_APP_PERM = 144

        /**
         * These colors are read once, when the companion object is first initialized.
         */
        private val COLOR_GRAPH_LINE_1 = ExtApplication.getColor(R.color.colorGraphLine_1)
        private val COLOR_GRAPH_LINE_1_GS = ExtApplication.getColor(R.color.colorGraphLine_1_GS)
        private val COLOR_GRAPH_LINE_1_GE = ExtApplication.getColor(R.color.colorGraphLine_1_GE)

        private val COLOR_GRAPH_LINE_2 = ExtApplication.getColor(R.color.colorGraphLine_2)
        private val COLOR_GRAPH_LINE_2_GS = ExtApplication.getColor(R.color.colorGraphLine_2_GS)
        private val COLOR_GRAPH_LINE_2_GE = ExtApplication.getColor(R.color.colorGraphLine_2_GE)

        /**
         * Not hearing raises the tone by 5 dB and hearing lowers it by 10 dB.
         */
        private const val STEP_UP_DB = 5.0
        private const val STEP_DOWN_DB = 10.0
    }
}
