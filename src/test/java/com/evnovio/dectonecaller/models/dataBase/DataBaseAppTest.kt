/*
 * Creates a version 1 SQLite file by hand with its two tables, then opens it through Room with the
 * app's own migrations from 1 to 2 and from 2 to 3. The test passes only if the upgraded database
 * holds lesson days numbered 1 to 9. The migrations are read by reflection from DataBaseApp's
 * static fields.
 */
package com.evnovio.dectonecaller.models.dataBase

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.room.migration.Migration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataBaseAppTest {

    @Test
    fun aVersionOneDatabaseUpgradesToTheNineLessonDays() {
        val context = RuntimeEnvironment.getApplication()
        // Version 1 held the calls and the profiles.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("version1"), null).use {
            it.execSQL("CREATE TABLE `callInfoTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `phoneNumber` TEXT NOT NULL, `type` TEXT NOT NULL, `duration` INTEGER NOT NULL, `date` INTEGER NOT NULL)")
            it.execSQL("CREATE TABLE `profiles_table` (`left` TEXT, `right` TEXT, `leftDectone` TEXT, `rightDectone` TEXT, `testedEars` TEXT NOT NULL, `isDectone` INTEGER NOT NULL, `name` TEXT NOT NULL, `imageId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `uuid` TEXT NOT NULL, `dateCreate` INTEGER NOT NULL, `deviceType` TEXT NOT NULL)")
            // Sets the file's user_version, from which Room chooses the migration path starting at
            // 1.
            it.version = 1
        }
        // The app's own migrations, as getInstance adds them.
        val migrations = listOf("migration_1_2", "migration_2_3").map {
            // get(null) reads a static field; isAccessible lets a private field be read.
            DataBaseApp::class.java.getDeclaredField(it).apply { isAccessible = true }.get(null) as Migration
        }
        val db = Room.databaseBuilder(context, DataBaseApp::class.java, "version1")
            .addMigrations(*migrations.toTypedArray()).allowMainThreadQueries().build()
        // Expects exactly nine rows in order 1 to 9, so a missing, extra or duplicate day fails.
        assertEquals((1..9).toList(), db.lessonDayDao().getAllSync().map { it.numberOfDay })
        db.close()
    }
}
