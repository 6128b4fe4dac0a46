/*
 * Shows a review text held by the activity-scoped ReviewViewModel, copies it to the clipboard each
 * time it changes, and lets the user approve it, swap it for a new one, or put it off. The back
 * press and the approve and next-time buttons send "unset" or "approve" for the shown review id
 * through setReviewResult, clear needToUnset, then finish the activity. The view model must be
 * fetched in onViewCreated before any listener can use it. If the fragment is destroyed while
 * needToUnset is still true and it is not being removed, onDestroy sends "unset" itself.
 */
package com.evnovio.dectonecaller.gui.activities.review

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.bumptech.glide.Glide
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.databinding.FragmentReviewTextBinding
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.server.Review
import com.evnovio.dectonecaller.utils.reviewApp
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ReviewTextFragment : Fragment() {
    /**
     * Mirrors mReview in a field so onDestroy can still read the last shown review after the view
     * is gone.
     */
    private var currentReview: Review? = null
    lateinit var reviewViewModel: ReviewViewModel
    lateinit var binding: FragmentReviewTextBinding
    private val sp = PreferenceManager.getDefaultSharedPreferences(ExtApplication.context)
    /**
     * Stays true until a back press or button has already sent a result, so onDestroy does not
     * release the same review a second time.
     */
    var needToUnset = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentReviewTextBinding.inflate(inflater, container, false)
        val root: View = binding.root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reviewViewModel = ViewModelProvider(requireActivity()).get(ReviewViewModel::class.java)

        // Every listener below captures this local, and the observer overwrites it, so they act on
        // the latest review. While it is null, the back press and the approve and next-time
        // buttons do nothing.
        var mReview: Review? = reviewViewModel.currentReview.value

        // Bound to viewLifecycleOwner, so the callback is dropped with the view. While mReview is
        // null, the press is consumed with no effect.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            if (mReview!=null) {
                // setReviewResult suspends, so the progress bar covers the call and the activity
                // finishes only after it returns.
                lifecycleScope.launch {
                    binding.pbReview.visibility = View.VISIBLE
                    reviewViewModel.setReviewResult(mReview!!.id, "unset")
                    binding.pbReview.visibility = View.GONE
                    needToUnset = false
                    requireActivity().finish()
                }
            }
        }

        // Fires with the current value once the view is started, then with each new review, for
        // example one set by btnCreateNew. Each time, the text is shown and placed on the
        // clipboard.
        reviewViewModel.currentReview.observe(viewLifecycleOwner, Observer {
            mReview= it
            currentReview = it
            binding.tvReview.text = it.text
            clipText(it.text)
        })

        Glide.with(requireContext()).asGif().load(R.raw.gif_review_robo).into(binding.gifStar)

        binding.btnLeaveReview.setOnClickListener {
            if (mReview!=null) {
                lifecycleScope.launchWhenCreated {
                    binding.pbReview.visibility = View.VISIBLE
                    reviewViewModel.setReviewResult(mReview!!.id, "approve")
                    binding.pbReview.visibility = View.GONE
                    needToUnset = false
                    reviewApp(requireContext())
                    requireActivity().finish()
                }
            }
        }


        binding.btnCreateNew.setOnClickListener {
            lifecycleScope.launchWhenCreated {
                binding.pbReview.visibility = View.VISIBLE
                if (mReview!=null) {
                    // If this returns false, a toast is shown and the current review stays. Any
                    // other result fetches a new review, which replaces the shown one through the
                    // observer only if it is non-null. The activity stays open and needToUnset
                    // stays true.
                    val background = reviewViewModel.setReviewResult(mReview!!.id, "unset")
                    if (background==false) {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.failed_get_review),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        val new=reviewViewModel.getReviewFromServer()
                        if (new!=null) {
                            reviewViewModel.setCurrentReview(new)
                        }
                    }
                }
                binding.pbReview.visibility = View.GONE
            }
        }


        binding.btnNextTime.setOnClickListener {
            if (mReview!=null) {
                lifecycleScope.launchWhenCreated {
                    binding.pbReview.visibility = View.VISIBLE
                    reviewViewModel.setReviewResult(mReview!!.id, "unset")
                    binding.pbReview.visibility = View.GONE
                    needToUnset = false
                    requireActivity().finish()
                }
            }
        }
    }

    /**
     * Uses the application context, so this does not depend on the fragment still being attached.
     */
    private fun clipText(text: String) {
        val clipboard =
            ExtApplication.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("label", text)
        clipboard.setPrimaryClip(clip)
    }

    override fun onDestroy() {
        super.onDestroy()
        // lifecycleScope is already cancelled here, so the release runs in GlobalScope. A fragment
        // replaced by a newer review screen does not own the review that screen shows.
        if (needToUnset && currentReview != null && !isRemoving) {
            GlobalScope.launch {
                if (currentReview != null) {
                    reviewViewModel.setReviewResult(currentReview!!.id, "unset")
                }
            }
        }
    }
}
