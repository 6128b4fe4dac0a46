/*
 * Shows a layout offering to raise the audio volume. Its set button writes 1.0 to
 * ExtApplication.audioSystem.volume and then goes back, while the close icon goes back without
 * changing anything. On a MainActivity host it calls hideBottomView(true) when its view is created
 * and hideBottomView(false) when the view is destroyed, so those two callbacks must stay paired.
 */
package com.evnovio.dectonecaller.gui.activities.commonFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.main.MainActivity
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.gui.extended.ExtFragment

class SetVolumeMaxFragment : ExtFragment() {

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_common_volume_max, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val _activity: String? = activity?.javaClass?.name
        if (_activity == MainActivity::class.java.name) {
            (activity as MainActivity).hideBottomView(true)
        }

        requireView().findViewById<Button>(R.id.btn_set).setOnClickListener {
            // The volume is written before the back press, so it is already set by the time this
            // screen is left.
            setVolumeMax()
            requireActivity().onBackPressed()
        }
        requireView().findViewById<ImageView>(R.id.iv_toolbar_close).setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun setVolumeMax() {
        ExtApplication.audioSystem.volume = 1.0
    }

    override fun onDestroyView() {
        super.onDestroyView()

        val _activity: String? = activity?.javaClass?.name
        if (_activity == MainActivity::class.java.name) {
            (activity as MainActivity).hideBottomView(false)
        }
    }

}
