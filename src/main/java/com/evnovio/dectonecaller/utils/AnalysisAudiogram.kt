/*
 * Classifies each ear's hearing loss from a profile's per-band thresholds. The init block compares
 * each side with a normal curve, averages four bands into a MAT value and turns that into a degree
 * index. The getters only look up those stored indices in string-array resources.
 */
package com.evnovio.dectonecaller.utils

import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.dataBase.profile.Profile
import kotlin.math.absoluteValue

class AnalysisAudiogram(val profile: Profile) {
    private var degreeL: Int
    private var degreeR: Int
    private var matL: Double
    private var matR: Double

    /**
     * Per band this takes the sample minus the normal value plus FLOOR_DB, raised to at least
     * FLOOR_DB. samples may have at most 8 entries, or indexing throws.
     */
    private fun subNormalHTFreq(samples: DoubleArray): DoubleArray {
        val res = DoubleArray(samples.size)
        for (i in samples.indices) {
            res[i] = samples[i] - NORMAL_AVERAGED_THRESHOLD_DB[i] + FLOOR_DB
            if (res[i] < FLOOR_DB) {
                res[i] =
                    FLOOR_DB
            }
        }
        return res
    }

    private fun flipUD(samples: DoubleArray): DoubleArray {
        val res = DoubleArray(samples.size)
        // mirror each value around FLOOR_DB
        for (i in samples.indices) {
            // Together with the step before, each band becomes min(normal - sample, 0). For
            // example, a band-2 sample of -59.95 gives -80 and then -20, which is 20 dB worse than
            // normal.
            res[i] = FLOOR_DB - samples[i]
        }
        return res
    }

    // absolute mean of bands 2, 3, 4 and 6
    private fun computeMAT(samples: DoubleArray): Double {
        return ((samples[2] + samples[3] + samples[4] + samples[6]) / 4).absoluteValue
    }

    private fun getDegree(mat: Double): Int {
        val res = doubleArrayOf(15.0, 25.0, 40.0, 55.0, 70.0, 90.0, 300.0)
        val degree = intArrayOf(0, 1, 2, 3, 4, 5, 6)
        var i = 0
        // The degree is the first bound that mat does not exceed. For example, mat 20 passes 15
        // and stops at 25, giving degree 1.
        while (i < res.size && !(mat <= res[i])) {
            i++
        }
        return degree[i]
    }

    fun getDegreeL(): String =
        ExtApplication.context.resources.getStringArray(R.array.degree_hearing_loss)[degreeL]

    fun getDescriptionL(): String =
        ExtApplication.context.resources.getStringArray(R.array.description_hearing_loss)[degreeL]

    fun getDegreeR(): String =
        ExtApplication.context.resources.getStringArray(R.array.degree_hearing_loss)[degreeR]

    fun getDescriptionR(): String =
        ExtApplication.context.resources.getStringArray(R.array.description_hearing_loss)[degreeR]

    companion object {
        private val NORMAL_AVERAGED_THRESHOLD_DB = doubleArrayOf(
            -64.8,
            -73.9,
            -79.95,
            -81.44,
            -85.54,
            -90.0,
            -89.93,
            -71.6
        )

        private const val FLOOR_DB = -100.0
    }

    init {
        // left and right must be non-null and have at least 7 bands, because computeMAT reads
        // index 6.
        matL = computeMAT(
            flipUD(
                subNormalHTFreq(
                    profile.left!!
                )
            )
        )
        matR = computeMAT(
            flipUD(
                subNormalHTFreq(
                    profile.right!!
                )
            )
        )
        degreeL = getDegree(matL)
        degreeR = getDegree(matR)
    }
}
