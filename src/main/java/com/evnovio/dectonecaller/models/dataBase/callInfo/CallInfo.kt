/*
 * Room entity for one call-log row holding phone number, call type, duration and the call time in
 * epoch milliseconds. The init block computes the display fields once, so they reflect the stored
 * values at construction, including when Room builds a row from a query. The init block also looks
 * up a contact name through ExtApplication's contacts manager, so that manager must be ready
 * before any instance is created. equals and hashCode use only the five stored columns, so count
 * and the derived strings never affect equality.
 */
package com.evnovio.dectonecaller.models.dataBase.callInfo

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@Entity(tableName = "callInfoTable")
data class CallInfo (
        @PrimaryKey(autoGenerate = true) val id : Long? = null,
        @ColumnInfo(name = "phoneNumber") val phone : String,
        @ColumnInfo(name = "type") val type : CallType,
        @ColumnInfo(name = "duration") val duration : Long,
        @ColumnInfo(name = "date") val date : Long
) {

    @Ignore
    val dateString : String

    @Ignore
    val timeString : String

    @Ignore
    val name: String

    /**
     * Not stored; starts at 1 for each instance and callers may change it.
     */
    @Ignore
    var count: Int = 1

    init {
        val calendar = Calendar.getInstance().apply { timeInMillis = date }
        val hourText = calendar.get(Calendar.HOUR_OF_DAY).toString()
        val minuteText = calendar.get(Calendar.MINUTE).toString()
        dateString = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(calendar.timeInMillis)
        // Pads single digits by hand, so 9:05 gives hourText "9" and minuteText "5", and the
        // result is "09:05".
        timeString = "${if (hourText.length == 1) "0$hourText" else hourText}:${if (minuteText.length == 1) "0$minuteText" else minuteText}"
        name = ExtApplication.contactsManager.getNameByPhoneNumber( phone )

    }

    override fun toString(): String {
        return "{id=$id, name=$name, phone=$phone, type=$type, duration=$duration, date=$date} {count=$count, dateString=$dateString, timeString=$timeString}"
    }
    enum class CallType{ INCOMING, OUTGOING, MISSED }

    override fun equals(other: Any?): Boolean {
        if(this === other)
            return true
        if (other !is CallInfo)
            return false

        if (this.id != other.id) return false
        if (this.phone != other.phone) return false
        if (this.type != other.type) return false
        if (this.duration != other.duration) return false
        if (this.date != other.date) return false

        return true
    }

    override fun hashCode(): Int {
        // A null id (a row not yet inserted) hashes as 0 through Kotlin's nullable hashCode.
        var result = id.hashCode()
        result = 31 * result + phone.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + date.hashCode()
        return result
    }

}
