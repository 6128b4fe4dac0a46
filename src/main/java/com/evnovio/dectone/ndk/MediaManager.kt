package com.evnovio.dectone.ndk

import com.evnovio.dectone.media.interfaces.IDectoneEffect
import com.evnovio.dectone.media.interfaces.IDectoneProcessor
import com.evnovio.dectone.models.profile.ProfileSettings
import com.evnovio.petralex.PetralexOptions

/**
 * Entry point to the hearing-aid engine. The live effect and the standalone processor are the same
 * DectoneNdk singleton. Its options start at the defaults, because startProfile fills in the
 * options object it already holds. Each setting of ProfileSettings is copied into those options and
 * applied with updatePetralexOpts as it changes, as CallBox does for the call's effect.
 */
object MediaManager {
    private val dectoneNdk = DectoneNdk.getInstance()

    init {
        if (dectoneNdk.petralexOpts == null)
            dectoneNdk.updatePetralexOpts(PetralexOptions.createWithDefaults())
        observeProfileSettings()
    }

    private fun observeProfileSettings() {
        val settings = ProfileSettings.getInstance()
        val opts = dectoneNdk.petralexOpts
        settings.setFormulaTypeObserver(null) { formula -> opts.setFormula(formula); dectoneNdk.updatePetralexOpts(opts) }
        settings.setCompressionTypeObserver(null) { compression -> opts.setCompression(compression); dectoneNdk.updatePetralexOpts(opts) }
        settings.setBassObserver(null) { bass -> opts.setBass(bass); dectoneNdk.updatePetralexOpts(opts) }
        settings.setTrebObserver(null) { treb -> opts.setTreb(treb); dectoneNdk.updatePetralexOpts(opts) }
        settings.setBalanceObserver(null) { balance -> opts.setBalance(balance); dectoneNdk.updatePetralexOpts(opts) }
        settings.setAFSObserver(null) { afs -> opts.setAfc(afs); dectoneNdk.updatePetralexOpts(opts) }
        settings.setDenoiserObserver(null) { level -> opts.setNoiseReduction(level * 0.25); dectoneNdk.updatePetralexOpts(opts) }
        settings.setOutputGainObserver(null) { gain -> opts.setOutputGain(gain); dectoneNdk.updatePetralexOpts(opts) }
        settings.setOVSObserver(null) { ovs -> opts.setOvs(ovs); dectoneNdk.updatePetralexOpts(opts) }
        settings.setRSObserver(null) { rs -> opts.setRs(rs); dectoneNdk.updatePetralexOpts(opts) }
        settings.setTinnitusMaskObserver(null) { mask -> opts.setTinnitus(mask); dectoneNdk.updatePetralexOpts(opts) }
        settings.setTinnitusFreqObserver(null) { freq -> opts.setTinnitusFrequency(freq); dectoneNdk.updatePetralexOpts(opts) }
        settings.setFreqCompObserver(null) { freqComp -> opts.setCompressionFreq(freqComp); dectoneNdk.updatePetralexOpts(opts) }
        settings.setDynamicThresholdsObserver(null) { dynamic -> opts.setDynamicThreshold(dynamic); dectoneNdk.updatePetralexOpts(opts) }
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
