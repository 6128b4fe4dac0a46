/*
 * Builds and shows modal alert dialogs, each with a fixed or formatted message and one or two
 * buttons, and reports the pressed button to a callback as an Int. Each function makes a new
 * AlertDialog.Builder on the given activity and shows the dialog at once. None returns the dialog,
 * so callers cannot dismiss it later. Messages and some titles come from ExtApplication.context,
 * while button labels and other titles are resource ids that the builder resolves. Only the rename
 * dialog inflates a custom layout, and it passes text back along with the button code.
 */
package com.evnovio.dectonecaller.utils

import android.app.Activity
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.extended.ExtApplication

// -1 for cancel(negative)
// 1 for continue(positive)
// function for calling alert dialog
fun adFailCreateChatShow(activity: Activity, callback: ((btn: Int) -> Unit)) {
    // The dialog is not cancelable and has only a positive button. Back and outside taps do
    // nothing, so the user can leave only through OK, which reports 1.
    with(AlertDialog.Builder(activity)) {
        setTitle(R.string.ad_title_warning)
        setCancelable(false)
        setMessage(ExtApplication.context.getString(R.string.ad_message_fail_create_chat))
        setPositiveButton(R.string.ad_button_ok) { _, _ -> callback(1) }
        create().show()
    }
}

/**
 * Same contract as the create-chat failure dialog with a different message: it is not cancelable,
 * and OK reports 1.
 */
fun adFailAcceptChatShow(activity: Activity, callback: ((btn: Int) -> Unit)) {
    with(AlertDialog.Builder(activity)) {
        setTitle(R.string.ad_title_warning)
        setCancelable(false)
        setMessage(ExtApplication.context.getString(R.string.ad_message_fail_accept_chat))
        setPositiveButton(R.string.ad_button_ok) { _, _ -> callback(1) }
        create().show()
    }
}


fun adAcceptChatShow(
    activity: Activity,
    name: String,
    callback: ((btn: Int) -> Unit)
) {

    // The title is the ad_title_any format filled with name. This dialog stays cancelable, so back
    // or an outside tap closes it without calling the callback at all.
    with(AlertDialog.Builder(activity)) {
        setTitle(ExtApplication.context.getString(R.string.ad_title_any,name))
        setMessage(ExtApplication.context.getString(R.string.ad_message_accept_chat))
        setPositiveButton(R.string.ad_button_accept) { _, _ -> callback(1) }
        setNegativeButton(R.string.ad_button_reject) { _, _ -> callback(-1) }
        create().show()
    }
}

/**
 * Not cancelable, and its only button reports -1 rather than 1. Callers of this dialog must branch
 * on the negative code.
 */
fun adNoPermissionsShow(activity: Activity, callback: ((btn: Int) -> Unit)) {
    with(AlertDialog.Builder(activity)) {
        setTitle(R.string.ad_title_warning)
        setCancelable(false)
        setMessage(ExtApplication.context.getString(R.string.ad_message_no_permissions))
        setPositiveButton(R.string.ad_button_ok) { _, _ -> callback(-1) }
        create().show()
    }
}

/**
 * Not cancelable, so OK is the only way out, and it reports 1.
 */
fun adPermissionTryAgainShow(activity: Activity, callback: ((btn: Int) -> Unit)) {
    with(AlertDialog.Builder(activity)) {
        setTitle(R.string.ad_title_warning)
        setCancelable(false)
        setMessage(
            ExtApplication.context.getString(
                R.string.ad_message_permission_try_again
            )
        )
        setPositiveButton(R.string.ad_button_ok) { _, _ -> callback(1) }
        create().show()
    }
}

/**
 * Cancelable confirmation: OK gives 1 and Cancel gives -1. Dismissing it by back or an outside tap
 * gives no callback.
 */
fun adCreateHearingProfile(activity: Activity, callback: ((btn: Int) -> Unit)) {
    with(AlertDialog.Builder(activity)) {
        setTitle(ExtApplication.context.getString(R.string.ad_title_warning))
        setMessage(ExtApplication.context.getString(R.string.ad_message_not_audio_profile))
        setPositiveButton(R.string.ad_button_ok) { _, _ -> callback(1) }
        setNegativeButton(R.string.ad_button_cancel) { _, _ -> callback(-1) }
        create().show()
    }
}

/**
 * Same OK/Cancel contract as above. Dismissing it without a button sends nothing.
 */
fun adDeleteCallInfo(activity: Activity, callback: ((btn: Int) -> Unit)) {
    with(AlertDialog.Builder(activity)) {
        setTitle(ExtApplication.context.getString(R.string.ad_title_warning))
        setMessage(ExtApplication.context.getString(R.string.ad_message_delete_call_info))
        setPositiveButton(R.string.ad_button_ok) { _, _ -> callback(1) }
        setNegativeButton(R.string.ad_button_cancel) { _, _ -> callback(-1) }
        create().show()
    }
}

fun adRenameAccount(
    activity: Activity, oldName: String,
    callback: ((btn: Int, newName: String) -> Unit)
) {
    // A text-entry dialog with only a positive button, so 1 is the only code it sends. Closing it
    // by back or an outside tap skips the callback.
    val builder = AlertDialog.Builder(activity)
    val inflater = activity.layoutInflater
    val dialogLayout = inflater.inflate(R.layout.ad_rename_account, null)
    val editText = dialogLayout.findViewById<EditText>(R.id.edit_text)
    // oldName is only a hint, so the field starts empty, and accepting it untouched reads back an
    // empty string.
    editText.hint = oldName
    with(builder) {
        setTitle(R.string.ad_title_enter_name)
        setView(dialogLayout)
        setPositiveButton(R.string.ad_button_ok) { _, _ ->
            val newName = dialogLayout.findViewById<EditText>(R.id.edit_text).text.toString()
            // Empty input falls back to oldName, so the callback never gets an empty name.
            // Whitespace-only text counts as non-empty and is passed through.
            callback(1, if (newName.isNotEmpty()) newName else oldName)
        }
        create().show()
    }
}

