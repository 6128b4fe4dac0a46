/*
 * Shows a premium purchase screen with a ViewPager2 carousel of nine animated GIF pages. The
 * carousel advances itself every three seconds, and the title, description and indicator dots
 * follow the current page. Weekly and yearly purchase buttons take their prices and IDs from an
 * activity-scoped BillingViewModel, whose state LiveData shows or hides the host's progress dialog
 * and finishes the activity after a successful purchase. Intent extras from the host activity
 * decide whether the close button is swapped for a limited-version link and whether closing opens
 * MainActivity. The auto-scroll callback started in onViewCreated is removed in onDestroyView.
 */
package com.evnovio.dectonecaller.gui.activities.purchases.simple

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.databinding.FragmentPurchaseBinding
import com.evnovio.dectonecaller.gui.activities.main.MainActivity
import com.evnovio.dectonecaller.gui.extended.ExtActivity
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.evnovio.dectonecaller.models.billing.BillingViewModel

class PurchaseFragment : ExtFragment(){
    /**
     * Indexed by pager position, so titles and descriptions must keep the same length and order as
     * the adapter's gifs and the indicator views; the auto-scroll also wraps on titles.size.
     */
    val titles = intArrayOf(
        R.string.premium_title_1,
        R.string.premium_title_2,
        R.string.premium_title_3,
        R.string.premium_title_4,
        R.string.premium_title_5,
        R.string.premium_title_6,
        R.string.premium_title_7,
        R.string.premium_title_8,
        R.string.premium_title_9,
    )
    val descriptions = intArrayOf(
        R.string.premium_description_1,
        R.string.premium_description_2,
        R.string.premium_description_3,
        R.string.premium_description_4,
        R.string.premium_description_5,
        R.string.premium_description_6,
        R.string.premium_description_7,
        R.string.premium_description_8,
        R.string.premium_description_9,
    )
    /**
     * Read from the activity intent in onViewCreated; closePremium uses it to decide whether to
     * open MainActivity before finishing.
     */
    private var isOpenFromSplash: Boolean = false
    /**
     * Assigned only when isOpenFromSplash is true, because the && in onViewCreated short-circuits
     * before the also block runs.
     */
    private var isFirstRun: Boolean = false
    lateinit var binding: FragmentPurchaseBinding

    lateinit var billingViewModel: BillingViewModel
    private lateinit var purchaseViewModel: PurchaseViewModel
    private lateinit var extActivity: ExtActivity


