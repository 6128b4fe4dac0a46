/*
 * Shows the settings screen for the user's profile and sends each tap to another screen: the
 * purchase screen, the hearing test, the profile list or the records. It also keeps the
 * advanced-test switch in step with the view model and shows the app version and country. All
 * setup runs in onActivityCreated, once the view from onCreateView exists. State is read from and
 * written to a MainViewModel scoped to the activity.
 */
package com.evnovio.dectonecaller.gui.activities.main.settings

import android.content.pm.PackageInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.main.MainViewModel
import com.evnovio.dectonecaller.gui.activities.purchases.simple.PurchaseActivity
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.evnovio.dectonecaller.utils.COUNTRY
import com.evnovio.dectonecaller.utils.adCreateHearingProfile

class SettingsEditProfileFragment : ExtFragment() {

    private lateinit var viewModel: MainViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_settings_edit_profile, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to the activity, so the profile list, subscription state and advanced-test flag
        // are the same instances other fragments of this activity see.
        viewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)

        requireView().findViewById<TextView>(R.id.tv_phone_number).text = viewModel.getMyPhoneNumber()

        requireView().findViewById<ConstraintLayout>(R.id.layout_add_profile).setOnClickListener {
            // A list that is not loaded yet counts as zero profiles. Without a subscription,
            // having two or more profiles sends the user to the purchase screen, opened at the
            // many-profiles position. For example, size 2 with no subscription opens the purchase
            // screen, while size 1 opens the hearing test.
            val profileListSize = viewModel.profileList.value?.size ?: 0
            if (!viewModel.checkSubscription() && profileListSize >= 2) {
                val bundle = Bundle()
                bundle.putInt(PurchaseActivity.KEY_START_POSITION, PurchaseActivity.START_POSITION_MANY_PROFILES)
                findNavController().navigate(R.id.action_settingsEditProfileFragment_to_purchaseActivity, bundle)
            } else {
                findNavController().navigate(R.id.action_settingsEditProfileFragment_to_hearingTestActivity)
            }
        }

        requireView().findViewById<ConstraintLayout>(R.id.layout_profiles).setOnClickListener { v ->
            val profileList = viewModel.profileList.value
            // A null or empty list offers to create a hearing profile instead of opening an empty
            // list. Only a callback result of 1 opens the hearing test; any other value stays
            // here.
            if (profileList.isNullOrEmpty()) {
                adCreateHearingProfile(requireActivity()) {
                    if (it == 1) {
                        // Navigates through the clicked view's controller, since this runs later
                        // from the dialog callback.
                        Navigation.findNavController(v).navigate(R.id.action_settingsEditProfileFragment_to_hearingTestActivity)
                    }
                }
            } else {
                findNavController().navigate(R.id.action_settingsEditProfileFragment_to_settingsProfilesFragment)
            }
        }

        requireView().findViewById<ConstraintLayout>(R.id.layout_records).setOnClickListener {
            findNavController().navigate(R.id.action_settingsEditProfileFragment_to_recordsActivity)
        }

        // The saved value is applied before the listener is attached, so setting it does not write
        // the same value back into the view model.
        requireView().findViewById<SwitchCompat>(R.id.switch_advanced_test).isChecked = viewModel.isAdvancedTest
        requireView().findViewById<SwitchCompat>(R.id.switch_advanced_test).setOnCheckedChangeListener { _, isChecked ->
            viewModel.isAdvancedTest = isChecked
        }

        // Flags 0 read only this app's own package entry; its versionName fills the placeholder in
        // the version string resource.
        val packageInfo: PackageInfo = requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0)
        requireView().findViewById<TextView>(R.id.tv_version).text = String.format(getString(R.string.version), packageInfo.versionName)

        requireView().findViewById<TextView>(R.id.tv_country).text = String.format(getString(R.string.country), COUNTRY)

        // The toolbar arrow goes through the activity's normal back handling.
        requireView().findViewById<ImageView>(R.id.iv_toolbar_back).setOnClickListener {
            requireActivity().onBackPressed()
        }

    }
}
