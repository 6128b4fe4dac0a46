/*
 * Runs the lessons flow in one activity: a list of days, profile choice, sound playback, video
 * recording and playback, and settings, each shown as a fragment through showFragment. A
 * SharedViewModel holds the day list, the current day index, the profiles, the headset state and
 * the player. Fragments report through the listener interfaces, and the activity picks the next
 * screen, shows or hides the bottom menu and updates the progress bar. The home and settings radio
 * buttons are kept exclusive by hand, and checking home reopens the screen saved in
 * lastFragmentNumber. When the last sound of a day ends, the day advances, the list returns and a
 * test activity starts.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.lessons_old.extended.ExtActivityToolbar
import com.evnovio.dectonecaller.gui.activities.lessons_old.fragments.ChooseProfileFragment
import com.evnovio.dectonecaller.gui.activities.lessons_old.fragments.ChooseVideoProfileFragment
import com.evnovio.dectonecaller.gui.activities.lessons_old.fragments.DetailedDayFragment
import com.evnovio.dectonecaller.gui.activities.lessons_old.fragments.ListDaysFragment
import com.evnovio.dectonecaller.gui.activities.lessons_old.fragments.PlaySoundsFragment
import com.evnovio.dectonecaller.gui.activities.lessons_old.fragments.PlayVideoFragment
import com.evnovio.dectonecaller.gui.activities.lessons_old.fragments.RecordVideoFragment
import com.evnovio.dectonecaller.gui.activities.lessons_old.fragments.SettingsLessonsFragment
import java.util.Random

class LessonsActivity : ExtActivityToolbar(), IListDaysListener, IChooseProfileListener,
	IChooseVideoProfileListener,
	IPlaySoundsListener, ISettingsListener, IRecordVideoListener, IPlayVideoListener {

	private lateinit var sharedViewModel: SharedViewModel
	private lateinit var progressDay: ProgressBar
	private lateinit var layoutMenu: View
	private lateinit var rbtnHome: RadioButton
	private lateinit var rbtnSettings: RadioButton
	/**
	 * Holds one of the constants at the end of the file. It is set by the show methods and by
	 * onSelectVideoDay, and it tells the home button which screen to reopen.
	 */
	private var lastFragmentNumber: Int = 0

	override fun onCreate(savedInstanceState: Bundle?) {
		setContentView(R.layout.aaal_activity_lessons)
		super.onCreate(savedInstanceState)
		sharedViewModel = ViewModelProvider(this).get(SharedViewModel::class.java)
		// A null list is skipped because updateProgress reads listDays.value with !!.
		sharedViewModel.listDays.observe(this, { listDays ->
			if (listDays == null) return@observe
			updateProgress()
		})
		// The day index moves on before the list is shown, except past the last day, where the
		// course ends. The flag is reset to false so a value LiveData delivers again later does not
		// start another test.
		sharedViewModel.actionLastSoundEnded.observe(this, { done ->
			if (done == true) {
				// With 5 days and index 3, the index becomes 4; at index 4 it stays 4.
				if (sharedViewModel.currentDayIndex < sharedViewModel.listDays.value!!.size - 1) sharedViewModel.currentDayIndex++
				onClosePlaySounds()
				// onClosePlaySounds has already released the player and shown the day list, so the
				// test opens on top of the list.
				startActivity(getIntentForTestActivity())
				sharedViewModel.actionLastSoundEnded.value = false
			}
		})
		progressDay = findViewById(R.id.progress_day)
		progressDay.max = 100
		layoutMenu = findViewById(R.id.layout_menu)
		rbtnHome = findViewById(R.id.rbtn_menu_home)
		// A CompoundButton fires this listener only when its state changes, so home must be
		// unchecked first for a new check to run it. NOT_IMPORTANT and unknown values both lead to
		// profile choice.
		rbtnHome.setOnCheckedChangeListener { _, isChecked ->
			if (isChecked) {
				rbtnSettings.isChecked = false
				when (lastFragmentNumber) {
					NOT_IMPORTANT -> showChooseProfileFragment()
					PLAY_SOUNDS_FRAGMENT -> showPlaySoundsFragment()
					RECORD_VIDEO_FRAGMENT -> showRecordVideoFragment()
					PLAY_VIDEO_FRAGMENT -> showPlayVideoFragment()
					CHOOSE_VIDEO_PROFILE -> showChooseVideoProfileFragment()
					else -> showChooseProfileFragment()
				}
			}
		}
		rbtnSettings = findViewById(R.id.rbtn_menu_settings)
		// lastFragmentNumber is left as it is, so leaving settings through home reopens the
		// earlier screen.
		rbtnSettings.setOnCheckedChangeListener { _, isChecked ->
			if (isChecked) {
				rbtnHome.isChecked = false
				showFragment(SettingsLessonsFragment(), false)
			}
		}
		setOnlyTitleType(true, false, false)
		setTextTitle(R.string.tv_lessons_title)
		showListDayFragment()
	}

	private fun updateProgress() {
		val currentIndex = sharedViewModel.currentDayIndex
		if (currentIndex < 0) return
		val currentDay = sharedViewModel.listDays.value!![currentIndex]
		// Dividing by the sound count minus one makes the last sound index count as full. With 11
		// sounds and progress 5, 5 / 10 = 0.5, which scales to 50 of the max of 100.
		val result = (currentDay.progress * 1.0 / (currentDay.getAmountSounds() - 1))
		progressDay.progress = (result * progressDay.max).toInt()
	}

	private fun getIntentForTestActivity(): Intent {
		// Draws random sound numbers in [0, limitBound) until it holds four distinct ones whose
		// image and sound paths are both non-null. Numbers already drawn, or with a missing path,
		// are drawn again. Both lists are filled in the same order, so index i pairs an image with
		// its sound.
		val count = 4
		val rand = Random()
		val limitBound = sharedViewModel.currentDay!!.getAmountSounds()
		val listSoundNumbers = ArrayList<Int>()
		val imagePaths = ArrayList<String>()
		val soundPaths = ArrayList<String>()
		while (listSoundNumbers.size != count) {
			val soundNumber = rand.nextInt(limitBound)
			if (!listSoundNumbers.contains(soundNumber)) {
				val imagePath = sharedViewModel.currentDay!!.getImagePath(soundNumber)
				val soundPath = sharedViewModel.currentDay!!.getSoundPath(soundNumber)
				if (soundPath != null && imagePath != null) {
					imagePaths.add(imagePath)
					soundPaths.add(soundPath)
					listSoundNumbers.add(soundNumber)
				}
			}
		}
		val intent = Intent(this, TestSoundActivity::class.java)
		intent.putExtra("image_path", imagePaths)
		intent.putExtra("sound_path", soundPaths)
		return intent
	}

	private fun showChooseProfileFragment() {
		lastFragmentNumber = NOT_IMPORTANT
		showFragment(ChooseProfileFragment(), false)
	}

	private fun showChooseVideoProfileFragment() {
		lastFragmentNumber = CHOOSE_VIDEO_PROFILE
		showFragment(ChooseVideoProfileFragment(), false)
	}

	private fun showPlaySoundsFragment() {
		lastFragmentNumber = PLAY_SOUNDS_FRAGMENT
		showFragment(PlaySoundsFragment(), false)
	}

	private fun showPlayVideoFragment() {
		// When the file is missing only a toast is shown, and lastFragmentNumber keeps its old
		// value.
		if (sharedViewModel.checkVideoFileExist()) {
			lastFragmentNumber = PLAY_VIDEO_FRAGMENT
			showFragment(PlayVideoFragment(), false)
		} else {
			Toast.makeText(this, R.string.toast_no_save_video_file, Toast.LENGTH_SHORT).show()
		}
	}

	private fun showRecordVideoFragment() {
		lastFragmentNumber = RECORD_VIDEO_FRAGMENT
		// The menu stays hidden while recording; onCloseRecordVideo shows it again.
		layoutMenu.visibility = View.GONE
		showFragment(RecordVideoFragment(), false)
	}

	private fun showListDayFragment() {
		// Both buttons are unchecked here so that a later home check fires its listener again.
		rbtnHome.isChecked = false
		rbtnSettings.isChecked = false
		lastFragmentNumber = NOT_IMPORTANT
		showFragment(ListDaysFragment(), false)
		layoutMenu.visibility = View.GONE
	}

	override fun onSelectDay() {
		val listProfiles = sharedViewModel.listProfiles.value
		// After the check, checking home goes through its listener. Since the list set
		// NOT_IMPORTANT, that listener opens profile choice.
		if (listProfiles.isNullOrEmpty()) {
			Toast.makeText(this, R.string.toast_no_save_profiles, Toast.LENGTH_SHORT).show()
			return
		}
		updateProgress()
		rbtnHome.isChecked = true
		rbtnSettings.isChecked = false
		layoutMenu.visibility = View.VISIBLE
	}

	override fun onSelectVideoDay() {
		if (sharedViewModel.listProfiles.value!!.isEmpty()) {
			Toast.makeText(this, R.string.toast_no_save_profiles, Toast.LENGTH_SHORT).show()
			return
		}
		// Set before home is checked, so the home listener opens the video profile chooser instead
		// of the sound profile chooser.
		lastFragmentNumber = CHOOSE_VIDEO_PROFILE
		rbtnHome.isChecked = true
		rbtnSettings.isChecked = false
		layoutMenu.visibility = View.VISIBLE
	}

	override fun onCloseListDays() {
		finish()
	}

	override fun onDetailed() {
		showFragment(DetailedDayFragment(), true)
	}

	override fun onCheckProfile() {
		// The player is set up only when a headset is reported. Otherwise a warning with a no-op
		// OK button keeps the user on profile choice.
		if (sharedViewModel.isHeadset.value == true) {
			sharedViewModel.initPlayer()
			showPlaySoundsFragment()
		} else {
			AlertDialog.Builder(this)
				.setTitle(R.string.ad_title_warning)
				.setMessage(R.string.ad_missing_headset)
				.setPositiveButton(R.string.ad_button_ok) { _, _ -> }
				.create()
				.show()
		}
	}

	override fun onCloseChooseProfile() {
		showListDayFragment()
	}

	override fun onRecordVideo() {
		showRecordVideoFragment()
	}

	override fun onCheckVideoProfile() {
		showPlayVideoFragment()
	}

	override fun onCloseChooseVideoProfile() {
		showListDayFragment()
	}

	override fun onClosePlaySounds() {
		sharedViewModel.currentDayIndex
		sharedViewModel.currentDay?.progress
		// Releasing here pairs with initPlayer in onCheckProfile.
		sharedViewModel.releasePlayer()
		showListDayFragment()
	}

	override fun onUnCheckProfile() {
		sharedViewModel.releasePlayer()
		showChooseProfileFragment()
	}

	override fun onCloseSettings() {
		// Settings had unchecked home, so this check fires the home listener and reopens the saved
		// screen.
		rbtnHome.isChecked = true
		rbtnSettings.isChecked = false
	}

	override fun onUpdateVideoProgressSettings() {
		// The ViewModel value is used as is, which fits because progressDay.max is 100.
		progressDay.progress = sharedViewModel.getCurrentProgressPercents()
	}

	override fun onCloseRecordVideo() {
		layoutMenu.visibility = View.VISIBLE
		showChooseVideoProfileFragment()
	}

	override fun onClosePlayVideoSounds() {
		// Leaving video playback clears the bar.
		progressDay.progress = 0
		showChooseVideoProfileFragment()
	}

	override fun onUpdateVideoProgress() {
		progressDay.progress = sharedViewModel.getCurrentProgressPercents()
	}

	override fun onBackPressed() {
		// prevent automatic closing activity on clicking back button; only a screen kept on the
		// back stack (the detailed day) is closed
		supportFragmentManager.popBackStack()
	}
}

/**
 * These values only need to differ from each other, because the home listener's when statement
 * matches on them.
 */
private const val NOT_IMPORTANT = 0
private const val PLAY_SOUNDS_FRAGMENT = 1
private const val CHOOSE_VIDEO_PROFILE = 2
private const val PLAY_VIDEO_FRAGMENT = 3
private const val RECORD_VIDEO_FRAGMENT = 4
