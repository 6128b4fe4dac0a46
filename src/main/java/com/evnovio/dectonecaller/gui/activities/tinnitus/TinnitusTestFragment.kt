/*
 * Runs a two-ear tinnitus matching test as a chain of stages held in an activity-scoped view
 * model: IDLE, then L1 and L2 for the left ear, L3 and L4 for the right, then COMPLETED. The start
 * button, skip link and back key only ask the view model for a new stage. The LiveData observer
 * copies that stage into mState and calls updateUIWithTestingState, which sets up the slider view,
 * icons, labels and tone for it. While a stage is shown, the TinnitusTestView listener turns each
 * drag into a frequency and level, sends them to the tone, and keeps the latest pair in
 * mFrequencyTemp and mVolume. Entering a stage uses the values left by the stage before it. On
 * COMPLETED, both ear results go to the view model and the screen navigates to the profiles
 * destination.
 */
package com.evnovio.dectonecaller.gui.activities.tinnitus

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.evnovio.dectone.audio.Tone
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.lessons_old.extended.ExtFragmentToolbar
import com.evnovio.dectonecaller.gui.customViews.TinnitusTestView

/**
 * Keeps all test progress in plain fields except the stage itself, which lives in
 * TinnitusViewModel. Only the three values written in onSaveInstanceState survive re-creation of
 * the fragment.
 */
class TinnitusTestFragment : ExtFragmentToolbar() {

    /**
     * One tone instance for the fragment's whole life. It is started on entering L1 and L3, and on
     * restoring L2 or L4. It is stopped on back from L1, on COMPLETED and in onDestroyView.
     */
    private val mTone = TinnitusTone()

    /**
     * Recorded ear volumes as 0..100 percentages: left is taken on entering L3, right on
     * COMPLETED.
     */
    private var mLeftVolume = 0
    private var mRightVolume = 0
    /**
     * Latest frequency in Hz from the slider. On entering L2 or L4 it is the centre of the
     * narrowed range; on entering L3 or COMPLETED it becomes that ear's result.
     */
    private var mFrequencyTemp: Double = 0.0
    /**
     * Coarse frequency, truncated to Int on entering L2 or L4 and shown in the frequency label. It
     * is the third value saved in onSaveInstanceState, and L3 resets it to 0.
     */
    private var mFrequency: Int = 0
    /**
     * Latest level as a 0..100 percentage, shown in the volume label and recorded as an ear's
     * volume.
     */
    private var mVolume: Int = 0

    /**
     * Recorded ear frequencies in Hz: left is set on entering L3 (or on restore), right on
     * COMPLETED.
     */
    private var leftFrequency = 0.0
    private var rightFrequency = 0.0

    /**
     * Local copy of the view model's stage, written only by the observer. The click and back
     * handlers read it, so it stays IDLE until the observer first runs.
     */
    private var mState : ITinnitusController.StateTesting = ITinnitusController.StateTesting.IDLE

    /**
     * Width and lower end of the range a drag maps onto: frequency = dist * mMaxDist + mShift. The
     * defaults give 40..8000 Hz, so a dist of 0 maps to 40 and a dist of 1 to 8000. L2 and L4
     * replace both values with the narrowed range.
     */
    private var mMaxDist : Double = 7960.0
    private var mShift : Double = 40.0

    private var mMaxVolume = 0

    private lateinit var mTinnitusViewModel : TinnitusViewModel
    private lateinit var mNavController : NavController


