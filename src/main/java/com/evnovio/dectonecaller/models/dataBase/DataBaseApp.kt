/*
 * Declares the Room database holding call info, profiles, lesson days and chat messages, all
 * reached through getInstance. The first call builds a single shared instance, which the other
 * callers then reuse. On a fresh install, onCreate seeds lesson days 1 to MAX_DAYS. Databases at
 * older versions reach version 3 through the two migrations, and migration_1_2 seeds the same
 * days.
 */
package com.evnovio.dectonecaller.models.dataBase

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.evnovio.dectonecaller.gui.activities.new_chat.repo.NewChatMessage
import com.evnovio.dectonecaller.gui.activities.new_chat.repo.NewChatMessageDao
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.dataBase.callInfo.CallInfo
import com.evnovio.dectonecaller.models.dataBase.callInfo.CallInfoDao
import com.evnovio.dectonecaller.models.dataBase.lessons.LessonDay
import com.evnovio.dectonecaller.models.dataBase.lessons.LessonDayDao
import com.evnovio.dectonecaller.models.dataBase.profile.Profile
import com.evnovio.dectonecaller.models.dataBase.profile.ProfileDao
import com.evnovio.dectonecaller.utils.MyLog
import java.util.concurrent.Executors

/**
 * Raising this version requires a matching Migration in addMigrations. Otherwise Room fails to
 * open an existing older database.
 */
@Database(
    entities = [CallInfo::class, Profile::class, LessonDay::class, NewChatMessage::class],
    version = 3
)
@TypeConverters(Converters::class)
abstract class DataBaseApp :RoomDatabase(){
    companion object{
        private val LOG_TAG = DataBaseApp::class.java.simpleName
        private const val LOG_SHOW = true

        private var dataBase: DataBaseApp? = null
        /**
         * Synchronized, so concurrent first calls cannot build two instances.
         */
        @Synchronized
        fun getInstance():DataBaseApp{
            dataBase = dataBase ?: Room.databaseBuilder(
                ExtApplication.context,
                DataBaseApp::class.java,"database"
            ).addCallback(object : RoomDatabase.Callback() {
                override fun onCreate(db: SupportSQLiteDatabase) {
                    super.onCreate(db)
                    MyLog.d(LOG_TAG, "The database was created for the first time", LOG_SHOW)
                    // The seeding insert runs on a separate thread, outside the callback that is
                    // opening the database. It reaches the database again through getInstance.
                    val executor = Executors.newSingleThreadScheduledExecutor()
                    executor.execute {
                        // Builds LessonDay(1) through LessonDay(MAX_DAYS), which are days 1 to 9.
                        getInstance().lessonDayDao().insertSync(*Array<LessonDay>(MAX_DAYS) { LessonDay(it+1) })

                    }
                    // shutdown lets the queued insert finish and then lets the thread end.
                    executor.shutdown()


                }
            }).addMigrations(migration_1_2, migration_2_3). build()

            return dataBase as DataBaseApp
        }

        /**
         * Shared by onCreate and migration_1_2, so new and upgraded databases get the same days.
         */
        private const val MAX_DAYS = 9

        private val migration_1_2 = object: Migration(1,2){
            override fun migrate(database: SupportSQLiteDatabase) {
                MyLog.d("DataBaseApp", "Мирграция 1 -> 2", LOG_SHOW)
                // This schema, the index on numberOfDay included, must match what Room expects for
                // LessonDay, or schema validation fails after the migration.
                database.execSQL("CREATE TABLE IF NOT EXISTS `lessonDay` (`numberOfDay` INTEGER NOT NULL, `dataSource` TEXT, `progress` INTEGER NOT NULL, PRIMARY KEY(`numberOfDay`))")
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_lessonDay_numberOfDay` ON `lessonDay` (`numberOfDay`)")
                // All nine inserts commit together. If an insert throws, endTransaction is never
                // reached and the rows are not committed.
                database.beginTransaction()
                for (i in 1 until MAX_DAYS+1){
                    val contentValues = ContentValues()
                    contentValues.put("numberOfDay",i)
                    contentValues.putNull("dataSource")
                    contentValues.put("progress",-1)

                    // These rows match the onCreate seed except that progress is stored as -1.
                    database.insert("lessonDay",SQLiteDatabase.CONFLICT_NONE,contentValues)
                }
                database.setTransactionSuccessful()
                database.endTransaction()
            }
        }
        /**
         * Creates an empty table whose schema must match the NewChatMessage entity for Room's
         * validation to pass.
         */
        private val migration_2_3 = object : Migration(2,3){
            override fun migrate(database: SupportSQLiteDatabase) {
                MyLog.d("DataBaseApp", "Мирграция 2 -> 3", LOG_SHOW)
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `new_chat_table` (`id` INTEGER NOT NULL, " +
                            "`content` TEXT NOT NULL, `sender` INTEGER NOT NULL, `date` TEXT NOT NULL, " +
                            "`isRead` INTEGER NOT NULL, PRIMARY KEY(`id`))"
                )
            }
        }

    }
    /**
     * Room supplies these DAO implementations, and each one works on the instance it came from.
     */
    abstract fun callInfoDao():CallInfoDao
    abstract fun profileDao(): ProfileDao
    abstract fun lessonDayDao(): LessonDayDao
    abstract fun newChatMessageDao(): NewChatMessageDao
}
