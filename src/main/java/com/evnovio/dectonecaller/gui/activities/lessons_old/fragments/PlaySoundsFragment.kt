/*
 * Shows the lesson sound that is playing, with play/pause, next and previous buttons, a progress
 * circle, denoiser and super-boost toggles and an output gain dial, all driven through an
 * activity-scoped SharedViewModel. onCreate subscribes to the current sound index and the
 * no-devices flag, and those observers write to views that onCreateView binds. onResume starts a
 * 100 ms loop that polls playback progress and brings the play button in line with the model, and
 * onStop ends that loop. Close requests from the toolbar, the back key or a lost device go to the
 * host activity through IPlaySoundsListener.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old.fragments

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ToggleButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.lessons_old.IPlaySoundsListener
import com.evnovio.dectonecaller.gui.activities.lessons_old.SharedViewModel
import com.evnovio.dectonecaller.gui.activities.lessons_old.customViews.ProgressCircular
import com.evnovio.dectonecaller.gui.activities.lessons_old.extended.ExtFragmentToolbar
import com.evnovio.dectonecaller.gui.customViews.CircularSeekBar
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.audioEffects.AudioEffectsManager
import com.evnovio.dectonecaller.utils.getImageProfileEnable

class PlaySoundsFragment : ExtFragmentToolbar() {

    /**
     * Application-wide effects manager. The gain dial writes to it directly, while the effect
     * toggles go through sharedViewModel.audioEffects.
     */
    private val audioEffect = ExtApplication.audioEffectsManager

    private var ivSuperBoost: ImageView? = null
    private var ivDenoiser: ImageView? = null
    private var ivSound: ImageView? = null
    private var tvSound: TextView? = null
    private var btnNext: ImageButton? = null
    private var btnPrev: ImageButton? = null
    private var btnPlayPause: ToggleButton? = null
    private var progressSound: ProgressCircular? = null
    private lateinit var sharedViewModel: SharedViewModel

    private var fragmentListener: IPlaySoundsListener? = null

    private var csbMicGain: CircularSeekBar? = null

    private val refreshTime = 100L
    /**
     * Handler() with no Looper binds to the looper of the thread that creates it, so the progress
     * runnable runs on that thread.
     */
    private val handler = Handler()
    /**
     * Reposts itself every refreshTime, about ten updates a second, until onStop removes it.
     * Progress is in thousandths, to match setProgressMax(1000).
     */
    private val updateProgressSound: Runnable = object : Runnable {
        override fun run() {
            progressSound?.setProgress(sharedViewModel.getCurrentProgress1000())
            handler.postDelayed(this, refreshTime)
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity does not implement
        // IPlaySoundsListener.
        fragmentListener = context as IPlaySoundsListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoping to requireActivity() gives this fragment the same model instance as the
        // activity.
        sharedViewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)

        sharedViewModel.currentSoundIndex.observe(this, Observer { position: Int? ->
            if (position == null) return@Observer

            //Update image of sound
            ivSound!!.setImageURI(Uri.parse(sharedViewModel.currentDay!!.getImagePath(position)))

            //Update title of sound
            tvSound!!.text = sharedViewModel.currentDay!!.listOfSounds[position]

            // The tag marks this change as coming from code, so the checked-change listener clears
            // the tag instead of calling playPause. A new index means a sound is playing, so the
            // button is shown as checked.
            if (!btnPlayPause!!.isChecked) {
                btnPlayPause!!.tag = true
                btnPlayPause!!.isChecked = true
            }

            val amountSounds = sharedViewModel.currentDay!!.getAmountSounds()
            // Branches are tested in order. With 5 sounds, index 0 hides Prev, index 4 hides Next
            // and indexes 1 to 3 show both. With a single sound, index 0 hits the first branch, so
            // Next stays visible.
            when (position) {
                0 -> {
                    btnPrev!!.visibility = View.INVISIBLE
                    btnNext!!.visibility = View.VISIBLE
                }
                amountSounds - 1 -> {
                    btnPrev!!.visibility = View.VISIBLE
                    btnNext!!.visibility = View.INVISIBLE
                }
                else -> {
                    btnPrev!!.visibility = View.VISIBLE
                    btnNext!!.visibility = View.VISIBLE
                }
            }
        })

        //Change of devices
        sharedViewModel.noDevicesOrProfiles.observe(this, Observer { noDevices: Boolean? ->
            if (noDevices == null) return@Observer

            // Only true closes the screen; false is ignored.
            if (noDevices) {
                fragmentListener!!.onClosePlaySounds()
            }
        })
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.aaal_fragment_lessons_play_sounds, container, false)

        //---------------------------------> Profile-View <---------------------------------------//
        //Show/Hide DectoneImage
        val profile = sharedViewModel.chosenProfile!!
        // INVISIBLE rather than GONE keeps the image's space in the layout.
        view.findViewById<ImageView>(R.id.iv_dectone).visibility = if (profile.isDectone) View.VISIBLE else View.INVISIBLE

        //Load ImageProfile
        view.findViewById<ImageView>(R.id.iv_profile_image).setImageResource(getImageProfileEnable(profile.imageId))

        //OnClick Profile
        view.findViewById<View>(R.id.layout_profile).setOnClickListener { fragmentListener!!.onUnCheckProfile() }


        //---------------------------------> ToolButton-View <------------------------------------//
        //Denoiser
        ivDenoiser = view.findViewById(R.id.iv_denoiser)
        // Bound to viewLifecycleOwner, so the observer stops with the view. The direct call after
        // it sets the icon before any change is reported.
        sharedViewModel.audioEffects.setDenoiserNDKObserver(viewLifecycleOwner, Observer {
            denoiserButtonConfigure()
        })
        denoiserButtonConfigure()
        ivDenoiser?.setOnClickListener {
            // The icon is redrawn at once, without waiting for the observer.
            sharedViewModel.switchDenoiser()
            denoiserButtonConfigure()
        }


        //SuperBoost
        ivSuperBoost = view.findViewById(R.id.iv_super_boost)
        sharedViewModel.audioEffects.setFormulaNDKObserver(viewLifecycleOwner, Observer {
            superBoostButtonConfigure()
        })
        superBoostButtonConfigure()
        ivSuperBoost?.setOnClickListener {
            sharedViewModel.switchSuperBoost()
            superBoostButtonConfigure()
        }


        //Image and Title sound
        ivSound = view.findViewById(R.id.iv_sound)
        tvSound = view.findViewById(R.id.tv_sound_title)


        //Button Next
        btnNext = view.findViewById(R.id.btn_next_sound)
        // Both arrows stay hidden until the first index emission picks which ones to show.
        btnNext!!.visibility = View.INVISIBLE
        btnNext!!.setOnClickListener { sharedViewModel.playNextSound() }


        //Button Prev
        btnPrev = view.findViewById(R.id.btn_prev_sound)
        btnPrev!!.visibility = View.INVISIBLE
        btnPrev!!.setOnClickListener { sharedViewModel.playPrevSound() }


        //Control (Play, Pause)
        btnPlayPause = view.findViewById(R.id.tbtn_play_pause)
        // Set before the listener is attached, so this initial state does not call playPause.
        btnPlayPause!!.isChecked = sharedViewModel.isPlayPause
        btnPlayPause!!.setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean ->
            if (button.tag == null) {
                // A null tag means the user tapped the button. The value playPause returns is
                // written back so the button shows that result instead of the raw tap.
                button.isChecked = sharedViewModel.playPause(isChecked)
            } else {
                button.tag = null
            }
        }


        //Progress play sound
        progressSound = view.findViewById(R.id.progress_circular)
        progressSound!!.setProgressMax(1000)


        //Gain sound
        csbMicGain = view.findViewById(R.id.csb_mic)
        // The NDK gain is treated as a fraction of the dial's max. For example, 0.5 with max 100
        // sets progress to 50.
        csbMicGain!!.progress = (audioEffect.outputGainNDK * csbMicGain!!.max).toInt()
        csbMicGain!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Skips changes made from code, including the write-back below, so the listener
                // does not loop.
                if (!fromUser) return
                // For example, progress 37 of max 100 gives a gain of 0.37.
                val gain = (progress * 1.0 / seekBar.max)
                audioEffect.outputGainNDK = gain
                seekBar.progress = (gain * seekBar.max).toInt()
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })


        return view
    }

    override fun onResume() {
        super.onResume()
        handler.postDelayed(updateProgressSound ,refreshTime)

        //Sync play/pause button with the current playback state
        val isPlay = sharedViewModel.isPlayPause
        // The tag stops the listener from sending playPause again for a state the model already
        // has.
        if (isPlay != btnPlayPause!!.isChecked) {
            btnPlayPause!!.tag = true
            btnPlayPause!!.isChecked = sharedViewModel.isPlayPause
        }
    }

    override fun onStop() {
        super.onStop()
        // Removing the runnable halts the polling loop while the fragment is not visible.
        handler.removeCallbacks(updateProgressSound)
    }

    override fun onBackPressed(): Boolean {
        fragmentListener!!.onClosePlaySounds()
        // Returning true marks the back press as handled; the listener does the closing.
        return true
    }

    private fun denoiserButtonConfigure() {
        ivDenoiser?.setImageResource(if (sharedViewModel.audioEffects.isDenoiserFlag) R.drawable.png_denoiser_a else R.drawable.png_denoiser_d)
    }
    //Formula 6 means super boost is on
    private fun superBoostButtonConfigure() {
        // The super-boost icon is active only when the formula equals AudioEffectsManager.BOOST.
        ivSuperBoost?.setImageResource(if (sharedViewModel.audioEffects.formulaNDK == AudioEffectsManager.BOOST) R.drawable.png_super_boost_a else R.drawable.png_super_boost_d)
    }


    ///////////////////////// Toolbar /////////////////////////
    override fun onClickClose() {
        fragmentListener!!.onClosePlaySounds()
    }
    /**
     * The toolbar is not changed by this screen.
     */
    override fun updateToolbar() {}
}
