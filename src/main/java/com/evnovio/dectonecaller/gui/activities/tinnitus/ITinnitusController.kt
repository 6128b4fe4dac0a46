package com.evnovio.dectonecaller.gui.activities.tinnitus

import androidx.lifecycle.LiveData

interface ITinnitusController {

    /**
     * Stages of the tinnitus test: L1/L2 coarse and fine for the left ear, L3/L4 for the right.
     */
    enum class StateTesting { IDLE, L1, L2, L3, L4, COMPLETED }

    /**
     * The stored result as Tinnitus JSON, "" when none was saved.
     */
    fun getTinnitusFromDB(): LiveData<String>

    fun saveTinnitus(tinnitus: Tinnitus)
}
