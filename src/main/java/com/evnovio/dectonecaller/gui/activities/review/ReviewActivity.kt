/*
 * Shows one of several review screens, chosen by the remote config value AppReviewMode. Modes 1
 * and 2 show a fragment directly. Mode 3 first asks ReviewViewModel for a review from the server
 * and stores it there before showing the text fragment. Any other value falls back to
 * ReviewFragment.
 */
package com.evnovio.dectonecaller.gui.activities.review

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.evnovio.dectonecaller.R

class ReviewActivity : AppCompatActivity() {

    private lateinit var reviewViewModel: ReviewViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_review)

        window.statusBarColor = ResourcesCompat.getColor(resources, R.color.color_back_premium_gradient_1, null)

        // Scoped to this activity, so a review stored by setCurrentReview lasts as long as the
        // activity.
        reviewViewModel = ViewModelProvider(this).get(ReviewViewModel::class.java)


        when (FirebaseRemoteConfig.getInstance().getLong("AppReviewMode")) {
            1L -> {
                val fragment = ReviewFragment()
                displayFragment(fragment)
            }
            2L -> {
                val fragment = ReviewStarsFragment()
                displayFragment(fragment)
            }
            3L -> {
                fetchReviewAndDisplay()
            }
            else -> {
                // unknown mode: default review screen
                val fragment = ReviewFragment()
                displayFragment(fragment)
            }
        }
    }



    /**
     * Uses replace, so the container holds only one review fragment at a time.
     */
    private fun displayFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.container_fragment, fragment)
            commit()
        }
    }


    private fun fetchReviewAndDisplay() {
        // launchWhenStarted holds the fetch until the activity is at least started, so the
        // transaction runs while it is visible. A null review falls back to the default screen.
        lifecycleScope.launchWhenStarted {
            val review = reviewViewModel.getReviewFromServer()

            val fragment = when (review) {
                null -> {
                    ReviewFragment()
                }
                else -> {
                    reviewViewModel.setCurrentReview(review)
                    ReviewTextFragment()
                }
            }
            displayFragment(fragment)
        }
    }

}
