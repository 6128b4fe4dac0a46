/*
 * Drives the legacy Camera and MediaRecorder through the fragment lifecycle. openCamera is called
 * from onResume, the surface callback and the final permission grant, and it goes on only once all
 * its conditions hold, so whichever of these arrives last starts the preview. The recorder field
 * doubles as the recording state: the button starts a recording when it is null and stops one with
 * keep otherwise. Pausing, losing the surface or closing all stop without keep before the camera
 * is released.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old.fragments

import android.Manifest
import android.content.Context
import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.lessons_old.IRecordVideoListener
import com.evnovio.dectonecaller.gui.activities.lessons_old.SharedViewModel
import com.evnovio.dectonecaller.gui.activities.lessons_old.extended.ExtActivityToolbar
import com.evnovio.dectonecaller.gui.activities.lessons_old.extended.ExtFragmentToolbar
import com.evnovio.dectonecaller.gui.activities.lessons_old.extended.LessonsRepository
import java.io.File
import java.io.IOException

/**
 * Records the video of the current video day with the back camera and the mic: a preview and one
 * button to start and stop. The recording goes to the temporary file and replaces the day's video
 * only once it has stopped well; leaving the screen while recording drops it. The host activity
 * must implement IRecordVideoListener.
 */
@Suppress("DEPRECATION")
class RecordVideoFragment : ExtFragmentToolbar(), SurfaceHolder.Callback {

    private lateinit var sharedViewModel: SharedViewModel
    private var listener: IRecordVideoListener? = null

    private var surfaceHolder: SurfaceHolder? = null
    private var btnRecord: ImageButton? = null

