/*
 * Shows a menu of service tiles: each click either follows a navigation-graph action, starts an
 * activity, or opens a companion app by package name, falling back to its store page. The recorder
 * tile and the visibility of the review tile follow one rule: the stored "SP_RA_NEED" flag must be
 * true and the remote config long "AppReviewMode" must be nonzero. onViewCreated sets the recorder
 * listener, and onResume re-reads the flag to show or hide the review tile. binding is assigned in
 * onCreateView, so it exists before either of those uses it.
 */
package com.evnovio.dectonecaller.gui.activities.main.services

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.evnovio.dectone.Dectone
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.databinding.FragmentServicesBinding
import com.evnovio.dectonecaller.gui.activities.languages.LanguageActivity
import com.evnovio.dectonecaller.gui.activities.review.ReviewActivity
import com.evnovio.dectonecaller.gui.extended.ExtActivity
import com.evnovio.dectonecaller.gui.extended.ExtFragment

class ServicesFragment : ExtFragment() {
    private lateinit var binding: FragmentServicesBinding
    private val packageNameVideoPetralex = "com.evnovio.petralexvideo"
    private val packageNameMusicPetralex = "com.evnovio.petralexmusic"
    /**
     * Built when the fragment object is constructed, before it is attached, so it uses the
     * app-wide context instead of requireContext().
     */
    private val sp: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(Dectone.getAppContext())
    private val remoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * The recorder click listener reads this field at click time, so a value refreshed in onResume
     * changes where later recorder clicks go.
     */
    private var needToReview: Boolean = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as ExtActivity).setThemeDark()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentServicesBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.layoutLessons.setOnClickListener {
            findNavController().navigate(R.id.action_servicesFragment_to_lessonsActivity)
        }

        binding.layoutVideoApp.setOnClickListener {
            val packageManager: PackageManager = requireActivity().packageManager
            // Null when the package is not installed or has no launcher activity; that case opens
            // the store listing instead.
            val packageApp: Intent? = packageManager.getLaunchIntentForPackage(packageNameVideoPetralex)
            if (packageApp == null) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val uri = "market://details?id=$packageNameVideoPetralex"
                intent.data = Uri.parse(uri)
                // If no installed app handles the market: scheme, the exception is swallowed and
                // the click does nothing.
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No installed app can open the store page.
                }
            } else {
                packageApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(packageApp)
            }
        }

        binding.layoutMusicApp.setOnClickListener {
            val packageManager: PackageManager = requireActivity().packageManager
            val packageApp: Intent? = packageManager.getLaunchIntentForPackage(packageNameMusicPetralex)
            if (packageApp == null) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val uri = "market://details?id=$packageNameMusicPetralex"
                intent.data = Uri.parse(uri)
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No installed app can open the store page.
                }
            } else {
                packageApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(packageApp)
            }
        }

        // Remote config decides whether the recorder first leads to the review screen
        needToReview = sp.getBoolean("SP_RA_NEED", true)
        // Stays 0 when the flag is already false, so remote config is read only while a review may
        // still be needed.
        var isReviewMode: Long = 0
        if (needToReview) {
            isReviewMode = remoteConfig.getLong("AppReviewMode")
        }
        binding.layoutRecorder.setOnClickListener {
            // Any nonzero mode, such as 1, sends the user to ReviewActivity while the flag is
            // true. isReviewMode was captured once in onViewCreated, but needToReview is re-read
            // in onResume. So if onResume finds the flag false, the recorder opens even when the
            // captured mode was nonzero.
            if (needToReview && isReviewMode != (0).toLong()) {
                startActivity(Intent(requireActivity(), ReviewActivity::class.java))
            } else {
                findNavController().navigate(R.id.action_servicesFragment_to_recordsActivity)
            }
        }

        binding.layoutSubscription.setOnClickListener {
            findNavController().navigate(R.id.action_servicesFragment_to_subscriptionControlFragment)
        }

        binding.layoutSendCode.setOnClickListener {
            findNavController().navigate(R.id.action_servicesFragment_to_sendCodeFragment)
        }

        binding.layoutLanguage.setOnClickListener {
            startActivity(Intent(activity, LanguageActivity::class.java))
            // Finishing the host activity removes it from the back stack, so Back does not return
            // to this screen.
            requireActivity().finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume, so a change to the flag made while another screen was in front
        // shows up on return.
        needToReview = sp.getBoolean("SP_RA_NEED", true)
        var isReviewMode: Long = 0
        if (needToReview) {
            isReviewMode = remoteConfig.getLong("AppReviewMode")
        }
        // Applies the same test as the recorder click: the review tile shows only when the flag is
        // true and the mode is nonzero.
        binding.layoutReview.visibility = if (needToReview && isReviewMode != (0).toLong()) View.VISIBLE else View.GONE
    }
}
