/*
 * A four-picture listening quiz. The image and sound paths come from the launching intent, and one
 * index from 0 to 3 is chosen at random as the answer. Pressing listen prepares the ExoPlayer with
 * that index's sound, plays it and unlocks picture selection. Tapping a picture stores its index
 * in checkIndex, and updateGUI dims all the other pictures. The check button shows a dialog that
 * can't be cancelled, saying whether the choice was right, and its OK button stops playback and
 * finishes. The player is created in onCreate and released in onDestroy.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old

import android.os.Bundle
import android.net.Uri
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog

import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.extended.ExtActivity
import com.evnovio.dectonecaller.gui.extended.ExtApplication

import java.util.Random

class TestSoundActivity : ExtActivity() {

    // GUI members
    private var btnTL: ImageView? = null
    private var btnTR: ImageView? = null
    private var btnBL: ImageView? = null
    private var btnBR: ImageView? = null
    private var arrayImage: Array<ImageView>? = null

    // Sound player
    private var player: SimpleExoPlayer? = null


    // Property
    private var checkIndex = -1
    /**
     * Set once per activity instance and always between 0 and 3, matching the four picture views,
     * so a recreated activity gets a new answer.
     */
    private val correctIndex = Random().nextInt(4)
    private var isPlayed = false


    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.aaal_activity_lessons_test_sound)
        super.onCreate(savedInstanceState)

        // Both lists need at least four String entries, because indexes 0 to 3 are read. If an
        // extra is missing, the cast fails and throws.
        val listPictures = intent.extras?.get("image_path") as ArrayList<*>
        val listVoices = intent.extras?.get("sound_path") as ArrayList<*>


        // GUI populate
        btnTL = findViewById(R.id.iv_tl)
        btnTR = findViewById(R.id.iv_tr)
        btnBL = findViewById(R.id.iv_bl)
        btnBR = findViewById(R.id.iv_br)
        arrayImage = arrayOf(btnTL!!, btnTR!!, btnBL!!, btnBR!!)

        arrayImage!!.forEachIndexed { index, view ->
            view.tag = index
            view.setImageURI(Uri.parse(listPictures[index] as String))
            view.setOnClickListener {
                // Taps are ignored until listen has been pressed at least once.
                if (isPlayed) {
                    checkIndex = view.tag as Int
                    updateGUI()
                }
            }
        }

        // Player installation
        player = ExoPlayerFactory.newSimpleInstance(this, DefaultTrackSelector())

        // Button listen: plays the sound of the correct picture
        findViewById<Button>(R.id.btn_listen).setOnClickListener {
            preparePlayerOnNewUrl(listVoices[correctIndex] as String)
            player!!.playWhenReady = true
            isPlayed = true
        }

        // Button check picture
        findViewById<Button>(R.id.btn_check).setOnClickListener {
            // -1 means no picture has been chosen yet, so check does nothing.
            if (checkIndex == -1) return@setOnClickListener

            AlertDialog.Builder(this)
                    .setTitle(if (checkIndex == correctIndex) R.string.ad_lessons_test_sound_good else R.string.ad_lessons_test_sound_bad)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ad_button_ok) { _, _ ->
                        player!!.stop()
                        finish()
                    }
                    .create()
                    .show()
        }
    }


    override fun onResume() {
        super.onResume()
        // Until a picture is chosen, checkIndex is -1, so every picture is shown at 0.6 alpha.
        updateGUI()
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // Playback is stopped when leaving with back; the player itself is released later in
        // onDestroy.
        player!!.stop()
    }


    override fun onDestroy() {
        player?.release()
        super.onDestroy()
    }


    private fun updateGUI() {
        arrayImage!!.forEach {
            // Example: with checkIndex 2, the bottom-left view is fully opaque and the other three
            // are at 0.6.
            it.alpha = if (it.tag as Int == checkIndex) 1f else 0.6f
        }
    }


    /**
     * Every call builds a fresh data source and media source for the path and prepares the player
     * with it, replacing any source prepared before.
     */
    private fun preparePlayerOnNewUrl(videoUrl: String) {
        val dataSourceFactory =
                DefaultDataSourceFactory(
                        ExtApplication.getContext(),
                        Util.getUserAgent(ExtApplication.getContext(), ExtApplication.getContext().packageName)
                )
        val source = ExtractorMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(videoUrl))
        player!!.prepare(source)
    }
}