    /**
     * Inflates without attaching, since the fragment manager adds the returned view to the
     * container itself.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tinnitus_test, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // Scoping the view model to the activity keeps the stage and the stored result across
        // re-creation of this fragment's view. Any fragment of the same activity sees that same
        // view model.
        mTinnitusViewModel = ViewModelProvider(requireActivity()).get(TinnitusViewModel::class.java)
        mNavController = Navigation.findNavController(view)

        // The listener is set before any stage is entered, so drags are handled from the first
        // stage on.
        requireView().findViewById<TinnitusTestView>(R.id.tinnitus_test_view).setOnTinnitusListener(mTinnitusListener)

        // Each press moves one stage forward, from IDLE to COMPLETED. In any other stage the press
        // does nothing.
        requireView().findViewById<Button>(R.id.btn_start_tinnitus).setOnClickListener {
            when(mState){
                ITinnitusController.StateTesting.IDLE ->
                {
                    // Starting needs RECORD_AUDIO. If it is already granted, L1 starts at once.
                    // Otherwise the answer arrives in onRequestPermissionsResult, which enters L1
                    // on grant and leaves the screen in IDLE on denial.
                    if(ContextCompat.checkSelfPermission(
                                    requireContext(),
                                    Manifest.permission.RECORD_AUDIO
                            ) == PackageManager.PERMISSION_GRANTED) {
                        onPermissionGranted(Manifest.permission.RECORD_AUDIO)
                        mTinnitusViewModel.setState(ITinnitusController.StateTesting.L1)
                    }else {
                        // The request code 3752 must match the check in
                        // onRequestPermissionsResult, or a grant will never start L1.
                        requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 3752)
                    }

                }
                ITinnitusController.StateTesting.L1 -> {
                    mTinnitusViewModel.setState(ITinnitusController.StateTesting.L2)
                }
                ITinnitusController.StateTesting.L2 -> {
                    mTinnitusViewModel.setState(ITinnitusController.StateTesting.L3)
                }
                ITinnitusController.StateTesting.L3 -> {
                    mTinnitusViewModel.setState(ITinnitusController.StateTesting.L4)
                }
                ITinnitusController.StateTesting.L4 -> {
                    mTinnitusViewModel.setState(ITinnitusController.StateTesting.COMPLETED)
                }
                else -> {

                }
            }
        }

        // Skipping from L1 jumps to L3, which records the L1 drag values as the left result.
        // Skipping from L3 completes the test with whatever right-ear values exist, which are 0 if
        // nothing was dragged. No other stage reacts.
        requireView().findViewById<TextView>(R.id.tv_skip_tinnitus).setOnClickListener {
            if(mState== ITinnitusController.StateTesting.L1) {
                mTinnitusViewModel.setState(ITinnitusController.StateTesting.L3)
            }else if(mState == ITinnitusController.StateTesting.L3){
                mTinnitusViewModel.setState(ITinnitusController.StateTesting.COMPLETED)
            }
        }

        // On a re-created screen the observer enters the saved stage again, so it gets back what
        // entering that stage took: the coarse choice in L2 and L4, the left-ear result in L3. L1
        // and L3 start the tone on entry; L2 and L4 start it here.
        savedInstanceState?.getDoubleArray(KEY_STAGE_VALUES)?.let { (frequency, volume, coarse) ->
            leftFrequency = frequency
            mLeftVolume = volume.toInt()
            // Reads the view model's stage directly because mState is still IDLE at this point:
            // the observer registered below has not yet run.
            when (mTinnitusViewModel.state.value) {
                ITinnitusController.StateTesting.L2 -> {
                    mFrequencyTemp = coarse
                    mTone.startTone(0.0, Tone.Ear.LEFT, 0.0)
                }
                ITinnitusController.StateTesting.L3 -> {
                    mFrequencyTemp = frequency
                    mVolume = mLeftVolume
                }
                ITinnitusController.StateTesting.L4 -> {
                    mFrequencyTemp = coarse
                    mTone.startTone(0.0, Tone.Ear.RIGHT, 0.0)
                }
                else -> {}
            }
        }

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and requireView
        // is never called without a view. LiveData hands the current stage to a newly active
        // observer, which is how a re-created screen enters its saved stage again.
        mTinnitusViewModel.state.observe(viewLifecycleOwner, {

            mState = it

            updateUIWithTestingState(it)
        })

    }

    /**
     * Returns true for the stages handled here and false otherwise, which includes COMPLETED. From
     * L2, L3 or L4 the test goes back to L1, which starts the left-ear tone again and keeps the
     * field values already recorded.
     */
    override fun onBackPressed(): Boolean {
        when(mState){
            ITinnitusController.StateTesting.IDLE -> activity?.finish()
            ITinnitusController.StateTesting.L1 -> {
                mTone.stopTone()
                mTinnitusViewModel.setState(ITinnitusController.StateTesting.IDLE)
            }
            ITinnitusController.StateTesting.L2 -> mTinnitusViewModel.setState(ITinnitusController.StateTesting.L1)
            ITinnitusController.StateTesting.L3 -> mTinnitusViewModel.setState(ITinnitusController.StateTesting.L1)
            ITinnitusController.StateTesting.L4 -> mTinnitusViewModel.setState(ITinnitusController.StateTesting.L1)
            else -> return false
        }

        return true
    }

    /**
     * Stops the tone before the view goes, so it does not keep playing after the screen closes.
     */
    override fun onDestroyView() {
        mTone.stopTone()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The order must match the destructuring in onViewCreated: left frequency, left volume,
        // coarse frequency. For example, saving in L2 after choosing 1200 Hz stores (0.0, 0,
        // 1200.0), and the restore then rebuilds the 200..2200 Hz range.
        outState.putDoubleArray(KEY_STAGE_VALUES, doubleArrayOf(leftFrequency, mLeftVolume.toDouble(), mFrequency.toDouble()))
    }

