/*
 * Lets a screen react to the back button, returning a boolean to the caller.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old.extended;

public interface OnBackPressedListener {
    boolean onBackPressed();
}
