package com.evnovio.dectonecaller.gui.activities.tinnitus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.databinding.FragmentTinnitusProfilesBinding
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.google.gson.Gson

/**
 * Shows the tinnitus match of each ear. Coming from the test ("Bundle Tinnitus Tested" = true) it
 * shows the new result and Save stores it; otherwise it shows the stored one. Save also applies
 * the masking switch and closes the screen.
 */
class TinnitusProfilesFragment : ExtFragment() {
    private lateinit var binding: FragmentTinnitusProfilesBinding
    private lateinit var viewModel: TinnitusViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTinnitusProfilesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(TinnitusViewModel::class.java)
        val audioEffectsManager = ExtApplication.getAudioEffectsManager()
        val isTested = arguments?.getBoolean("Bundle Tinnitus Tested", false) ?: false

        if (isTested) {
            viewModel.getTempTinnitus().observe(viewLifecycleOwner) { showTinnitus(it) }
        } else {
            viewModel.tinnitus.observe(viewLifecycleOwner) {
                if (it != "") showTinnitus(Gson().fromJson(it, Tinnitus::class.java))
            }
        }

        binding.switchTinnitusMaskProfiles.isChecked = audioEffectsManager.isTinnitusMask
        binding.btnSaveTinnitus.setOnClickListener {
            val tinnitus = viewModel.getTempTinnitus().value
            if (isTested && tinnitus != null) viewModel.save(tinnitus)
            audioEffectsManager.isTinnitusMask = binding.switchTinnitusMaskProfiles.isChecked
            requireActivity().finish()
        }
    }

    private fun showTinnitus(tinnitus: Tinnitus) {
        binding.tinnitusProfileViewLeft.setTinnitus(tinnitus.leftV.toFloat(), tinnitus.leftF.toFloat())
        binding.tinnitusProfileViewRight.setTinnitus(tinnitus.rightV.toFloat(), tinnitus.rightF.toFloat())
        binding.tvFrequencyTinnitusProfilesL.text = getString(R.string.tinnitus_frequency, tinnitus.leftF.toInt())
        binding.tvFrequencyTinnitusProfilesR.text = getString(R.string.tinnitus_frequency, tinnitus.rightF.toInt())
        binding.tvVolumeTinnitusProfilesL.text = getString(R.string.tinnitus_volume, tinnitus.leftV)
        binding.tvVolumeTinnitusProfilesR.text = getString(R.string.tinnitus_volume, tinnitus.rightV)
    }
}
