/*
 * Room entity for a hearing profile: left and right curves plus separate Dectone curves, which
 * ears were tested, display name and image. The clone methods copy every array, so edits to a
 * copy's curves leave the source profile unchanged.
 */
package com.evnovio.dectonecaller.models.dataBase.profile

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.evnovio.dectonecaller.utils.FREQUENCIES
import java.util.UUID

@Entity(tableName = "profiles_table")
data class Profile(
    val left: DoubleArray?,
    val right: DoubleArray?,
    val leftDectone: DoubleArray?,
    val rightDectone: DoubleArray?,
    val testedEars: TestedEars,
    val isDectone: Boolean,
    var name: String,
    var imageId: Int,
    @PrimaryKey(autoGenerate = true) val id: Long? = null,
    @ColumnInfo val uuid: String = UUID.randomUUID().toString(),
    val dateCreate: Long = System.currentTimeMillis(),
    val deviceType: DeviceType = DeviceType.ALL
) {

    enum class TestedEars { ONLY_LEFT, ONLY_RIGHT, BOTH }
    enum class DeviceType { BLUETOOTH, HEADSET, ALL }

    /**
     * Keeps id and uuid, so passing the copy to update rewrites the same row instead of adding a
     * new one.
     */
    fun cloneProfile(): Profile = Profile(
        left?.clone(),
        right?.clone(),
        leftDectone?.clone(),
        rightDectone?.clone(),
        testedEars,
        isDectone,
        name,
        imageId,
        id,
        uuid,
        dateCreate,
        deviceType
    )

    // Keeps the measured curves and resets both Dectone curves to -60 dB for every frequency
    fun cloneForDectone(): Profile = Profile(
        left?.clone(),
        right?.clone(),
        leftDectone = DoubleArray(FREQUENCIES.size) { _ -> -60.0 },
        rightDectone = DoubleArray(FREQUENCIES.size) { _ -> -60.0 },
        testedEars,
        isDectone = true,
        name,
        imageId,
        id,
        uuid,
        dateCreate,
        deviceType
    )
}
