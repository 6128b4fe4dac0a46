/*
 * Data class pairing freq and db with a Tone.Ear; equality compares all three.
 */
package com.evnovio.dectonecaller.gui.activities.tinnitus

import com.evnovio.dectone.audio.Tone

data class ToneResult(val freq : Double, val ear : Tone.Ear, val db : Double)
