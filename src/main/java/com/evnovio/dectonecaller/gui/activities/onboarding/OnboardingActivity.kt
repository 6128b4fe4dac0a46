/*
 * Shows a two-page onboarding screen. A ViewPager2 displays the images, while a separate title and
 * description above it follow the page being shown. The continue button first moves from page 0 to
 * page 1, then leaves for MainActivity or PurchaseActivity depending on the "skip_purchase" extra.
 * In both cases the activity finishes, so the back button does not return here. The screen also
 * paints a vertical gradient on tvDiscover and opens the terms and privacy links in an outside
 * app.
 */
package com.evnovio.dectonecaller.gui.activities.onboarding

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.databinding.ActivityOnboardingBinding
import com.evnovio.dectonecaller.gui.activities.main.MainActivity
import com.evnovio.dectonecaller.gui.activities.purchases.simple.PurchaseActivity

class OnboardingActivity : AppCompatActivity() {

    /**
     * Nullable, so every access goes through ?. and silently does nothing if the binding is null.
     */
    private var binding: ActivityOnboardingBinding? = null
    /**
     * Indexed by pager position together with descriptions, so both lists need at least as many
     * entries as the adapter's images; otherwise onPageScrolled throws.
     */
    private val titles = listOf(
        R.string.onboarding_title_1,
        R.string.onboarding_title_2
    )
    private val descriptions = listOf(
        R.string.onboarding_description_1,
        R.string.onboarding_description_2
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        window.statusBarColor = ResourcesCompat.getColor(
            resources,
            R.color.color_back_premium_gradient_1,
            null
        )

        val adapter = ViewPagerAdapter()
        binding?.vpOnboarding?.adapter = adapter

        binding?.vpOnboarding?.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                // position is the leftmost visible page. During a swipe from page 0 to 1 the text
                // stays on page 0 until the scroll settles and position becomes 1.
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    binding?.let { binding ->
                        binding.tvTitle.text = getString(titles[position])
                        binding.tvDescription.text = getString(descriptions[position])
                    }
                }
            })

        // If the binding is missing, the gradient height is 0.
        val textSize = binding?.tvDiscover?.getTextSize() ?: 0F
        // The gradient runs from white at y=0 to light blue at y equal to the text size in pixels.
        // CLAMP keeps any lower pixels at the end colour.
        val shader: Shader = LinearGradient(
            0f, 0f, 0f, textSize, intArrayOf(
                Color.WHITE,
                Color.parseColor("#AED3FF")
            ), null, Shader.TileMode.CLAMP
        )
        binding?.tvDiscover?.paint?.setShader(shader)
        // A null typeface with BOLD selects the bold style of the default family.
        binding?.tvDiscover?.setTypeface(null, Typeface.BOLD)

        binding?.btnContinue?.setOnClickListener {
            // This is an Int?: only page 0 advances the pager, while page 1 or a null value takes
            // the exit branch.
            val currentPage = binding?.vpOnboarding?.currentItem
            if (currentPage == 0) {
                binding?.vpOnboarding?.currentItem = 1
            } else {
                val skip = intent.getBooleanExtra("skip_purchase", false)
                if (skip) {
                    val i = Intent(this, MainActivity::class.java)
                    startActivity(i)
                    finish()
                } else {
                    // Goes to the purchase screen with fixed first-run flags and passes on this
                    // activity's own show_premium extra.
                    val i = Intent(this, PurchaseActivity::class.java)
                    i.putExtra("open_from_splash", true)
                    i.putExtra("Shared Preference First Run App", true)
                    i.putExtra("show_premium", intent.getBooleanExtra("show_premium", false))
                    startActivity(i)
                    finish()
                }

            }
        }

        binding?.tvTermsOfService?.setOnClickListener {
            // If no installed app can handle the VIEW intent, a toast is shown instead of
            // crashing.
            try {
                val url = Intent(Intent.ACTION_VIEW)
                val link = getString(R.string.terms_of_use_link)
                url.data = Uri.parse(link)
                startActivity(url)
            } catch (anfe: ActivityNotFoundException) {
                Toast.makeText(this, R.string.unable_to_open_app, Toast.LENGTH_SHORT).show()
            }
        }

        binding?.tvPrivacyPolicy?.setOnClickListener {
            try {
                val url = Intent(Intent.ACTION_VIEW)
                val link = getString(R.string.privacy_policy_link)
                url.data = Uri.parse(link)
                startActivity(url)
            } catch (anfe: ActivityNotFoundException) {
                Toast.makeText(this, R.string.unable_to_open_app, Toast.LENGTH_SHORT).show()
            }
        }
    }

    inner class ViewPagerAdapter : RecyclerView.Adapter<PagerVH>() {

        /**
         * The size of this array is the page count the pager uses.
         */
        private val images = intArrayOf(
            R.drawable.onboarding_1,
            R.drawable.onboarding_2,
        )

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerVH {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_rv_onboarding, parent, false)
            return PagerVH(view)
        }

        override fun getItemCount(): Int {
            return images.size
        }

        override fun onBindViewHolder(holder: PagerVH, position: Int) {
            // The ImageView is looked up on every bind because PagerVH keeps no reference to it.
            val image = holder.itemView.findViewById<ImageView>(R.id.iv_onboarding)
            image.setImageResource(images[position])
        }
    }

    inner class PagerVH(itemView: View) : RecyclerView.ViewHolder(itemView)
}
