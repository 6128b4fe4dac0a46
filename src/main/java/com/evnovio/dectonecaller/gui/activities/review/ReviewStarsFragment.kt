/*
 * Shows a five-star rating prompt and routes the user by score. A tap fills the chosen star and
 * all stars before it. After a short delay, a score above 3 opens the app review through
 * reviewApp. A score of 3 or less opens an email draft with the score and device details and
 * clears SP_RA_NEED. Both paths, like the next-time button, finish the host activity.
 */
package com.evnovio.dectonecaller.gui.activities.review

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.bumptech.glide.Glide
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.utils.reviewApp
import java.util.Locale

class ReviewStarsFragment : Fragment() {

    /**
     * Built from the application context, so it can be created as a field before the fragment is
     * attached.
     */
    private val sp = PreferenceManager.getDefaultSharedPreferences(ExtApplication.context)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_review_stars, container, false)
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Glide
                .with(requireContext())
                .asGif()
                .load(R.raw.gif_review_star)
                .into(requireView().findViewById<ImageView>(R.id.gif_star))


        requireView().findViewById<LinearLayout>(R.id.btn_next_time).apply {
            setOnClickListener {
                requireActivity().finish()
            }
        }


        val arrStars = arrayOf(
                requireView().findViewById<ImageView>(R.id.iv_start_1),
                requireView().findViewById<ImageView>(R.id.iv_start_2),
                requireView().findViewById<ImageView>(R.id.iv_start_3),
                requireView().findViewById<ImageView>(R.id.iv_start_4),
                requireView().findViewById<ImageView>(R.id.iv_start_5)
        )


        // rate stays -1 until the loop reaches the tapped star, so stars up to and including it
        // fill and the rest empty. Example: tapping the third star fills indices 0 to 2, sets rate
        // to 2, empties 3 and 4, and rate + 1 gives 3.
        val listener = View.OnClickListener {
            var rate = -1
            arrStars.forEachIndexed { index, imageView ->
                if (rate == -1) {
                    arrStars[index].setImageResource(R.drawable.svg_rate_star_fill)
                } else {
                    arrStars[index].setImageResource(R.drawable.svg_rate_star_empty)
                }

                if (it.id == imageView.id) rate = index
            }

            rate += 1
            // A val copy, so the delayed block reads a fixed score.
            val rateIs = rate

            // The 200 ms delay lets the filled stars show before leaving. The isAdded check stops
            // the block if the fragment has been detached, where requireContext would throw.
            Handler(Looper.getMainLooper()).postDelayed({
                if (!isAdded) return@postDelayed
                // rate > 3 ? app review : mail
                if (rateIs > 3) {
                    reviewApp(requireContext())
                    requireActivity().finish()
                } else {
                    // Only this path clears SP_RA_NEED; a score of 4 or 5 leaves it unchanged
                    // here.
                    requireContext().sendMail(rateIs)
                    sp.edit().putBoolean("SP_RA_NEED", false).apply()
                    requireActivity().finish()
                }
            }, 200)
        }

        arrStars.forEach {
            it.setOnClickListener(listener)
        }
    }


    /**
     * A score of 0 or less adds no rate line to the body. ACTION_SENDTO with a bare mailto: URI
     * limits handlers to mail apps, and the chooser lets the user pick one.
     */
    private fun Context.sendMail(rate: Int) {

        val rateExtra = if (rate > 0) {
            "rate = $rate\n\n"
        } else {
            ""
        }

        val subject = getString(R.string.feedback_subject, getString(R.string.app_name))


        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.email_feedback)))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            // The body template receives, in order, the OS release, a fixed app version string,
            // the brand, the model and the manufacturer.
            putExtra(Intent.EXTRA_TEXT, rateExtra + String.format(
                    Locale.getDefault(),
                    getString(R.string.feedback_extra_text),
                    Build.VERSION.RELEASE,
                    "2.7.8",
                    Build.BRAND,
                    Build.MODEL,
                    Build.MANUFACTURER
            ))
        }

        startActivity(
                Intent.createChooser(
                        intent,
                        getString(R.string.feedback_choose_email_client)
                )
        )
    }
}