    private var mTinnitusListener: TinnitusTestView.OnTinnitusListener = object :
        TinnitusTestView.OnTinnitusListener {
        override fun onActionMove(dist: Double, level: Double) {
            // With the default range, a dist of 0.5 gives 0.5 * 7960 + 40 = 4020 Hz. In a narrowed
            // range of 40..1500 Hz, the same dist gives 0.5 * 1460 + 40 = 770 Hz.
            mFrequencyTemp = dist * mMaxDist + mShift
            // The level is scaled to 0..100 for display. The tone gets levelPercent - 100 instead,
            // so a level of 1.0 plays at 0 and 0.25 plays at -75.
            val levelPercent = level * 100
            mVolume = levelPercent.toInt()
            mTone.setData(mFrequencyTemp, levelPercent - 100 )

            // The labels are updated only in L2 and L4 because L1 and L3 make them invisible.
            if(mState == ITinnitusController.StateTesting.L2 || mState == ITinnitusController.StateTesting.L4) {
                (requireView().findViewById<TextView>(R.id.tv_frequency_tinnitus)).text = resources.getString(
                        R.string.tinnitus_frequency,
                        mFrequencyTemp.toInt()
                )

                (requireView().findViewById<TextView>(R.id.tv_volume_tinnitus)).text = resources.getString(
                    R.string.tinnitus_volume,
                    mVolume
                )
            }

        }
    }