/**
 * There is no callback: OK only closes the dialog, so callers get no signal about when it was
 * seen.
 */
fun adFailedAccessExternalStorage(activity: Activity) {
    AlertDialog.Builder(activity)
        .setTitle(ExtApplication.context.getString(R.string.ad_title_warning))
        .setMessage(ExtApplication.context.getString(R.string.ad_message_fail_access_external_storage))
        .setPositiveButton(R.string.ad_button_ok) { _, _ -> }
        .create()
        .show()
}

/**
 * Chained-builder form of the cancelable OK/Cancel dialog: 1 for OK, -1 for Cancel, nothing on
 * dismissal.
 */
fun adTestDectoneMissed(activity: Activity, callback: ((btn: Int) -> Unit)) {
    AlertDialog.Builder(activity)
        .setTitle(ExtApplication.context.getString(R.string.ad_title_warning))
        .setMessage(ExtApplication.context.getString(R.string.ad_message_test_dectone_missed))
        .setPositiveButton(R.string.ad_button_ok) { _, _ -> callback(1) }
        .setNegativeButton(R.string.ad_button_cancel) { _, _ -> callback(-1) }
        .create()
        .show()
}

/**
 * Same contract as adTestDectoneMissed, with the hearing-test cancel message.
 */
fun adHearingTestCancel(activity: Activity, callback: ((btn: Int) -> Unit)) {
    AlertDialog.Builder(activity)
        .setTitle(ExtApplication.context.getString(R.string.ad_title_warning))
        .setMessage(ExtApplication.context.getString(R.string.ad_message_hearing_test_cancel))
        .setPositiveButton(R.string.ad_button_ok) { _, _ -> callback(1) }
        .setNegativeButton(R.string.ad_button_cancel) { _, _ -> callback(-1) }
        .create()
        .show()
}

/**
 * Not cancelable and single-button, so OK and its 1 are the only way out.
 */
fun adHearingTestCanceled(activity: Activity, callback: ((btn: Int) -> Unit)) {
    AlertDialog.Builder(activity)
        .setTitle(ExtApplication.context.getString(R.string.ad_title_warning))
        .setCancelable(false)
        .setMessage(ExtApplication.context.getString(R.string.ad_message_hearing_test_cancelled))
        .setPositiveButton(R.string.ad_button_ok) { _, _ -> callback(1) }
        .create()
        .show()
}

/**
 * Cancelable OK/Cancel pair reporting 1 or -1. Dismissing it without a button sends nothing.
 */
fun adNoAvailableExpertAll(activity: Activity, callback: ((btn: Int) -> Unit)) {
    AlertDialog.Builder(activity)
        .setTitle(ExtApplication.context.getString(R.string.ad_title_warning))
        .setMessage(ExtApplication.context.getString(R.string.ad_message_expert_no_available_doctor_all))
        .setPositiveButton(R.string.ad_button_ok) { _, _ -> callback(1) }
        .setNegativeButton(R.string.ad_button_cancel) { _, _ -> callback(-1) }
        .create()
        .show()
}

/**
 * Same contract as adNoAvailableExpertAll, with a different message.
 */
fun adNoAvailableExpert(activity: Activity, callback: ((btn: Int) -> Unit)) {
    AlertDialog.Builder(activity)
        .setTitle(ExtApplication.context.getString(R.string.ad_title_warning))
        .setMessage(ExtApplication.context.getString(R.string.ad_message_expert_no_available_doctor))
        .setPositiveButton(R.string.ad_button_ok) { _, _ -> callback(1) }
        .setNegativeButton(R.string.ad_button_cancel) { _, _ -> callback(-1) }
        .create()
        .show()
}

/**
 * Cancelable OK/Cancel pair. A dismissal produces no callback.
 */
fun adAppointmentCancel(activity: Activity, callback: ((btn: Int) -> Unit)) {
    AlertDialog.Builder(activity)
        .setTitle(ExtApplication.context.getString(R.string.ad_title_warning))
        .setMessage(ExtApplication.context.getString(R.string.ad_message_expert_appointment_cancel))
        .setPositiveButton(R.string.ad_button_ok) { _, _ -> callback(1) }
        .setNegativeButton(R.string.ad_button_cancel) { _, _ -> callback(-1) }
        .create()
        .show()
}

/**
 * Same OK/Cancel contract, with the appointment-change message.
 */
fun adAppointmentChange(activity: Activity, callback: ((btn: Int) -> Unit)) {
    AlertDialog.Builder(activity)
        .setTitle(ExtApplication.context.getString(R.string.ad_title_warning))
        .setMessage(ExtApplication.context.getString(R.string.ad_message_expert_appointment_change))
        .setPositiveButton(R.string.ad_button_ok) { _, _ -> callback(1) }
        .setNegativeButton(R.string.ad_button_cancel) { _, _ -> callback(-1) }
        .create()
        .show()
}

/**
 * Same OK/Cancel contract, with the expert-test cancel message.
 */
fun adExpertTextCancel(activity: Activity, callback: ((btn: Int) -> Unit)) {
    AlertDialog.Builder(activity)
        .setTitle(ExtApplication.context.getString(R.string.ad_title_warning))
        .setMessage(ExtApplication.context.getString(R.string.ad_message_expert_test_cancel))
        .setPositiveButton(R.string.ad_button_ok) { _, _ -> callback(1) }
        .setNegativeButton(R.string.ad_button_cancel) { _, _ -> callback(-1) }
        .create()
        .show()
}
