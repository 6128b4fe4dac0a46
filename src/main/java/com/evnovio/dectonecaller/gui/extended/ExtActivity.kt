/*
 * Serves as an activity base that lets a caller switch between a light and a dark style and window
 * background, and that shows a shared modal progress dialog. setThemeLight or setThemeDark records
 * the choice and sets the window background, and getTheme then applies the matching style overlay
 * each time it is called.
 */
package com.evnovio.dectonecaller.gui.extended

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.evnovio.dectonecaller.R

open class ExtActivity : AppCompatActivity() {
    companion object {
        @JvmField
        val THEME_DARK = R.drawable.background_theme_dark
        @JvmField
        val THEME_LIGHT = R.drawable.background_theme_light
    }

    /**
     * The dialog is built on first use only, and its transparent window background leaves just the
     * inflated layout visible.
     */
    private val progressDialog by lazy {
        AlertDialog
            .Builder(this)
            .setView(layoutInflater.inflate(R.layout.ad_progress, null))
            .create().apply { window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }
    }

    /**
     * This stays true until a setTheme call, so getTheme returns the unmodified theme before then.
     */
    private var isDefaultTheme = true
    private var newTheme = THEME_DARK

    fun setThemeLight() {
        newTheme = THEME_LIGHT
        window.setBackgroundDrawableResource(THEME_LIGHT)
        isDefaultTheme = false
    }

    fun setThemeDark() {
        newTheme = THEME_DARK
        window.setBackgroundDrawableResource(THEME_DARK)
        isDefaultTheme = false
    }

    override fun getTheme(): Resources.Theme {
        val theme = super.getTheme()!!

        if (newTheme == THEME_LIGHT && !isDefaultTheme) {
            theme.applyStyle(R.style.AppThemeLight, true)
        }

        if (newTheme == THEME_DARK && !isDefaultTheme) {
            theme.applyStyle(R.style.AppThemeDark, true)
        }

        return theme
    }

    fun progressShow() {
        progressDialog.show()
    }

    fun progressDismiss() {
        progressDialog.dismiss()
    }
}
