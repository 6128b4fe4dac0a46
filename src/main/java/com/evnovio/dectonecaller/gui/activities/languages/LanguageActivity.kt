/*
 * Hosts the language picker: lays out the screen, gives it a title-only toolbar with the
 * support-language text, then shows a fresh LanguageFragment.
 */
package com.evnovio.dectonecaller.gui.activities.languages

import android.os.Bundle
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.lessons_old.extended.ExtActivityToolbar

class LanguageActivity : ExtActivityToolbar() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_language)
        super.onCreate(savedInstanceState)

        setOnlyTitleType(true, false, false)
        setTextTitle(R.string.tv_support_language)

        showFragment(LanguageFragment(), false)
    }
}
