package com.evnovio.dectonecaller.gui.activities.tinnitus

import android.media.AudioManager
import android.os.Bundle
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.databinding.ActivityTinnitusBinding
import com.evnovio.dectonecaller.gui.activities.lessons_old.extended.OnBackPressedListener
import com.evnovio.dectonecaller.gui.extended.ExtActivity

/**
 * Hosts the tinnitus graph (test, then the result). TinnitusViewModel is shared through it.
 */
class TinnitusActivity : ExtActivity() {
    private lateinit var binding: ActivityTinnitusBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTinnitusBinding.inflate(layoutInflater)
        setContentView(binding.root)
        volumeControlStream = AudioManager.STREAM_MUSIC
    }

    /**
     * The shown screen gets back first (the test steps back through its stages); if it does not
     * take it, the graph or the activity does.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            ?.childFragmentManager?.primaryNavigationFragment
        if (fragment is OnBackPressedListener && fragment.onBackPressed()) return
        super.onBackPressed()
    }
}
