/*
 * Shows the outcome of the hearing test: the profile's icon and name, an audiogram with one line
 * per ear, and the degree and description texts from AnalysisAudiogram. The profile comes from the
 * activity-scoped HearingTestViewModel, so it holds whatever SaveProfileFragment stored before
 * navigating here. Both the Back button and the Done button call exit(), which restarts
 * MainActivity and closes the hearing test activity instead of returning to earlier test screens.
 */
package com.evnovio.dectonecaller.gui.activities.hearingTest.basicTest

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.lifecycle.ViewModelProvider
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.main.MainActivity
import com.evnovio.dectonecaller.gui.customViews.GraphBackgroundView
import com.evnovio.dectonecaller.gui.customViews.GraphLegendParams
import com.evnovio.dectonecaller.gui.customViews.GraphLineParams
import com.evnovio.dectonecaller.gui.customViews.GraphView
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.evnovio.dectonecaller.utils.AnalysisAudiogram
import com.evnovio.dectonecaller.utils.FREQUENCIES
import com.evnovio.dectonecaller.utils.getImageProfileEnable

class ResultTestFragment : ExtFragment() {
    private lateinit var viewModel: HearingTestViewModel
    private lateinit var hearingTestActivity: HearingTestActivity

    /**
     * The cast throws ClassCastException if this fragment is hosted by any activity other than
     * HearingTestActivity. The light theme is set here, before onCreateView inflates the layout.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        hearingTestActivity = context as HearingTestActivity

        hearingTestActivity.setThemeLight()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback is tied to this fragment's lifecycle, so Back leaves the whole test through
        // exit() only while this screen is shown.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            exit()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_hearing_test_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is scoped to the activity, so it is the same instance the earlier test fragments
        // wrote to, not a new one.
        viewModel = ViewModelProvider(requireActivity()).get(HearingTestViewModel::class.java)

        val resultProfile = viewModel.profile
        val frequencies = FREQUENCIES.size

        val analysis = AnalysisAudiogram(resultProfile)

        // Each ear's value is shifted up by 100 before plotting, so -20 becomes 80 and 0 becomes
        // 100. The array length follows FREQUENCIES, so the profile arrays need at least that many
        // entries, and `!!` throws if either ear's array is null.
        val resultRightCorrect = DoubleArray(frequencies) { resultProfile.left!![it] + 100 }
        val resultLeftCorrect = DoubleArray(frequencies) { resultProfile.right!![it] + 100 }

        val graphLineParams1 = GraphLineParams(
            resultRightCorrect,
            COLOR_GRAPH_LINE_1,
            false,
            COLOR_GRAPH_LINE_1_GS,
            COLOR_GRAPH_LINE_1_GE
        )
        val graphLineParams2 = GraphLineParams(
            resultLeftCorrect,
            COLOR_GRAPH_LINE_2,
            false,
            COLOR_GRAPH_LINE_2_GS,
            COLOR_GRAPH_LINE_2_GE
        )

        requireView().findViewById<ImageView>(R.id.iv_profile_icon).setImageResource(
            getImageProfileEnable(resultProfile.imageId)
        )

        requireView().findViewById<TextView>(R.id.tv_profile_name).text = resultProfile.name

        // The color-2 line is passed first and the color-1 line second.
        requireView().findViewById<GraphView>(R.id.graph_view).setParams(graphLineParams2, graphLineParams1)

        requireView().findViewById<GraphBackgroundView>(R.id.graph_background).apply {
            // The legend for ht_result_left uses color 1, the same color as the line built from
            // profile.left above.
            val legend1 = GraphLegendParams(getString(R.string.ht_result_left), COLOR_GRAPH_LINE_1, false)
            val legend2 = GraphLegendParams(getString(R.string.ht_result_right), COLOR_GRAPH_LINE_2, false)
            setLegends(legend1, legend2)
        }

        requireView().findViewById<TextView>(R.id.tv_degree_l).text = analysis.getDegreeL()
        requireView().findViewById<TextView>(R.id.tv_degree_r).text = analysis.getDegreeR()
        requireView().findViewById<TextView>(R.id.tv_description_l).text = analysis.getDescriptionL()
        requireView().findViewById<TextView>(R.id.tv_description_r).text = analysis.getDescriptionR()

        requireView().findViewById<TextView>(R.id.tv_done).setOnClickListener {
            exit()
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP means that if a MainActivity instance is already in the task, the
     * activities above it are removed. The from_test_result extra lets MainActivity tell that it
     * was opened from here. finish() then closes the hosting test activity.
     */
    private fun exit() {
        val mainIntent = Intent(requireActivity(), MainActivity::class.java)
        mainIntent.putExtra("from_test_result", true)
        mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(mainIntent)
        requireActivity().finish()
    }

    companion object {
        /**
         * Each color is resolved once, when the companion object is first used, and is then shared
         * by every instance of this fragment.
         */
        private val COLOR_GRAPH_LINE_1 = ExtApplication.getColor(R.color.colorGraphLine_1)
        private val COLOR_GRAPH_LINE_1_GS = ExtApplication.getColor(R.color.colorGraphLine_1_GS)
        private val COLOR_GRAPH_LINE_1_GE = ExtApplication.getColor(R.color.colorGraphLine_1_GE)

        private val COLOR_GRAPH_LINE_2 = ExtApplication.getColor(R.color.colorGraphLine_2)
        private val COLOR_GRAPH_LINE_2_GS = ExtApplication.getColor(R.color.colorGraphLine_2_GS)
        private val COLOR_GRAPH_LINE_2_GE = ExtApplication.getColor(R.color.colorGraphLine_2_GE)
    }
}
