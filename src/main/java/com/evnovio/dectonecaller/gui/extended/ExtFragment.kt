/*
 * Base fragment that makes the host's status bar transparent on attach and offers helpers that
 * hide the soft keyboard.
 */
package com.evnovio.dectonecaller.gui.extended

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

open class ExtFragment : Fragment() {

    /**
     * The host must be an ExtActivity; any other context makes the cast throw ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as ExtActivity).window.statusBarColor = ExtApplication.getColor(android.R.color.transparent)
    }

    /**
     * Hides the keyboard only when some view in the activity has focus; otherwise nothing happens.
     */
    fun keyboardHide() {
        val manager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val currentFocus = requireActivity().currentFocus
        if (currentFocus != null) {
            manager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        }
    }

    fun keyboardHide(view: View) {
        val manager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