    /**
     * Called by the observer for every stage change. Each branch sets the frequency mapping, the
     * slider view's range, lines and cursor, the four stage icons, the labels and the button text
     * for that stage. The L3 and COMPLETED branches also record the ear result left in the fields
     * by the previous stage.
     */
    private fun updateUIWithTestingState(state: ITinnitusController.StateTesting){

        when(state){
            // Resets the mapping to the full 40..8000 Hz range and hides the cursor, so drags are
            // not shown until a stage starts.
            ITinnitusController.StateTesting.IDLE ->{
                mMaxDist = 7960.0
                mShift = 40.0

                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).setMinFrequency(40)
                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).setMaxFrequency(8000)

                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).setMaxVolume(mMaxVolume)
                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).showCursor(false)
                (requireView().findViewById<Button>(R.id.btn_start_tinnitus)).text =
                    resources.getString(R.string.tinnitus_start)
            }
            // Full-range left-ear search: 10 lines with borders. The iv_tinnitus_l1 icon gets its
            // _w drawable and the other three get _d.
            ITinnitusController.StateTesting.L1 ->
            {

                mMaxDist = 7960.0
                mShift = 40.0

                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).setMinFrequency(40)
                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).setMaxFrequency(8000)

                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).setMaxVolume(mMaxVolume)
                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).haveBorders(true)
                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).setCountOfLines(10)
                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).showCursor(true)
                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).invalidate()

                (requireView().findViewById<ImageView>(R.id.iv_tinnitus_l1)).setImageDrawable(
                    ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_svg_tinnitus_l_1_w,
                            null
                    )

                )

                (requireView().findViewById<ImageView>(R.id.iv_tinnitus_l2)).setImageDrawable(
                    ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_svg_tinnitus_l_2_d,
                            null
                    )

                )

                (requireView().findViewById<ImageView>(R.id.iv_tinnitus_r1)).setImageDrawable(
                    ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_svg_tinnitus_r_1_d,
                            null
                    )
                )

                (requireView().findViewById<ImageView>(R.id.iv_tinnitus_r2)).setImageDrawable(
                    ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_svg_tinnitus_r_2_d,
                            null
                    )
                )

                (requireView().findViewById<TextView>(R.id.tv_skip_tinnitus)).setVisibility(View.VISIBLE)
                (requireView().findViewById<TextView>(R.id.tv_skip_tinnitus)).setText(resources.getString(R.string.tinnitus_skip_left_ear))
                (requireView().findViewById<TextView>(R.id.tv_skip_tinnitus)).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
                (requireView().findViewById<TextView>(R.id.tv_volume_tinnitus)).setVisibility(View.INVISIBLE)
                (requireView().findViewById<TextView>(R.id.tv_frequency_tinnitus)).setVisibility(View.INVISIBLE)
                (requireView().findViewById<Button>(R.id.btn_start_tinnitus)).text =
                    resources.getString(R.string.btn_continue)
                // Starts the tone on the left ear. The drag listener then drives it through
                // setData.
                mTone.startTone(0.0, Tone.Ear.LEFT, 0.0)

            }

            ITinnitusController.StateTesting.L2 ->
            {
                // Captures the coarse choice before further drags overwrite mFrequencyTemp.
                mFrequency = mFrequencyTemp.toInt()
                // Narrow the range to ±1000 Hz around the chosen frequency, clamped to 40..8000 Hz
                var min = mFrequencyTemp - 1000.0
                if(min < 40.0){
                    min = 40.0

                }

                var max = mFrequencyTemp + 1000.0
                if(max > 8000.0){
                    max = 8000.0
                }

                // For example, a coarse choice of 500 Hz gives min 40 (after clamping -500) and
                // max 1500, so mMaxDist = 1460 and mShift = 40. A choice of 3000 Hz gives
                // 2000..4000, so mMaxDist = 2000.
                mMaxDist = max - min
                mShift = min

                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).setMinFrequency(min.toInt())
                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).setMaxFrequency(max.toInt())

                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).setMaxVolume(mMaxVolume)

                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).showCursor(true)

                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).haveBorders(false)
                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).setCountOfLines(8)

                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).invalidate()


                (requireView().findViewById<ImageView>(R.id.iv_tinnitus_l1)).setImageDrawable(
                    ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_svg_tinnitus_l_1_d,
                            null
                    )
                )

                (requireView().findViewById<ImageView>(R.id.iv_tinnitus_l2)).setImageDrawable(
                    ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_svg_tinnitus_l_2_w,
                            null
                    )
                )

                (requireView().findViewById<ImageView>(R.id.iv_tinnitus_r1)).setImageDrawable(
                    ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_svg_tinnitus_r_1_d,
                            null
                    )
                )

                (requireView().findViewById<ImageView>(R.id.iv_tinnitus_r2)).setImageDrawable(
                    ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_svg_tinnitus_r_2_d,
                            null
                    )
                )

                (requireView().findViewById<TextView>(R.id.tv_volume_tinnitus)).setVisibility(View.VISIBLE)
                (requireView().findViewById<TextView>(R.id.tv_volume_tinnitus)).setText(resources.getString(R.string.tinnitus_volume,mVolume))
                (requireView().findViewById<TextView>(R.id.tv_frequency_tinnitus)).setVisibility(View.VISIBLE)
                (requireView().findViewById<TextView>(R.id.tv_frequency_tinnitus)).setText(resources.getString(R.string.tinnitus_frequency,mFrequency))
                (requireView().findViewById<TextView>(R.id.tv_skip_tinnitus)).setVisibility(View.INVISIBLE)
                (requireView().findViewById<Button>(R.id.btn_start_tinnitus)).text =
                    resources.getString(R.string.tinnitus_my_frequency)

            }

            // The values left by L2, or by L1 when L1 was skipped, become the left-ear result.
            ITinnitusController.StateTesting.L3 ->
            {
                leftFrequency = mFrequencyTemp
                mLeftVolume = mVolume

                // Clears the working values so the right ear starts from zero. The restore path
                // sets mFrequencyTemp and mVolume first, so on re-creation this stage records the
                // saved left result again instead of zeros.
                mFrequencyTemp = 0.0
                mFrequency = 0
                mVolume = 0

                mMaxDist = 7960.0
                mShift = 40.0

                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).setMinFrequency(40)
                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).setMaxFrequency(8000)

                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).setMaxVolume(mMaxVolume)
                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).haveBorders(true)
                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).setCountOfLines(10)
                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).showCursor(true)
                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).invalidate()


                (requireView().findViewById<ImageView>(R.id.iv_tinnitus_l1)).setImageDrawable(
                    ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_svg_tinnitus_l_1_d,
                            null
                    )
                )

                (requireView().findViewById<ImageView>(R.id.iv_tinnitus_l2)).setImageDrawable(
                    ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_svg_tinnitus_l_2_d,
                            null
                    )
                )

                (requireView().findViewById<ImageView>(R.id.iv_tinnitus_r1)).setImageDrawable(
                    ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_svg_tinnitus_r_1_w,
                            null
                    )
                )

                (requireView().findViewById<ImageView>(R.id.iv_tinnitus_r2)).setImageDrawable(
                    ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_svg_tinnitus_r_2_d,
                            null
                    )
                )

                (requireView().findViewById<TextView>(R.id.tv_skip_tinnitus)).setVisibility(View.VISIBLE)
                (requireView().findViewById<TextView>(R.id.tv_skip_tinnitus)).setText(resources.getString(R.string.tinnitus_skip_right_ear))
                (requireView().findViewById<TextView>(R.id.tv_volume_tinnitus)).setVisibility(View.INVISIBLE)
                (requireView().findViewById<TextView>(R.id.tv_frequency_tinnitus)).setVisibility(View.INVISIBLE)
                (requireView().findViewById<Button>(R.id.btn_start_tinnitus)).text =
                    resources.getString(R.string.btn_continue)

                // Starts the tone on the right ear for the right-ear search.
                mTone.startTone(0.0, Tone.Ear.RIGHT, 0.0)

            }

            ITinnitusController.StateTesting.L4 ->
            {
                // Same narrowing as L2, now around the right ear's coarse choice.
                mFrequency = mFrequencyTemp.toInt()

                // Narrow the range to ±1000 Hz around the chosen frequency, clamped to 40..8000 Hz
                var min = mFrequencyTemp - 1000.0
                if(min < 40.0){
                    min = 40.0

                }

                var max = mFrequencyTemp + 1000.0
                if(max > 8000.0){
                    max = 8000.0
                }

                // For example, a coarse choice of 7500 Hz gives min 6500 and max 8000 (after
                // clamping 8500), so mMaxDist = 1500 and mShift = 6500.
                mMaxDist = max - min
                mShift = min



                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).setMinFrequency(min.toInt())
                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).setMaxFrequency(max.toInt())

                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).setMaxVolume(mMaxVolume)

                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).showCursor(true)

                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).haveBorders(false)
                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).setCountOfLines(8)

                ((requireView().findViewById(R.id.tinnitus_test_view)) as TinnitusTestView).invalidate()

                (requireView().findViewById<ImageView>(R.id.iv_tinnitus_l1)).setImageDrawable(
                    ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_svg_tinnitus_l_1_d,
                            null
                    )
                )

                (requireView().findViewById<ImageView>(R.id.iv_tinnitus_l2)).setImageDrawable(
                    ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_svg_tinnitus_l_2_d,
                            null
                    )
                )

                (requireView().findViewById<ImageView>(R.id.iv_tinnitus_r1)).setImageDrawable(
                    ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_svg_tinnitus_r_1_d,
                            null
                    )
                )

                (requireView().findViewById<ImageView>(R.id.iv_tinnitus_r2)).setImageDrawable(
                    ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_svg_tinnitus_r_2_w,
                            null
                    )
                )

                (requireView().findViewById<TextView>(R.id.tv_volume_tinnitus)).setVisibility(View.VISIBLE)
                (requireView().findViewById<TextView>(R.id.tv_volume_tinnitus)).setText(resources.getString(R.string.tinnitus_volume,mVolume))
                (requireView().findViewById<TextView>(R.id.tv_frequency_tinnitus)).setVisibility(View.VISIBLE)
                (requireView().findViewById<TextView>(R.id.tv_frequency_tinnitus)).setText(resources.getString(R.string.tinnitus_frequency,mFrequency))

                (requireView().findViewById<TextView>(R.id.tv_skip_tinnitus)).setVisibility(View.INVISIBLE)
                (requireView().findViewById<Button>(R.id.btn_start_tinnitus)).text =
                    resources.getString(R.string.tinnitus_my_frequency)
            }

            // Builds the result from the left values recorded on entering L3 and the right values
            // in the fields now. It stores the result in the view model, silences the tone, resets
            // the stage to IDLE and opens the profiles destination.
            ITinnitusController.StateTesting.COMPLETED ->
            {
                rightFrequency = mFrequencyTemp
                mRightVolume = mVolume

                mTinnitusViewModel.setTempTinnitus(Tinnitus(mLeftVolume, leftFrequency, mRightVolume, rightFrequency))
                mTone.stopTone()
                // Resetting the activity-scoped stage means that if this screen is shown again, it
                // opens in IDLE instead of completing again at once.
                mTinnitusViewModel.setState(ITinnitusController.StateTesting.IDLE)
                val bundle = Bundle()
                // Boolean flag passed to the profiles destination under this exact key.
                bundle.putBoolean("Bundle Tinnitus Tested", true)
                mNavController.navigate(R.id.tinnitusProfilesFragment, bundle )
            }


            else -> {}
        }
    }

    /**
     * Enters L1 only when the answer is for request 3752, its first permission is RECORD_AUDIO and
     * that permission was granted. An empty answer or a denial leaves the stage unchanged.
     */
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if(requestCode == 3752){
            if(permissions.firstOrNull() == Manifest.permission.RECORD_AUDIO){
                if(grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                    mTinnitusViewModel.setState(ITinnitusController.StateTesting.L1)
                }
            }
        }
    }

    companion object {
        /**
         * Bundle key for the three saved values; it is written in onSaveInstanceState and read in
         * onViewCreated.
         */
        private const val KEY_STAGE_VALUES = "tinnitus_stage_values"
    }
}
