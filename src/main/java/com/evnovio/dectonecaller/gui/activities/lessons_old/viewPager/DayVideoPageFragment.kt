/*
 * Shows one page of a day pager, drawn as playable or greyed out depending on whether its video's
 * day is available. onCreate reads the two indexes, gets the activity-scoped SharedViewModel and
 * observes listDays. Each non-null update writes a course-wide flag into VideoCourseSettings and
 * redraws. onCreateView fills title, description and picture by building resource names from
 * indexVideo. The observer is tied to the fragment's lifecycle, so LiveData delivers only once the
 * fragment is started, after onCreateView has set the views that redraw uses.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old.viewPager

import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.lessons_old.SharedViewModel
import com.evnovio.dectonecaller.gui.activities.lessons_old.customViews.ProgressCircular
import com.evnovio.dectonecaller.gui.extended.ExtApplication

/**
 * Create pages through newInstance: the indexes go in the arguments, so a page the system restores
 * keeps them, and the play button needs studyDayListener set.
 */
class DayVideoPageFragment : Fragment() {

    companion object {
        private const val KEY_INDEX_PAGE = "index_page"
        private const val KEY_INDEX_VIDEO = "index_video"

        /**
         * index is the page position handed back on play clicks, while indexVideo picks the
         * resources and the availability check. The listener is only a field, so a page re-created
         * from its arguments has it null until it is set again.
         */
        fun newInstance(index: Int, indexVideo: Int, studyDayListener: IStudyDayListener) : DayVideoPageFragment {
            val fragment = DayVideoPageFragment()
            fragment.arguments = Bundle().apply {
                putInt(KEY_INDEX_PAGE, index)
                putInt(KEY_INDEX_VIDEO, indexVideo)
            }
            fragment.studyDayListener = studyDayListener
            return fragment
        }
    }

    private var sharedViewModel : SharedViewModel? = null
    private var videoSettings : VideoCourseSettings? = null

    private var ivImageDay: ImageView? = null
    private var ivCircle: ImageView? = null
    private var tvTitle: TextView? = null
    private var tvDescription: TextView? = null
    private var btnPlayDay: ImageButton? = null

    private var progressCircular: ProgressCircular? = null
    private var tvProgress: TextView? = null

    internal var studyDayListener: IStudyDayListener? = null

    /**
     * Both stay -1 until onCreate reads them. Bundle.getInt returns 0 if a key is absent.
     */
    private var indexPage = -1
    private var indexVideo= -1
    private val matrixPixel = 0.3f
    // Grayscale color matrix applied to days that are not available yet
    private val cmData = floatArrayOf(matrixPixel, 0.59f, 0.11f, 0f, 0f,
                                      matrixPixel, 0.59f, 0.11f, 0f, 0f,
                                      matrixPixel, 0.59f, 0.11f, 0f, 0f,
                                      0f, 0f, 0f, 1f, 0f)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        indexPage = requireArguments().getInt(KEY_INDEX_PAGE)
        indexVideo = requireArguments().getInt(KEY_INDEX_VIDEO)
        sharedViewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
        videoSettings = VideoCourseSettings.getInstance()
        sharedViewModel!!.listDays.observe(this, {
            if(it == null)
                return@observe
            // Only the last day's completion sets the flag. It is written before redraw so that
            // isVideoDayAvailable sees the new value.
            videoSettings!!.setIsVideoCourseAvailable(it[it.size - 1].isCompleteDay())
            redraw()
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.aaal_fragment_page_day_of_lesson, container, false)
        tvTitle = view.findViewById(R.id.tv_day_title)
        tvDescription = view.findViewById(R.id.tv_day_description)
        ivCircle = view.findViewById(R.id.iv_background_circle)
        ivImageDay = view.findViewById(R.id.iv_image_day)

        progressCircular = view.findViewById(R.id.progress_circular)
        // The progress circle is never shown again in this class. tvProgress is hidden until
        // redraw decides.
        progressCircular!!.visibility = View.INVISIBLE

        tvProgress = view.findViewById(R.id.tv_progress)
        tvProgress!!.visibility = View.INVISIBLE


        btnPlayDay = view.findViewById(R.id.btn_play_day)
        btnPlayDay!!.setOnClickListener {
            // Reports the page position, not indexVideo.
            studyDayListener!!.onClickVideoDay(indexPage)
        }

        val resource = ExtApplication.getContext().resources

        // For example, indexVideo 3 gives "d103_title" and 12 gives "d112_title". Every index
        // needs a matching string, because getIdentifier returns 0 for an unknown name and
        // getString then throws.
        val resID = resource.getIdentifier("d1" + getNumberString(indexVideo) + "_title", "string", ExtApplication.getContext().packageName)
        tvTitle!!.text = resource.getString(resID)

        val resID2 = resource.getIdentifier("d1" + getNumberString(indexVideo) + "_description", "string", ExtApplication.getContext().packageName)
        tvDescription!!.text = resource.getString(resID2)

        btnPlayDay!!.visibility = View.VISIBLE
        ivCircle!!.visibility = View.VISIBLE

        // With indexVideo 3 this looks up the drawable "png_day_103".
        ivImageDay!!.setImageDrawable(resource.getDrawable(resource.getIdentifier("png_day_1" + getNumberString(indexVideo), "drawable", ExtApplication.getContext().packageName), null))

        return view
    }

    override fun onResume() {
        super.onResume()
        redraw()
    }

    private fun redraw() {
        if(videoSettings!!.isVideoDayAvailable(indexVideo)) {
            // Clears the filter and alpha left by an earlier greyed-out draw, since the same views
            // are reused.
            ivImageDay!!.clearColorFilter()
            ivImageDay!!.imageAlpha = 255
            tvProgress!!.visibility = View.INVISIBLE
            btnPlayDay!!.visibility = View.VISIBLE
            ivCircle!!.visibility = View.VISIBLE
        } else {
            ivImageDay!!.colorFilter = ColorMatrixColorFilter(cmData)
            // 128 of 255 draws the picture at about half opacity.
            ivImageDay!!.imageAlpha = 128
            tvProgress!!.visibility = View.VISIBLE
            tvProgress!!.text = getString(R.string.tv_day_not_complete)
            btnPlayDay!!.visibility = View.INVISIBLE
            ivCircle!!.visibility = View.INVISIBLE
        }
    }

    private fun getNumberString(number : Int) : String {
        // Pads to two digits, so 5 becomes "05" while 10 and above are unchanged.
        return if(number < 10) "0$number" else "$number"
    }

}
