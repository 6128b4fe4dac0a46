/*
 * Lists the saved hearing profiles in a horizontal, snapping carousel and renders the selected
 * one. For that profile it draws left and right curves on a graph, fills degree and description
 * text from AnalysisAudiogram, and makes it the current profile for audio effects. The observer on
 * the view model's profile list builds a new adapter on each change, scrolls to the chosen profile
 * and renders it. When the list becomes empty, it shows a toast and goes back instead. The delete
 * button and the two option rows read the adapter's current profile at click time. The option rows
 * send users without a subscription to the purchase screen, opened at a given start page.
 */
package com.evnovio.dectonecaller.gui.activities.main.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.main.MainViewModel
import com.evnovio.dectonecaller.gui.activities.purchases.simple.PurchaseActivity
import com.evnovio.dectonecaller.gui.customViews.GraphBackgroundView
import com.evnovio.dectonecaller.gui.customViews.GraphLegendParams
import com.evnovio.dectonecaller.gui.customViews.GraphLineParams
import com.evnovio.dectonecaller.gui.customViews.GraphView
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.evnovio.dectonecaller.gui.recyclerViewConfigurations.rvProfile.ProfileAdapter
import com.evnovio.dectonecaller.gui.recyclerViewConfigurations.rvProfile.ProfileItemDecoration
import com.evnovio.dectonecaller.models.dataBase.profile.Profile
import com.evnovio.dectonecaller.utils.AnalysisAudiogram
import com.evnovio.dectonecaller.utils.FREQUENCIES

class SettingsProfilesFragment : ExtFragment() {

    companion object {
        /**
         * Resolved once, on the first use of the companion object. The _1 colors style the left
         * ear and the _2 colors the right. The GS and GE values are passed as the last two
         * GraphLineParams arguments.
         */
        private val COLOR_GRAPH_LINE_1 = ExtApplication.getColor(R.color.colorGraphLine_1)
        private val COLOR_GRAPH_LINE_1_GS = ExtApplication.getColor(R.color.colorGraphLine_1_GS)
        private val COLOR_GRAPH_LINE_1_GE = ExtApplication.getColor(R.color.colorGraphLine_1_GE)
        private val COLOR_GRAPH_LINE_2 = ExtApplication.getColor(R.color.colorGraphLine_2)
        private val COLOR_GRAPH_LINE_2_GS = ExtApplication.getColor(R.color.colorGraphLine_2_GS)
        private val COLOR_GRAPH_LINE_2_GE = ExtApplication.getColor(R.color.colorGraphLine_2_GE)
    }

    /**
     * Scoped to the activity through requireActivity(), so the profile list, profileToChange and
     * audioEffects live beyond this fragment's view. It must be assigned before the observer or
     * any click handler runs.
     */
    private lateinit var viewModel: MainViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings_profiles, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Make recycler view to be snap
        LinearSnapHelper().attachToRecyclerView(requireView().findViewById(R.id.rv_profiles))

        // Setup recycler view
        requireView().findViewById<RecyclerView>(R.id.rv_profiles).apply {
            // Horizontal layout. Together with the LinearSnapHelper attached above, a scroll
            // settles on one profile card.
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(ProfileItemDecoration())
        }

