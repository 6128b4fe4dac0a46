/*
 * Keeps a single appointment entry in two places: as Gson JSON under one key in default shared
 * preferences, and in a live data holder. Saving updates both. Loading reads only the preferences.
 * The holder is filled from the preferences the first time this object is used.
 */
package com.evnovio.dectonecaller.models.repository

import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.server.audiologist.AppointmentCheck

object Repository : IRepository {
    private val sp = PreferenceManager.getDefaultSharedPreferences(ExtApplication.context)

    private val appointmentEntryKey = "SP Appointment Entry"

    override val appointmentEntry = MutableLiveData<AppointmentCheck?>()

    init {
        // Setting the value here and in saveAppointmentEntry must happen on the main thread,
        // because LiveData.setValue throws on any other thread.
        appointmentEntry.value = loadAppointmentEntry()
    }

    override fun saveAppointmentEntry(appointmentCheck: AppointmentCheck?) {
        if (appointmentCheck != null) {
            val json = Gson().toJson(appointmentCheck)

            appointmentEntry.value = appointmentCheck
            sp.edit().putString(appointmentEntryKey, json).apply()

        } else {
            appointmentEntry.value = null
            // Putting null for a key removes it, so a later loadAppointmentEntry returns null.
            sp.edit().putString(appointmentEntryKey, null).apply()
        }
    }

    override fun loadAppointmentEntry(): AppointmentCheck? {
        val json = sp.getString(appointmentEntryKey, null)
        // A missing key gives null without calling Gson.
        return if (json != null) Gson().fromJson(json, AppointmentCheck::class.java) else null
    }
}
