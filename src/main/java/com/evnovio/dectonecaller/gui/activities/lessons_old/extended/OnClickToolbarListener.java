/*
 * One callback each for ExtActivityToolbar's close, OK and trash buttons.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old.extended;

public interface OnClickToolbarListener {
    void onClickClose();

    void onClickOk();

    void onClickTrash();
}
