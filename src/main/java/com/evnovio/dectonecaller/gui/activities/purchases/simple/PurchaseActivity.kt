/*
 * Opens the purchase screen at a start position taken from the launching intent, one of the
 * START_POSITION constants. It hands that position to a PurchaseViewModel scoped to this activity.
 */
package com.evnovio.dectonecaller.gui.activities.purchases.simple

import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.extended.ExtActivity

class PurchaseActivity : ExtActivity() {

    companion object {
        const val KEY_START_POSITION = "Key Start Position"

        const val START_POSITION_SUPER_BOOST = 0
        const val START_POSITION_DENOISER = 1
        const val START_POSITION_MANY_PROFILES = 2
        const val START_POSITION_LOW_LIMITS = 3
        const val START_POSITION_FORMULA_DECTONE = 4

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Missing extras and a missing key both fall back to START_POSITION_SUPER_BOOST, which is
        // 0.
        val start = intent?.extras?.getInt(KEY_START_POSITION, START_POSITION_SUPER_BOOST) ?: START_POSITION_SUPER_BOOST

        // The result is discarded. The call only creates the activity-scoped instance through the
        // factory before super.onCreate, so later lookups on this activity get that same instance
        // with the start position.
        ViewModelProvider(
            this,
            PurchaseViewModel.PurchaseViewModelFactory(start)
        ).get(PurchaseViewModel::class.java)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase)

        window.statusBarColor =
            ResourcesCompat.getColor(resources, R.color.color_back_premium_gradient_1, null);
    }

}
