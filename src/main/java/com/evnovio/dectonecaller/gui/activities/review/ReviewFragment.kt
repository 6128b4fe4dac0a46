package com.evnovio.dectonecaller.gui.activities.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.databinding.FragmentReviewBinding
import com.evnovio.dectonecaller.utils.reviewApp

/**
 * The plain rate-us screen: "leave a review" opens the store page, "next time" only closes.
 */
class ReviewFragment : Fragment() {

    private lateinit var binding: FragmentReviewBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentReviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Glide.with(requireContext()).asGif().load(R.raw.gif_review_star).into(binding.gifStar)

        // reviewApp also clears SP_RA_NEED, so the review is not asked for again.
        binding.btnLeaveReview.setOnClickListener {
            reviewApp(requireContext())
            requireActivity().finish()
        }

        binding.btnNextTime.setOnClickListener {
            requireActivity().finish()
        }
    }
}
