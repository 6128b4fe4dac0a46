/*
 * Room DAO for lesson days that pairs blocking "Sync" calls, which must run off the main thread,
 * with LiveData "Async" variants that re-emit when the table changes. IGNORE on insert keeps rows
 * that already exist, so seeding again does not reset progress or dataSource. Updates match rows
 * by the numberOfDay primary key.
 */
package com.evnovio.dectonecaller.models.dataBase.lessons

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface LessonDayDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertSync ( vararg lessonDays: LessonDay )

    @Query("SELECT * FROM $TABLE_NAME_LESSON_DAY")
    fun getAllAsync() : LiveData<List<LessonDay>>

    @Query("SELECT * FROM $TABLE_NAME_LESSON_DAY")
    fun getAllSync() : List<LessonDay>

    @Update
    fun updateSync (day : LessonDay )

    @Update
    fun updateListSync (days : List<LessonDay> )

    @Query("SELECT * FROM $TABLE_NAME_LESSON_DAY WHERE $LESSON_DAY_NUMBER_OF_DAY = :numberOfDay")
    fun getDaySync(numberOfDay : Int) : LessonDay

    @Query("SELECT * FROM $TABLE_NAME_LESSON_DAY WHERE $LESSON_DAY_NUMBER_OF_DAY = :numberOfDay")
    fun getDayAsync(numberOfDay : Int) : LiveData<LessonDay>

    // Reads the number of stored days
    @Query("SELECT COUNT(*) FROM $TABLE_NAME_LESSON_DAY")
    fun getCountTableSync () : Long

    /**
     * Both bounds are inclusive and results come back in day order, so min 4 and max 6 yields days
     * 4, 5 and 6.
     */
    @Query("SELECT * FROM $TABLE_NAME_LESSON_DAY WHERE $LESSON_DAY_NUMBER_OF_DAY >= :min AND $LESSON_DAY_NUMBER_OF_DAY <= :max ORDER BY $LESSON_DAY_NUMBER_OF_DAY ASC")
    fun getDaysBetweenAsync(min : Int, max : Int) : LiveData<List<LessonDay>>

    @Query("SELECT * FROM $TABLE_NAME_LESSON_DAY WHERE $LESSON_DAY_NUMBER_OF_DAY >= :min AND $LESSON_DAY_NUMBER_OF_DAY <= :max ORDER BY $LESSON_DAY_NUMBER_OF_DAY ASC")
    fun getDaysBetweenSync(min : Int, max : Int) : List<LessonDay>

}