    /**
     * Created in onViewCreated and removed in onDestroyView, so it is only touched while a view
     * exists.
     */
    private lateinit var autoScrollRunnable: Runnable
    /**
     * Bound to the main looper, so the runnable changes the pager on the UI thread.
     */
    private val autoScrollHandler = Handler(Looper.getMainLooper())
    private val remoteConfig = FirebaseRemoteConfig.getInstance()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host is not an ExtActivity; the billing observer relies on it for
        // progressShow and progressDismiss.
        extActivity = context as ExtActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so this fragment shares the same view model instances with its
        // host activity.
        billingViewModel = ViewModelProvider(requireActivity()).get(BillingViewModel::class.java)
        purchaseViewModel = ViewModelProvider(requireActivity())[PurchaseViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPurchaseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isOpenFromSplash = requireActivity().intent.getBooleanExtra("open_from_splash", false)
        val openFromHowDidYouFind = requireActivity().intent.getBooleanExtra("show_premium", false)
        // On the first run from the splash screen the close button is replaced by the "limited version" link,
        // unless remote config says otherwise
        if (isOpenFromSplash && requireActivity().intent.getBooleanExtra(
                "Shared Preference First Run App",
                false).also { isFirstRun = it } && !remoteConfig.getBoolean("AppMultiplyShow")
        ) {
            binding.ivClose.visibility = View.GONE
            binding.tvLimitedVersion.visibility = View.VISIBLE
            binding.ivPoint2.visibility = View.VISIBLE
        }

        // The runnable reposts itself after each step, making a three-second loop until
        // onDestroyView removes it. For example, on the last page (item 8) it moves to (8 + 1) % 9
        // = 0, back to the first page.
        autoScrollRunnable = Runnable {
            val currentItem = binding.viewPager.currentItem
            binding.viewPager.setCurrentItem((currentItem + 1) % titles.size)
            autoScrollHandler.postDelayed(autoScrollRunnable, 3000)
        }
        autoScrollHandler.postDelayed(autoScrollRunnable, 3000)

        // The gradient runs from the top of the text for one text-size in pixels. It fades from
        // white to light blue across about one line, and CLAMP keeps the end colour past that.
        val textSize = binding.tvDiscover.textSize
        val shader = LinearGradient(
            0f, 0f, 0f, textSize, intArrayOf(
            Color.WHITE, Color.parseColor("#AED3FF")),
            null, Shader.TileMode.CLAMP
        )

        binding.tvDiscover.paint.shader = shader
        binding.tvDiscover.setTypeface(null, Typeface.BOLD)

        // Ordered to match pager positions, so views[i] is the dot for page i.
        val views = arrayOf(
            binding.indicator1, binding.indicator2,
            binding.indicator3, binding.indicator4,
            binding.indicator5, binding.indicator6,
            binding.indicator7, binding.indicator8, binding.indicator9
        )

        binding.viewPager.adapter = ViewPagerAdapter()
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Remembers the last highlighted dot so only that one is reset; it starts at 0 to
            // match the initial page.
            var previousPosition = 0
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // ViewPager2 reports as position the first page currently displayed. During a
                // swipe the dot and texts therefore switch once the next page becomes that page,
                // and they are reapplied on every scroll frame.
                views[previousPosition].setImageResource(R.drawable.premium_progress_indicator)
                views[position].setImageResource(R.drawable.premium_progress_indicatator_selected)

                binding.tvTitle.text = getString(titles[position])
                binding.tvDescription.text = getString(descriptions[position])

                previousPosition = position
            }
        })
        binding.tvLimitedOffer.isSelected = true

        // Prices are read once here, so the labels do not change if the billing details change
        // later while this view exists.
        val perWeek = billingViewModel.skuDetailsWeek.price
        val perYear = billingViewModel.skuDetailsYear.price

        // The "show_premium" extra chooses the buy-now label; otherwise the button reads continue.
        val headline =
            getString(if (openFromHowDidYouFind) R.string.purchase_button_buy_now else R.string.btn_continue)

        binding.tvWeekTitle.text = headline
        binding.tvWeekDescription.text = getString(R.string.purchase_week, perWeek)
        binding.tvYearDescription.text = getString(R.string.price_year, perYear)

        // If no app can handle the link, ActivityNotFoundException is caught and a toast is shown
        // instead of crashing.
        binding.tvTermsOfService.setOnClickListener {
            try {
                val browserIntent =
                    Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.terms_of_use_link)))
                startActivity(browserIntent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    requireContext(), R.string.unable_to_open_app, Toast.LENGTH_SHORT
                ).show()
            }
        }

        binding.tvPrivacyPolicy.setOnClickListener {
            try {
                val browserIntent =
                    Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_link)))
                startActivity(browserIntent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    requireContext(), R.string.unable_to_open_app, Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Observed with viewLifecycleOwner, so the observer is dropped with the view; states other
        // than these three are ignored.
        billingViewModel.state.observe(viewLifecycleOwner) { it ->
            when (it) {
                BillingViewModel.BillingState.IDLE -> extActivity.progressDismiss()
                BillingViewModel.BillingState.CONFIRMING -> extActivity.progressShow()
                // A successful purchase closes the whole host activity, not just this fragment.
                BillingViewModel.BillingState.EVENT_PURCHASE_OK -> requireActivity().finish()
                else -> {}
            }

        }

        binding.btnWeekly.setOnClickListener {
            // Calls stopHearingAid before the purchase flow starts; the annual button does the
            // same.
            purchaseViewModel.stopHearingAid()
            // The coroutine runs in the fragment's lifecycleScope and is cancelled when the
            // fragment is destroyed.
            lifecycleScope.launchWhenCreated {
                billingViewModel.makePurchase(
                    requireActivity(), billingViewModel.skuDetailsWeek.id
                )
            }
        }

        binding.btnAnnually.setOnClickListener {
            purchaseViewModel.stopHearingAid()
            lifecycleScope.launchWhenCreated {
                billingViewModel.makePurchase(
                    requireActivity(), billingViewModel.skuDetailsYear.id
                )
            }
        }

        // The close icon and the limited-version link share one exit path, so both follow the same
        // splash routing.
        binding.ivClose.setOnClickListener {
            closePremium()
        }

        binding.tvLimitedVersion.setOnClickListener {
            closePremium()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, the runnable would keep reposting and reach binding after the view is
        // gone.
        autoScrollHandler.removeCallbacks(autoScrollRunnable)
    }

    /**
     * When opened from the splash screen, MainActivity is started before finishing, so the user
     * lands there instead of leaving the app.
     */
    private fun closePremium() {
        if (isOpenFromSplash) {
            startActivity(Intent(
                requireActivity(), MainActivity::class.java))
        }
        requireActivity().finish()
    }

    /**
     * Supplies one page per GIF. Its item count sets the page count, so gifs must stay in step
     * with titles, descriptions and the indicator array.
     */
    inner class ViewPagerAdapter : RecyclerView.Adapter<PagerVH>() {
        private val gifs = intArrayOf(
            R.raw.gif_premium_1, R.raw.gif_premium_2, R.raw.gif_premium_3,
            R.raw.gif_premium_4, R.raw.gif_premium_5, R.raw.gif_premium_6,
            R.raw.gif_premium_7, R.raw.gif_premium_8, R.raw.gif_premium_9
        )

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerVH =
            PagerVH(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_rv_purchase, parent, false)
            )

        override fun getItemCount(): Int = gifs.size

        override fun onBindViewHolder(holder: PagerVH, position: Int) {
            // Glide loads the raw GIF resource into the page's ImageView, and binding a recycled
            // holder replaces its previous load.
            Glide.with(holder.itemView.context)
                .asGif()
                .load(gifs[position])
                .into(holder.itemView.findViewById<ImageView>(R.id.move_gif_view))
        }
    }

    /**
     * Plain holder; the ImageView is looked up again in onBindViewHolder on each bind.
     */
    class PagerVH(view: View) : RecyclerView.ViewHolder(view)
}