        // Get viewModel
        viewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)

        // Observe changes of profiles list
        viewModel.profileList.observe(viewLifecycleOwner)
        {
            // If list is empty
            if (it.isEmpty()) {
                // Show toast
                Toast.makeText(
                    requireContext(),
                    getString(R.string.settings_profiles_toast_delete_last_profile),
                    Toast.LENGTH_SHORT
                ).show()

                // Back
                requireActivity().onBackPressed()

                // Return
                return@observe
            }

            // Set adapter
            requireView().findViewById<RecyclerView>(R.id.rv_profiles).adapter = ProfileAdapter(it) { profile -> onClickProfile(profile) }

            // Get profile adapter
            val profileAdapter = requireView().findViewById<RecyclerView>(R.id.rv_profiles).adapter as ProfileAdapter

            // Scroll to chosen profile
            profileAdapter.scrollToChosenProfile()

            // Show data of the current profile
            onClickProfile(profileAdapter.getCurrentProfile())
        }

        // Set listener for back
        requireView().findViewById<ImageView>(R.id.iv_toolbar_back).setOnClickListener { requireActivity().onBackPressed() }

        // Set listener for delete
        requireView().findViewById<ImageView>(R.id.iv_toolbar_delete).setOnClickListener {
            // Deletes whichever profile the adapter reports as current. If the deletion updates
            // profileList, the observer rebuilds the carousel, or leaves the screen when no
            // profile remains.
            viewModel.deleteProfile((requireView().findViewById<RecyclerView>(R.id.rv_profiles).adapter as ProfileAdapter).getCurrentProfile())
        }
    }

    /**
     * Renders one profile into the graph, the legend and the diagnosis texts, and marks it current
     * in the audio effects. It also re-registers both option-row click listeners, replacing the
     * previous ones on every call.
     */
    private fun onClickProfile(profile: Profile) {
        // Set graph lines
        val leftFrequencies = DoubleArray(FREQUENCIES.size) { i -> profile.left!![i] + 100 }
        val rightFrequencies = DoubleArray(FREQUENCIES.size) { i -> profile.right!![i] + 100 }

        val lineLeftParams = GraphLineParams(
            leftFrequencies,
            COLOR_GRAPH_LINE_1,
            false,
            COLOR_GRAPH_LINE_1_GS,
            COLOR_GRAPH_LINE_1_GE
        )

        val lineRightParams = GraphLineParams(
            rightFrequencies,
            COLOR_GRAPH_LINE_2,
            false,
            COLOR_GRAPH_LINE_2_GS,
            COLOR_GRAPH_LINE_2_GE
        )

        // Dectone profiles add two more lines that reuse the left and right colors, with the third
        // argument set to true. They are passed after the base lines, in the order right, left,
        // left dectone, right dectone.
        if (profile.isDectone) {
            val leftDectoneFrequencies = DoubleArray(FREQUENCIES.size) { i -> profile.leftDectone!![i] + 100 }
            val rightDectoneFrequencies = DoubleArray(FREQUENCIES.size) { i -> profile.rightDectone!![i] + 100 }

            val lineLeftDectoneParams = GraphLineParams(
                leftDectoneFrequencies,
                COLOR_GRAPH_LINE_1,
                true,
                COLOR_GRAPH_LINE_1_GS,
                COLOR_GRAPH_LINE_1_GE
            )

            val lineRightDectoneParams = GraphLineParams(
                rightDectoneFrequencies,
                COLOR_GRAPH_LINE_2,
                true,
                COLOR_GRAPH_LINE_2_GS,
                COLOR_GRAPH_LINE_2_GE
            )
            requireView().findViewById<GraphView>(R.id.graph_view)
                .setParams(lineRightParams, lineLeftParams, lineLeftDectoneParams, lineRightDectoneParams)
        } else {
            requireView().findViewById<GraphView>(R.id.graph_view).setParams(lineRightParams, lineLeftParams)
        }

        // Set graph legend
        val legendLeftParams = GraphLegendParams(
            getString(R.string.ht_result_left),
            COLOR_GRAPH_LINE_1,
            false
        )

        val legendRightParams = GraphLegendParams(
            getString(R.string.ht_result_right),
            COLOR_GRAPH_LINE_2,
            false
        )
        // Only the two ear legends are set, even when dectone lines are drawn.
        requireView().findViewById<GraphBackgroundView>(R.id.graph_background).setLegends(legendLeftParams, legendRightParams)

        val analysisAudiogram = AnalysisAudiogram(profile)
        // Set diagnose info
        requireView().findViewById<TextView>(R.id.tv_degree_l).text = analysisAudiogram.getDegreeL()
        requireView().findViewById<TextView>(R.id.tv_degree_r).text = analysisAudiogram.getDegreeR()
        requireView().findViewById<TextView>(R.id.tv_description_l).text = analysisAudiogram.getDescriptionL()
        requireView().findViewById<TextView>(R.id.tv_description_r).text = analysisAudiogram.getDescriptionR()

        // Set to current profile this profile
        viewModel.audioEffects.setProfileCurrent(profile)

        // Set onClick Listener for low limits
        requireView().findViewById<ConstraintLayout>(R.id.layout_low_limits).setOnClickListener {
            // If user is free
            if (!viewModel.checkSubscription()) {
                // Open purchase activity at the given start page
                findNavController().navigate(
                    R.id.action_settingsProfilesFragment_to_purchaseActivity,
                    Bundle().apply {
                        // The start position tells the purchase screen which page to open first;
                        // the dectone row uses a different one.
                        putInt(PurchaseActivity.KEY_START_POSITION, PurchaseActivity.START_POSITION_LOW_LIMITS)
                    }
                )
                // Stops here, so free users never reach the low-limits screen.
                return@setOnClickListener
            }

            // Pass a copy of the current profile to viewModel for editing
            val currentProfile = (requireView().findViewById<RecyclerView>(R.id.rv_profiles).adapter as ProfileAdapter).getCurrentProfile()
            // The low-limits screen receives a copy through the shared view model, so its edits do
            // not touch the instance held by the adapter.
            viewModel.profileToChange = currentProfile.cloneProfile()

            // Navigate
            findNavController().navigate(R.id.action_settingsProfilesFragment_to_settingsLowLimitsFragment)
        }

        // Set onClick Listener for dectone tests
        requireView().findViewById<ConstraintLayout>(R.id.layout_dectone_test).setOnClickListener {
            // If user is free
            if (!viewModel.checkSubscription()) {
                // Open purchase activity at the given start page
                findNavController().navigate(
                    R.id.action_settingsProfilesFragment_to_purchaseActivity,
                    Bundle().apply {
                        putInt(PurchaseActivity.KEY_START_POSITION, PurchaseActivity.START_POSITION_FORMULA_DECTONE)
                    }
                )
                return@setOnClickListener
            }

            // Open dectone tests activity
            findNavController().navigate(
                R.id.action_settingsProfilesFragment_to_dectoneTestActivity,
                Bundle().apply {
                    // Only the profile's uuid is passed, under the literal key "profile_uuid"; the
                    // target must look the profile up itself.
                    putString("profile_uuid", (requireView().findViewById<RecyclerView>(R.id.rv_profiles).adapter as ProfileAdapter).getCurrentProfile().uuid)
                }
            )
        }
    }
}
