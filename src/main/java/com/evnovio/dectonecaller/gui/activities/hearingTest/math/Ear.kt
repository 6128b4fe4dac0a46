/*
 * Chooses which stereo channel a test tone plays in.
 */
package com.evnovio.dectonecaller.gui.activities.hearingTest.math

enum class Ear {
    LEFT,
    RIGHT
}
