/*
 * Base fragment that supplies empty toolbar and back-press hooks, plus a shared flow for camera
 * and microphone permissions. updateToolbar runs once the view is created, and subclasses override
 * it along with the click hooks. The two request methods pass a permission that is already granted
 * straight to onPermissionGranted. Otherwise they ask the system with request code 3752.
 * onRequestPermissionsResult then routes each returned permission to onPermissionGranted or
 * onPermissionDenied.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old.extended

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.evnovio.dectonecaller.gui.extended.ExtFragment

open class ExtFragmentToolbar : ExtFragment(), OnClickToolbarListener, OnBackPressedListener {


    // Permissions
    private var mFlagShowStandardPermission = false


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateToolbar()
    }


    // Toolbar
    open fun updateToolbar() {}


    override fun onClickTrash() {}

    override fun onClickClose() {}

    override fun onClickOk() {}


    /**
     * By default, back is reported as not handled.
     */
    override fun onBackPressed(): Boolean {
        return false
    }

    // Permissions
    fun requestRecordVideoPermission() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(Manifest.permission.CAMERA)
        } else {
            // Stores whether a rationale should be shown, read before the system dialog appears.
            mFlagShowStandardPermission = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
            requestPermissions(arrayOf(Manifest.permission.CAMERA), CODE_REQUEST_PERMISSION)
        }
    }


    fun requestRecordAudioPermission() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(Manifest.permission.RECORD_AUDIO)
        } else {
            mFlagShowStandardPermission = shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)
            requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), CODE_REQUEST_PERMISSION)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results carrying any other request code are passed to super and otherwise ignored.
        if (requestCode == CODE_REQUEST_PERMISSION) {
            for (i in permissions.indices) {
                // A permission with no matching result entry counts as denied. For example, an
                // empty grantResults reports every permission as denied.
                if (i < grantResults.size && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(permissions[i])
                } else {
                    onPermissionDenied(permissions[i])
                }
            }
        }
    }

    open fun onPermissionDenied(permission: String) {}

    open fun onPermissionGranted(permission: String) {}


    companion object {
        const val CODE_REQUEST_PERMISSION = 3752
    }
}
