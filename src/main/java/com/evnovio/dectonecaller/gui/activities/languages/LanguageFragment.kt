/*
 * Lets the user pick an app language and then returns to MainActivity. A LanguageAdapter fills the
 * list. OK reads the adapter's checked name and, if there is one, applies it through Lingver
 * before restarting MainActivity. Close and the system back button restart MainActivity without
 * changing the locale. Every exit path starts MainActivity with the same marker extra and finishes
 * the host activity.
 */
package com.evnovio.dectonecaller.gui.activities.languages

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.activity.OnBackPressedCallback
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.lessons_old.extended.ExtActivityToolbar
import com.evnovio.dectonecaller.gui.activities.lessons_old.extended.ExtFragmentToolbar
import com.evnovio.dectonecaller.gui.activities.main.MainActivity
import com.yariksoffice.lingver.Lingver

class LanguageFragment : ExtFragmentToolbar() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback is tied to this fragment's lifecycle, so back presses are intercepted only
        // while the fragment is started and stop being intercepted once it is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    startActivity(getIntentForStartActivity(requireActivity()))
                    requireActivity().finish()
                }
            }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_language, container, false)

        val adapter = LanguageAdapter(requireContext())

        rootView.findViewById<ListView>(R.id.lv_language).apply {
            choiceMode = ListView.CHOICE_MODE_SINGLE
            this.adapter = adapter
        }

        return rootView
    }

    override fun updateToolbar() {
        (activity as ExtActivityToolbar).run {
            setOnlyTitleType(true, false, true)
            setTextTitle(R.string.tv_support_language)
        }
    }

    override fun onClickClose() {
        startActivity(getIntentForStartActivity(requireActivity()))
        requireActivity().finish()
    }

    override fun onClickOk() {
        // The adapter is fetched back from the ListView, so this relies on onCreateView having set
        // a LanguageAdapter.
        val language = (requireView().findViewById<ListView>(R.id.lv_language).adapter as LanguageAdapter)
            .getLanguageName()
        // A null name means no row was checked, so the current locale is left as it is.
        if (language != null) {
            Lingver.getInstance().setLocale(requireContext(), language)
        }

        startActivity(getIntentForStartActivity(requireActivity()))
        requireActivity().finish()
    }

    private fun getIntentForStartActivity(activity: Activity): Intent {
        val intent = Intent(activity, MainActivity::class.java)
        // A boolean extra marking that MainActivity was launched from this language screen.
        intent.putExtra("open_from_langs", true)
        return intent
    }
}
