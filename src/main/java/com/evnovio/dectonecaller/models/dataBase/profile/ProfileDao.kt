/*
 * Room DAO for profiles_table with suspend methods for writes and single-row reads. It also offers
 * a LiveData list that Room re-emits whenever the table changes.
 */
package com.evnovio.dectonecaller.models.dataBase.profile

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
abstract class ProfileDao {

    @Insert
    abstract suspend fun insert(profile: Profile)

    @Update
    abstract suspend fun update(profile: Profile)

    @Delete
    abstract suspend fun delete(profile: Profile)

    /**
     * LIKE treats % and _ in the argument as wildcards; returns null when nothing matches.
     */
    @Query("SELECT * FROM profiles_table WHERE uuid like :uuid LIMIT 1")
    abstract suspend fun getByUuid(uuid: String): Profile?

    @Query("SELECT * FROM profiles_table ORDER BY id DESC LIMIT 1")
    abstract suspend fun getLastItem(): Profile

    @Query("SELECT * FROM profiles_table ORDER BY id DESC")
    abstract suspend fun getList(): List<Profile>

    @Query("SELECT * FROM profiles_table ORDER BY id DESC")
    abstract fun getListLD(): LiveData<List<Profile>>
}
