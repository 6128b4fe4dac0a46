package com.evnovio.dectonecaller

import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.billing.Subscription
import com.evnovio.dectonecaller.ndk.IDectoneCaller

/** Paid for a day, set by the tests alone: the billing client and the backend stand-in never grant it. */
fun setPaid(subscriptionId: String? = null) {
    val now = System.currentTimeMillis()
    ExtApplication.billingRepository.subscriptionSaveUpdate(Subscription().apply {
        if (subscriptionId != null) id = subscriptionId
        state = Subscription.State.OK
        currentTime = now
        expireTime = now + 86_400_000
    })
}

/** The shared native caller bridge (package-private) that CallBox drives. */
fun sharedCaller() = Class.forName("com.evnovio.dectonecaller.ndk.CallerBridge").getDeclaredMethod("getShared")
    .apply { isAccessible = true }.invoke(null) as IDectoneCaller
