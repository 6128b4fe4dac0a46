package com.evnovio.dectonecaller.gui.activities.lessons_old.viewPager

import androidx.preference.PreferenceManager
import com.evnovio.dectonecaller.gui.extended.ExtApplication

/**
 * Which video days are open, kept in the app's preferences. Video 1 opens with the whole sound
 * course (its last day complete); video n opens once setVideoDayCompleted(n) was called, which
 * playing video n - 1 does.
 */
class VideoCourseSettings private constructor() {

    private val preferences = PreferenceManager.getDefaultSharedPreferences(ExtApplication.getContext())

    fun setIsVideoCourseAvailable(available: Boolean) {
        preferences.edit().putBoolean(SP_VIDEO_COURSE_AVAILABLE, available).apply()
    }

    fun isVideoDayAvailable(indexVideo: Int): Boolean {
        if (!preferences.getBoolean(SP_VIDEO_COURSE_AVAILABLE, false)) return false
        return indexVideo <= preferences.getInt(SP_VIDEO_DAY_OPENED, 1)
    }

    fun setVideoDayCompleted(indexVideo: Int) {
        // Days only open: playing an earlier video again keeps the later ones open.
        if (indexVideo > preferences.getInt(SP_VIDEO_DAY_OPENED, 1)) {
            preferences.edit().putInt(SP_VIDEO_DAY_OPENED, indexVideo).apply()
        }
    }

    companion object {
        private const val SP_VIDEO_COURSE_AVAILABLE = "SP Video Course Available"
        private const val SP_VIDEO_DAY_OPENED = "SP Video Day Opened"

        private var instance: VideoCourseSettings? = null

        @JvmStatic
        fun getInstance(): VideoCourseSettings {
            return instance ?: VideoCourseSettings().also { instance = it }
        }
    }
}
