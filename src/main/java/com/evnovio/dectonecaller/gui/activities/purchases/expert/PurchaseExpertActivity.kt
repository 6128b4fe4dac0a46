package com.evnovio.dectonecaller.gui.activities.purchases.expert

import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.databinding.ActivityPurchaseExpertBinding
import com.evnovio.dectonecaller.gui.extended.ExtActivity

/**
 * Opened by the audiologist (DOCTOR_GOTO_PREMIUM). The layout declares PurchaseExpertFragment,
 * which takes its view models from this activity.
 */
class PurchaseExpertActivity : ExtActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityPurchaseExpertBinding.inflate(layoutInflater).root)

        window.statusBarColor =
            ResourcesCompat.getColor(resources, R.color.color_back_premium_gradient_1, null)
    }
}
