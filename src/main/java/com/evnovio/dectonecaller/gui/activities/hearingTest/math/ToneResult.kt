/*
 * Holds the frequency index, ear and level that a stopped tone reports.
 */
package com.evnovio.dectonecaller.gui.activities.hearingTest.math

data class ToneResult(
    val index: Int,
    val ear: Ear,
    val db: Double
)
