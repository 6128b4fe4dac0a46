package com.evnovio.dectonecaller.gui.activities.tinnitus

/**
 * The tinnitus match of both ears: volume on the test's 0..100 scale and frequency in Hz. It is
 * stored as Gson JSON, so the field names are the JSON keys that ExtApplication reads back.
 */
data class Tinnitus(val leftV: Int, val leftF: Double, val rightV: Int, val rightF: Double)
