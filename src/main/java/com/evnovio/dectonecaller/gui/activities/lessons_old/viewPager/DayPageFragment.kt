/*
 * Shows one lesson day inside the pager and lets the user either play it or download it first. The
 * page index comes from the fragment arguments, and the day itself is read from the
 * activity-scoped SharedViewModel.listDays, which is observed so that a later update can replace
 * the day or unlock the page. A tap on the play button either hands the index to IStudyDayListener
 * or starts LessonsRepository.loadLesson. The download callbacks post messages to a Handler, which
 * updates the progress ring and brings the button back. onResume redraws a download that is still
 * running and locks the page while the previous day is incomplete.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old.viewPager

import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.lessons_old.SharedViewModel
import com.evnovio.dectonecaller.gui.activities.lessons_old.customViews.ProgressCircular
import com.evnovio.dectonecaller.gui.activities.lessons_old.extended.LessonsRepository
import com.evnovio.dectonecaller.models.dataBase.lessons.LessonDay
import java.util.Locale

class DayPageFragment : Fragment() {
    private var indexPage = -1
    private var lessonDay: LessonDay? = null
    /**
     * Set when a download starts from this page and cleared by the handler on success or error;
     * onResume reads it, together with progress, to redraw the ring after the view returns.
     */
    private var isLoading = false
    private var progress = 0
    private lateinit var tvTitle: TextView
    private lateinit var tvDescription: TextView
    private lateinit var btnPlayDay: ImageButton
    private lateinit var ivCircle: ImageView
    private lateinit var ivImageDay: ImageView
    internal lateinit var progressCircular: ProgressCircular
    private lateinit var tvProgress: TextView
    private lateinit var sharedViewModel: SharedViewModel
    /**
     * Assigned by newInstance, and again by DayPageAdapter.instantiateItem for a page that the
     * fragment manager restored.
     */
    internal lateinit var studyDayListener: IStudyDayListener

    /**
     * Receives the LessonsRepository callbacks as messages: what selects the case below, and obj
     * carries either the percent or the error code.
     */
    internal lateinit var handler: Handler
    /**
     * Twenty values, which is the 4x5 matrix that ColorMatrixColorFilter takes; onResume applies
     * it to the day image while the page is locked.
     */
    private val cmData = floatArrayOf(
        0.3f, 0.59f, 0.11f, 0f, 0f, 0.3f, 0.59f,
        0.11f, 0f, 0f, 0.3f, 0.59f, 0.11f, 0f,
        0f, 0f, 0f, 0f, 1f, 0f
    )
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sharedViewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
        // The index comes from the arguments that newInstance sets, so a page the system restores
        // keeps it. listDays must already hold a value, or this throws.
        indexPage = requireArguments().getInt(KEY_INDEX_PAGE)
        lessonDay = sharedViewModel.listDays.value!![indexPage]
        sharedViewModel.listDays.observe(this) { lessonDays ->
            if (lessonDays == null)
                return@observe
            // When the list size equals indexPage, there is no day for this page, so lessonDay is
            // cleared; for example, with 5 days, page 5 gets null.
            lessonDay = if (sharedViewModel.listDays.value!!.size == indexPage)
                null
            else
                sharedViewModel.listDays.value!![indexPage]
            // onResume draws the lock from the list it finds; a previous day's completion that
            // reaches the list later unlocks the page here.
            if (ivCircle.visibility == View.INVISIBLE && lessonDays[indexPage - 1].isCompleteDay()) {
                ivImageDay.colorFilter = null
                ivImageDay.imageAlpha = 255
                tvProgress.visibility = View.INVISIBLE
                btnPlayDay.visibility = View.VISIBLE
                ivCircle.visibility = View.VISIBLE
            }
        }

        // 0 - загрузка завершена, 1 - прогресс, -1 - ошибка
        handler = Handler { msg ->
            when (msg.what) {
                // Success: hide the ring and the percent, show the play button again, and clear
                // both loading flags so that another download can start.
                0 -> {
                    tvProgress.visibility = View.INVISIBLE
                    btnPlayDay.visibility = View.VISIBLE
                    progressCircular.visibility = View.INVISIBLE
                    sharedViewModel.isLoading = false
                    isLoading = false
                }
                // Progress: store p so that onResume can redraw it; the doubled percent sign in
                // the format prints a single one, so 42 shows as "42%".
                1 -> {
                    val p = msg.obj as Int
                    progress = p
                    progressCircular.setProgress(p)
                    tvProgress.text = String.format(Locale.getDefault(), "$p%%")
                }
                -1 -> {
                    tvProgress.visibility = View.INVISIBLE
                    btnPlayDay.visibility = View.VISIBLE
                    progressCircular.visibility = View.INVISIBLE
                    sharedViewModel.isLoading = false
                    isLoading = false

                    val err = msg.obj as Int
                    // -3 - нет места, -2 - ошибка файловой системы, -1 - ошибка сервера
                    val strErr =
                        when (err) {
                            LessonsRepository.ERROR_NO_FREE_SPACE ->
                                getString(R.string.toast_loading_filed_space)
                            LessonsRepository.ERROR_FILE_SYSTEM ->
                                getString(R.string.toast_loading_filed_file_system)
                            LessonsRepository.ERROR_SERVER_TROUBLE ->
                                getString(R.string.toast_loading_filed_server)
                            else ->
                                null
                        }
                    if (strErr != null)
                        Toast.makeText(requireContext(), strErr, Toast.LENGTH_SHORT).show()
                }
            }
            // Returning true tells Handler that the message has been handled.
            true
        }
    }

    override fun onResume() {
        super.onResume()

        // If the view was rebuilt while a download ran, onCreateView hid the ring, so the ring and
        // the last known percent are restored here.
        if (isLoading) {
            tvProgress.visibility = View.VISIBLE
            btnPlayDay.visibility = View.INVISIBLE

            tvProgress.text = String.format(Locale.getDefault(), "$progress%%")
            progressCircular.visibility = View.VISIBLE
            progressCircular.setProgress(progress)
        }

        // The first page is never locked, and neither is a page whose index equals the list size;
        // any other page stays locked until the day before it is complete, so page 2 stays locked
        // while listDays[1] is incomplete.
        if (indexPage != 0 && indexPage != sharedViewModel.listDays.value!!.size && !sharedViewModel.listDays.value!![indexPage - 1].isCompleteDay()) {
            ivImageDay.colorFilter = ColorMatrixColorFilter(cmData)
            ivImageDay.imageAlpha = 128

            tvProgress.visibility = View.VISIBLE
            tvProgress.text = getString(R.string.tv_day_not_complete)
            btnPlayDay.visibility = View.INVISIBLE
            // An invisible ivCircle is the state that the listDays observer in onCreate checks
            // before unlocking the page.
            ivCircle.visibility = View.INVISIBLE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.aaal_fragment_page_day_of_lesson, container, false)
        tvTitle = rootView.findViewById(R.id.tv_day_title)
        tvDescription = rootView.findViewById(R.id.tv_day_description)
        ivCircle = rootView.findViewById(R.id.iv_background_circle)
        ivImageDay = rootView.findViewById(R.id.iv_image_day)
        progressCircular = rootView.findViewById(R.id.progress_circular)
        progressCircular.visibility = View.INVISIBLE
        tvProgress = rootView.findViewById(R.id.tv_progress)
        tvProgress.visibility = View.INVISIBLE
        btnPlayDay = rootView.findViewById(R.id.btn_play_day)
        btnPlayDay.setOnClickListener {
            // если день доступен, сообщает слушателю о нажатии на кнопку проигрывания
            if (lessonDay!!.isAvailable)
                studyDayListener.onClickSoundDay(indexPage)
            // иначе запускает загрузку дня и ждет результата
            else {
                // Both the shared flag and the local flag are raised before loadLesson starts;
                // only the handler clears them.
                sharedViewModel.isLoading = true
                isLoading = true
                progress = 0
                if (tvProgress != null)
                    tvProgress.text = String.format(Locale.getDefault(), "$progress%%")
                progressCircular.setProgress(0)
                progressCircular.visibility = View.VISIBLE
                tvProgress.visibility = View.VISIBLE
                btnPlayDay.visibility = View.INVISIBLE
                // The callbacks post to handler rather than touching the views, so the view
                // updates run on the thread that built handler in onCreate.
                LessonsRepository.loadLesson(
                    lessonDay!!.numberOfDay,
                    object : LessonsRepository.LessonsRepositoryResult {
                        override fun onSuccess() {
                            handler.sendEmptyMessage(0)
                        }

                        override fun onProgress(progress: Int) {
                            // A percent is posted only when it differs from the one the ring
                            // already shows, which drops repeated reports.
                            if (progressCircular.progress != progress) {
                                val msg = handler.obtainMessage(
                                    1,
                                    progress
                                )
                                handler.sendMessage(msg)
                            }
                        }

                        override fun onError(code: Int) {
                            val msg = handler.obtainMessage(-1, code)
                            handler.sendMessage(msg)
                        }
                    })

            }
        }

        // Title, description and image all come from the lessonDay that onCreate read, so they
        // change only when the view is created again.
        tvTitle.text = lessonDay!!.title
        tvDescription.text = lessonDay!!.description
        btnPlayDay.visibility = View.VISIBLE

        btnPlayDay.visibility = View.VISIBLE
        ivCircle.visibility = View.VISIBLE
        ivImageDay.setImageDrawable(resources.getDrawable(lessonDay!!.imageDayID, null))
        return rootView
    }

    companion object {
        private const val KEY_INDEX_PAGE = "index_page"

        // возвращяет DayPageFragment
        fun newInstance(index: Int, studyDayListener: IStudyDayListener): DayPageFragment {
            val fragment = DayPageFragment()
            fragment.arguments = Bundle().apply { putInt(KEY_INDEX_PAGE, index) }
            // The listener cannot be stored in the Bundle, so it is set as a field and is lost
            // when the page is restored; DayPageAdapter.instantiateItem sets it again.
            fragment.studyDayListener = studyDayListener
            return fragment
        }
    }
}
