/*
 * Room entity for one lesson day, keyed by day number. Only dataSource and progress are persisted.
 * On construction, the title, description, day image and sound names are resolved by name from
 * Android resources, using the package-level days table of step numbers per day. Because of this,
 * ExtApplication.context must be set before Room or any caller creates an instance. numberOfDay
 * must also lie in 1..days.size. A null dataSource marks the day as unavailable and makes the path
 * builders return null.
 */
package com.evnovio.dectonecaller.models.dataBase.lessons

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.evnovio.dectonecaller.gui.extended.ExtApplication

@Entity(tableName = TABLE_NAME_LESSON_DAY)
class LessonDay( @ColumnInfo(name = LESSON_DAY_NUMBER_OF_DAY, index = true) @PrimaryKey val numberOfDay: Int, @ColumnInfo(name = LESSON_DAY_DATA_SOURCE) var dataSource: String? = null ){

    @ColumnInfo(name = LESSON_DAY_PROGRESS)
    var progress : Int = -1

    @Ignore
    val title : String

    @Ignore
    val description: String

    @Ignore
    val imageDayID : Int

    @Ignore
    val listOfSounds: Array<String>

    fun getAmountSounds () = listOfSounds.size

    val isAvailable : Boolean get() = dataSource != null

    /**
     * With 5 sounds the day is complete only when progress equals 4.
     */
    fun isCompleteDay () : Boolean {
        return progress == getAmountSounds() - 1
    }

    fun getSoundPath (index : Int) : String? {
        // Returns null if the day number is past the days table, the index is past that day's
        // steps, or dataSource is null. For example, dataSource "a/" with step 7 gives
        // "a/step_07.mp3".
        return if( numberOfDay <= days.size && index + 1 <= days[numberOfDay - 1].size && dataSource != null )
            "${ dataSource }step_${ getNumberString(days[numberOfDay - 1][index]) }.mp3"
        else null
    }

    /**
     * Same checks as getSoundPath, but with a .png suffix.
     */
    fun getImagePath (index : Int) : String? {
        return if( numberOfDay <= days.size && index + 1 <= days[numberOfDay - 1].size  && dataSource != null  )
            "${ dataSource }step_${ getNumberString(days[numberOfDay - 1][index]) }.png"
        else null
    }

    /**
     * Maps a day to its two-digit lesson group, so days 1 to 3 give "01"; days outside 1..9 give
     * null.
     */
    private fun getLessonString() : String? {
        return when (numberOfDay) {
            in 1..3 -> "01"
            in 4..6 -> "02"
            in 7..9 -> "03"
            else -> null
        }
    }

    /**
     * Zero-pads to two digits: 7 becomes "07" and 12 stays "12".
     */
    private fun getNumberString(number : Int ) : String = if (number < 10)"0$number" else "$number"

    override fun toString(): String {
        val sb: StringBuilder =  StringBuilder()
        sb.append(" ========== LessonDay =========\n")
                .append("numberOfDay = ").append(numberOfDay ).append("\n")
                .append("dataSource  = ").append(dataSource ).append("\n")
                .append("progress    = ").append(progress ).append("\n")
                .append("list.size   = ").append(listOfSounds.size ).append("\n")
                .append("title       = ").append(title ).append("\n")
                .append("description = ").append(description ).append("\n")
                .append("isAvailable = ").append(isAvailable ).append("\n")
        return sb.toString()
    }

    init {
        val resources = ExtApplication.context.resources
        // Day 3 looks up "d03_title"; a missing name yields id 0, and getString then throws
        // Resources.NotFoundException.
        title = resources.getString(getResourceID("d" + getNumberString(numberOfDay) + "_title", "string"))
        description = resources.getString(getResourceID("d" + getNumberString(numberOfDay) + "_description", "string"))
        imageDayID = getResourceID("png_day_$numberOfDay", "drawable")
        val innerList = Array<String>(days[numberOfDay - 1].size) { "" }
        for (i in innerList.indices) {
            // Day 4 with step 12 resolves the string resource "l02_s12".
            innerList[i] = resources.getString(getResourceID("l" + getLessonString() + "_s" + getNumberString(days[numberOfDay - 1][i]), "string"))
        }
        listOfSounds = innerList
    }

    private fun getResourceID(name: String?, type: String?) : Int{
        // Looks up a resource by name and type in the app's own package, returning 0 when none
        // exists.
        return ExtApplication.context.resources.getIdentifier(name, type, ExtApplication.context.packageName)
    }

}
