package com.evnovio.dectone.ndk

import com.evnovio.dectone.media.interfaces.IDectoneEffect
import com.evnovio.dectone.media.interfaces.IDectoneProcessor
import com.evnovio.petralex.PetralexOptions

/**
 * Entry point to the hearing-aid engine. The live effect and the standalone processor are the same
 * DectoneNdk singleton. Its options start at the defaults, because startProfile fills in the
 * options object it already holds.
 */
object MediaManager {
    private val dectoneNdk = DectoneNdk.getInstance()

    init {
        if (dectoneNdk.petralexOpts == null)
            dectoneNdk.updatePetralexOpts(PetralexOptions.createWithDefaults())
    }

    // Kotlin callers use both forms; the property's JVM name keeps them apart.
    val dectoneEffect: IDectoneEffect
        @JvmName("dectoneEffect") get() = dectoneNdk

    fun getDectoneEffect(): IDectoneEffect = dectoneNdk

    val dectoneProcessor: IDectoneProcessor
        get() = dectoneNdk

    /**
     * Stops the running profile and frees the native engine, so that a call can take the mic.
     */
    fun releaseResources() {
        dectoneNdk.stopProfile()
        dectoneNdk.release()
    }
}
