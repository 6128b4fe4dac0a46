package com.evnovio.dectonecaller.gui.activities.promo

import android.os.Bundle
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.databinding.ActivityPromoPostBinding
import com.evnovio.dectonecaller.gui.extended.ExtActivity

/**
 * The promo offer from the hearing-aid tab: post about the app or rate it, then mail the proof for
 * a free month.
 */
class PromoPostActivity : ExtActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityPromoPostBinding.inflate(layoutInflater).root)

        // After a configuration change the fragment manager restores the screen itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container_fragment, PromoPostFragment())
                .commit()
        }
    }
}
