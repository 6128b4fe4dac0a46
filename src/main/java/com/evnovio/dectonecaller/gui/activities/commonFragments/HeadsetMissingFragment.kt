/*
 * Shows a static layout whose only button returns to the previous screen. When the host activity
 * is exactly MainActivity, hideBottomView(true) is called as the view is set up and
 * hideBottomView(false) as it is torn down, so the two lifecycle callbacks must stay paired.
 */
package com.evnovio.dectonecaller.gui.activities.commonFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.main.MainActivity
import com.evnovio.dectonecaller.gui.extended.ExtFragment

class HeadsetMissingFragment : ExtFragment() {

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_common_headset_missing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val _activity: String? = activity?.javaClass?.name
        // Compares class names exactly, so a subclass of MainActivity does not match and its
        // bottom view is left alone.
        if (_activity == MainActivity::class.java.name) {
            (activity as MainActivity).hideBottomView(true)
        }

        requireView().findViewById<Button>(R.id.btn_next).setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        val _activity: String? = activity?.javaClass?.name
        if (_activity == MainActivity::class.java.name) {
            (activity as MainActivity).hideBottomView(false)
        }
    }

}
