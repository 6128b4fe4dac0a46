/*
 * Shows the same profile carousel for the video lesson flow, plus a record button that forwards to
 * the host's onRecordVideo. Tapping a profile sets chosenProfile in the activity-scoped
 * SharedViewModel and then calls onCheckVideoProfile. An empty list, back or close calls
 * onCloseChooseVideoProfile. When the model reports that a video exists for the current day, the
 * button image becomes a frame of that video. The frame is taken with ThumbnailUtils and cut by
 * getCroppedBitmap into a centred square masked to a circle.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old.fragments

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.media.ThumbnailUtils
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.lessons_old.IChooseVideoProfileListener
import com.evnovio.dectonecaller.gui.activities.lessons_old.SharedViewModel
import com.evnovio.dectonecaller.gui.activities.lessons_old.extended.ExtFragmentToolbar
import com.evnovio.dectonecaller.gui.activities.lessons_old.extended.LessonsRepository
import com.evnovio.dectonecaller.gui.recyclerViewConfigurations.rvProfile.ProfileAdapter
import com.evnovio.dectonecaller.gui.recyclerViewConfigurations.rvProfile.ProfileItemDecoration

class ChooseVideoProfileFragment : ExtFragmentToolbar() {

    private var sharedViewModel: SharedViewModel? = null
    private var isChosenNonCenter: Boolean = false
    private var listenerOfProfile: IChooseVideoProfileListener? = null
    /**
     * The button is kept in a field so the thumbnail step below can set its image after the click
     * listener is attached.
     */
    private var recordVideo: ImageButton? = null

    override fun updateToolbar() {
        // do nothing
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The unchecked cast throws ClassCastException when the host activity does not implement
        // IChooseVideoProfileListener.
        listenerOfProfile = context as IChooseVideoProfileListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedViewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.aaal_fragment_choose_profile_video, container, false)
        val rvProfileList = v.findViewById<RecyclerView>(R.id.rv_profiles)

        LinearSnapHelper().attachToRecyclerView(rvProfileList)
        rvProfileList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        rvProfileList.addItemDecoration(ProfileItemDecoration())

        // Each emission replaces the adapter, and observing with viewLifecycleOwner ends updates
        // when the view is destroyed.
        sharedViewModel!!.listProfiles.observe(viewLifecycleOwner, { list ->
            rvProfileList.adapter = ProfileAdapter(list, false) { profile ->
                sharedViewModel!!.chosenProfile = profile
                listenerOfProfile!!.onCheckVideoProfile()
            }
            (rvProfileList.adapter as ProfileAdapter).scrollToChosenProfile()

            // An empty profile list closes this screen straight away.
            if (list.isEmpty()) {
                listenerOfProfile!!.onCloseChooseVideoProfile()
            }
        })

        recordVideo = v.findViewById<ImageButton>(R.id.btn_record_video).apply {
            setOnClickListener {
                listenerOfProfile!!.onRecordVideo()
            }
        }

        // The thumbnail is built only when checkVideoFileExist reports a file. Otherwise the
        // button keeps the image set in the layout.
        if (sharedViewModel!!.checkVideoFileExist()) {
            try {
                // The file name is requested with a 1-based day number: currentDayIndex 0 asks for
                // day 1's video. A null thumbnail becomes a NullPointerException in
                // getVideoThumbnail, and the catch below handles it.
                recordVideo!!.setImageBitmap(
                    getCroppedBitmap(
                        getVideoThumbnail(
                            LessonsRepository.getFileNameForVideo(
                                sharedViewModel!!.currentDayIndex + 1
                            )
                        )
                    )
                )
            } catch (e: NullPointerException) {
                // The video could not be decoded; the button keeps its layout image.
            }
        }

        return v
    }

    override fun onBackPressed(): Boolean {
        listenerOfProfile!!.onCloseChooseVideoProfile()
        return true
    }

    override fun onClickClose() {
        listenerOfProfile!!.onCloseChooseVideoProfile()
    }

    private fun getVideoThumbnail(path: String): Bitmap {
        // The !! turns a null result from createVideoThumbnail into a NullPointerException, which
        // the caller in onCreateView catches.
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND)!!
    }

    /**
     * Builds a square whose side is the shorter edge, with a centred circular mask. For a 240×320 frame the
     * output is 240×240 and the bitmap is drawn at y = -40, so source rows 40..280 show through.
     */
    private fun getCroppedBitmap(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val size = minOf(width, height)
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint=Paint()
        paint.isAntiAlias = true
        // Clearing to fully transparent makes every pixel outside the circle stay transparent in
        // the result.
        canvas.drawARGB(0,0,0,0)
        // Only the alpha of this colour matters. SRC_IN keeps the source bitmap's colours wherever
        // the circle is opaque.
        paint.color = 0xff424242.toInt()

        canvas.drawCircle((size / 2).toFloat(), (size / 2).toFloat(),(size / 2).toFloat(), paint)
        // From here on the bitmap's pixels are kept only where the circle was drawn.
        paint.xfermode = (PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
        // The negative offsets centre the shorter edge. For a 320×240 frame, size is 240, x is -40
        // and y is 0, so source columns 40..280 show through.
        canvas.drawBitmap(bitmap, -((width-size)/2).toFloat(),-((height-size)/2).toFloat() , paint)
        return output
    }

}