    /**
     * Index picked in openCamera and also used for the CamcorderProfile lookup, so both refer to
     * the same camera.
     */
    private var cameraId = 0
    private var camera: Camera? = null
    /**
     * Clockwise degrees set in openCamera, used for both the preview and the recorder's
     * orientation hint.
     */
    private var orientation = 0
    private var recorder: MediaRecorder? = null
    /**
     * Set for each recording in startRecording and read back in stopRecording to rename or delete
     * the file.
     */
    private var tempPath = ""
    /**
     * Set by the grant of any permission other than the camera one, which in this flow is the
     * audio request.
     */
    private var permitted = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity does not implement IRecordVideoListener.
        listener = context as IRecordVideoListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedViewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.aaal_fragment_record_video, container, false)
        view.findViewById<SurfaceView>(R.id.sv_camera_preview).holder.addCallback(this)
        btnRecord = view.findViewById<ImageButton>(R.id.btn_record).apply {
            setOnClickListener { if (recorder == null) startRecording() else stopRecording(true) }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Camera first; its grant asks for the mic (onPermissionGranted).
        requestRecordVideoPermission()
    }

    override fun onResume() {
        super.onResume()
        openCamera()
    }

    override fun onPause() {
        super.onPause()
        // The recording has to end before the camera is released, because stopRecording relocks
        // the camera the recorder was using.
        stopRecording(false)
        closeCamera()
    }

    override fun onPermissionGranted(permission: String) {
        if (permission == Manifest.permission.CAMERA) {
            requestRecordAudioPermission()
        } else {
            permitted = true
            openCamera()
        }
    }

    override fun onPermissionDenied(permission: String) {
        Toast.makeText(requireContext(), R.string.toast_record_video_permission, Toast.LENGTH_SHORT).show()
        // A denial of either permission closes the screen.
        listener!!.onCloseRecordVideo()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceHolder = holder
        openCamera()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        stopRecording(false)
        closeCamera()
        surfaceHolder = null
    }

    /**
     * Starts the preview once both permissions are granted, the surface exists and the fragment is
     * shown.
     */
    private fun openCamera() {
        val holder = surfaceHolder
        if (!permitted || camera != null || holder == null || !isResumed) return
        try {
            val info = Camera.CameraInfo()
            // First back-facing camera, falling back to index 0 when none is found or no camera is
            // reported.
            cameraId = (0 until Camera.getNumberOfCameras()).firstOrNull {
                Camera.getCameraInfo(it, info)
                info.facing == Camera.CameraInfo.CAMERA_FACING_BACK
            } ?: 0
            // Each probe in the search overwrote info, so it is filled again for the chosen
            // camera.
            Camera.getCameraInfo(cameraId, info)
            val degrees = when (requireActivity().windowManager.defaultDisplay.rotation) {
                Surface.ROTATION_90 -> 90
                Surface.ROTATION_180 -> 180
                Surface.ROTATION_270 -> 270
                else -> 0
            }
            // Display orientation for a back camera: a sensor at 90 with the screen at ROTATION_90
            // gives (90 - 90 + 360) % 360 = 0, and at ROTATION_0 it gives 90. Adding 360 keeps the
            // result non-negative.
            orientation = (info.orientation - degrees + 360) % 360
            Camera.open(cameraId).also { camera = it }.apply {
                setDisplayOrientation(orientation)
                setPreviewDisplay(holder)
                startPreview()
            }
        } catch (e: Exception) {
            // A failed open or preview leaves no half-open camera behind, so a later openCamera
            // can try again.
            closeCamera()
            Toast.makeText(requireContext(), R.string.toast_record_video_failed, Toast.LENGTH_SHORT).show()
        }
    }

    private fun closeCamera() {
        camera?.release()
        camera = null
    }

    private fun startRecording() {
        val cam = camera ?: return
        tempPath = LessonsRepository.getFileNameForVideoTemp()
        if (tempPath.isEmpty()) {
            Toast.makeText(requireContext(), R.string.toast_loading_filed_file_system, Toast.LENGTH_SHORT).show()
            return
        }
        val quality = if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P))
            CamcorderProfile.QUALITY_720P else CamcorderProfile.QUALITY_HIGH
        val rec = MediaRecorder()
        try {
            // The camera must be unlocked before setCamera so MediaRecorder can use it; on any
            // failure below it is locked again so the preview object stays usable.
            cam.unlock()
            rec.setCamera(cam)
            // Sources first, then the profile, then the output file: MediaRecorder requires this
            // order, and setProfile must follow both sources.
            rec.setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
            rec.setVideoSource(MediaRecorder.VideoSource.CAMERA)
            rec.setProfile(CamcorderProfile.get(cameraId, quality))
            rec.setOutputFile(tempPath)
            // camera is non-null only after openCamera ran with a holder, and surfaceDestroyed
            // closes the camera before clearing the holder, so the holder is set here.
            rec.setPreviewDisplay(surfaceHolder!!.surface)
            rec.setOrientationHint(orientation)
            rec.prepare()
            rec.start()
        } catch (e: Exception) {
            rec.release()
            cam.lock()
            Toast.makeText(requireContext(), R.string.toast_record_video_failed, Toast.LENGTH_SHORT).show()
            return
        }
        // Set only after start succeeded, so the button toggle and onPause see a recording only
        // when one is running.
        recorder = rec
        btnRecord?.setImageResource(R.drawable.png_record_active)
    }

    /**
     * With keep, a well stopped recording becomes the day's video and the screen closes; otherwise
     * the temporary file is dropped.
     */
    private fun stopRecording(keep: Boolean) {
        val rec = recorder ?: return
        // Cleared first, so a second call (for example onPause right after surfaceDestroyed)
        // returns at once.
        recorder = null
        // stop() throws when nothing was recorded yet.
        val recorded = try {
            rec.stop()
            true
        } catch (e: RuntimeException) {
            false
        }
        rec.release()
        // Gives the camera back to this process before the preview or a release goes on with it.
        camera?.lock()
        btnRecord?.setImageResource(R.drawable.png_record)

        val temp = File(tempPath)
        // Video files are numbered from 1 while day indexes start at 0.
        val target = LessonsRepository.getFileNameForVideo(sharedViewModel.currentDayIndex + 1)
        // Any failing condition, including a failed rename, falls through to deleting the
        // temporary file.
        if (keep && recorded && target.isNotEmpty() && temp.renameTo(File(target))) {
            listener!!.onCloseRecordVideo()
            return
        }
        temp.delete()
        // Only a requested keep reports failure; discarding on pause or close stays silent.
        if (keep) Toast.makeText(requireContext(), R.string.toast_record_video_failed, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows close only; trash and OK are hidden.
     */
    override fun updateToolbar() {
        (activity as ExtActivityToolbar).setOnlyTitleType(true, false, false)
    }

    override fun onClickClose() {
        stopRecording(false)
        listener!!.onCloseRecordVideo()
    }

    override fun onBackPressed(): Boolean {
        onClickClose()
        return true
    }
}
