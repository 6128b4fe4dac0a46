/*
 * Room DAO over callInfoTable with suspend calls to insert, read all rows or the rows for one
 * phone number, and delete by primary key, plus a LiveData view of the whole table.
 */
package com.evnovio.dectonecaller.models.dataBase.callInfo

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
abstract class CallInfoDao {

    /**
     * REPLACE overwrites a row that has the same id, and the returned Long is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(callInfo : CallInfo) : Long

    @Query("SELECT * FROM callInfoTable WHERE phoneNumber = :phoneNumber")
    abstract suspend fun getListByPhone(phoneNumber : String) : List<CallInfo>

    @Query("SELECT * FROM callInfoTable")
    abstract suspend fun getList() : List<CallInfo>

    /**
     * Not suspend, because Room runs the query itself and emits again whenever the table changes.
     */
    @Query("SELECT * FROM callInfoTable")
    abstract fun getListLD() : LiveData<List<CallInfo>>

    @Delete
    abstract suspend fun delete(callInfo : CallInfo)
}
