/*
 * Contract for keeping one nullable appointment entry, with load and save calls plus an observable
 * live data holder.
 */
package com.evnovio.dectonecaller.models.repository

import androidx.lifecycle.MutableLiveData
import com.evnovio.dectonecaller.server.audiologist.AppointmentCheck

interface IRepository {
    fun loadAppointmentEntry(): AppointmentCheck?
    fun saveAppointmentEntry(appointmentCheck: AppointmentCheck?)

    val appointmentEntry: MutableLiveData<AppointmentCheck?>
}
