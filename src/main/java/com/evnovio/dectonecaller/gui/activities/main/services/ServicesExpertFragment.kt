/*
 * Shows a pager of expert services next to a video and chat panel, both driven by a MainViewModel
 * shared with the host activity. onCreateView inflates the binding, then onViewCreated fetches the
 * shared view model and wires pager scrolling, keyboard visibility, view-model events and the
 * publisher and subscriber video views into the layout. Events from the view model can switch
 * between video and chat or move the pager to a given page. onResume uses the lateinit viewModel,
 * which onViewCreated sets first in the fragment lifecycle.
 */
package com.evnovio.dectonecaller.gui.activities.main.services

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.databinding.FragmentServicesExpertBinding
import com.evnovio.dectonecaller.databinding.ItemRvServiceExpertBinding
import com.evnovio.dectonecaller.gui.activities.main.MainViewModel
import com.evnovio.dectonecaller.gui.extended.ExtActivity
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.evnovio.dectonecaller.models.tokbox.TokBoxManager.TokBoxEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

class ServicesExpertFragment : ExtFragment() {

    private lateinit var binding: FragmentServicesExpertBinding
    private lateinit var viewModel: MainViewModel


    /**
     * The host must be an ExtActivity, since the cast below throws for any other activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as ExtActivity).setThemeDark()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentServicesExpertBinding.inflate(inflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        viewModel.servicesScreenUpdateTokbox()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]

        // 3 is the last index of the four pages the adapter provides, so pager positions 0 to 3
        // map onto the indicator.
        binding.progressSmooth.setMaxPosition(3)
        binding.viewPager.adapter = ViewPagerAdapter()
        // Starts on the second page, and false skips the smooth-scroll animation on first display.
        binding.viewPager.setCurrentItem(1, false)

        //Disable overscroll effect
        (binding.viewPager.getChildAt(0) as RecyclerView).overScrollMode = RecyclerView.OVER_SCROLL_NEVER

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // The position and fraction are passed through unchanged, so halfway from page 1
                // to page 2 arrives as position 1 with offset 0.5.
                binding.progressSmooth.updatePosition(position, positionOffset)
            }
        })

        // The listener is tied to viewLifecycleOwner, so it follows the view's lifecycle rather
        // than the fragment's.
        KeyboardVisibilityEvent.setEventListener(requireActivity(), viewLifecycleOwner, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                if (isOpen) {
                    binding.groupSlide.visibility = View.GONE
                } else {
                    binding.groupSlide.visibility = View.VISIBLE
                }
            }
        })

        // Page events map to fixed indices: course 0, player 1, windows 2, advice 3. Any other
        // event is ignored.
        viewModel.eventCommand.observe(viewLifecycleOwner) {
            when (it) {
                TokBoxEvent.DOCTOR_VIDEO -> setVideoChat(true)
                TokBoxEvent.DOCTOR_CHAT -> setVideoChat(false)
                TokBoxEvent.DOCTOR_SERVICE_COURSE -> binding.viewPager.setCurrentItem(0)
                TokBoxEvent.DOCTOR_SERVICE_PLAYER -> binding.viewPager.setCurrentItem(1)
                TokBoxEvent.DOCTOR_SERVICE_WINDOWS -> binding.viewPager.setCurrentItem(2)
                TokBoxEvent.DOCTOR_SERVICE_ADVICE -> binding.viewPager.setCurrentItem(3)
                else -> {}
            }
        }

        // Applies the current mode once at start, because the layout would otherwise keep its
        // inflated visibility until an event arrives.
        setVideoChat(viewModel.isVideo())

        // A View can have only one parent, so the incoming view's previous parent is emptied
        // before addView. A null value clears the container instead.
        viewModel.publisherView.observe(viewLifecycleOwner) { view: View? ->
            (view?.parent as? ViewGroup)?.removeAllViews()
            if (view == null) {
                binding.containerPublisher.removeAllViews()
            } else {
                binding.containerPublisher.addView(view)
            }
        }

        // Same handling as the publisher view, but for the remote subscriber container.
        viewModel.subscriberView.observe(viewLifecycleOwner) { view: View? ->
            (view?.parent as? ViewGroup)?.removeAllViews()
            if (view == null) {
                binding.containerSubscriber.removeAllViews()
            } else {
                binding.containerSubscriber.addView(view)
            }
        }

        binding.ivSwitchVideoChat.setOnClickListener {
            // switchVideoChat returns the new mode, which is then applied to the layout.
            setVideoChat(viewModel.switchVideoChat())
        }

        binding.chatKitMessagesList.setAdapter(viewModel.adapterMessages)
        binding.ivChatSend.setOnClickListener {
            val message = binding.etMessage.text.toString()
            // Only an empty string is skipped, so whitespace-only text is still sent.
            if (message.isEmpty()) return@setOnClickListener
            binding.etMessage.text.clear()
            viewModel.sendMessage(message)
        }
    }


    ///////////////////////////////////////////////////////////////
    //region Video Chat
    private fun setVideoChat(isVideo: Boolean) {
        // Video mode shows the video group, sets the chat icon and hides the keyboard. Chat mode
        // reverses this and collapses the publisher view with GONE.
        if (isVideo) {
            binding.groupTestingChat.visibility = View.INVISIBLE
            binding.groupTestingVideo.visibility = View.VISIBLE
            binding.ivSwitchVideoChat.setImageResource(R.drawable.png_chat)
            viewModel.publisherView.value?.visibility = View.VISIBLE
            keyboardHide(binding.etMessage)
        } else {
            binding.groupTestingChat.visibility = View.VISIBLE
            binding.groupTestingVideo.visibility = View.INVISIBLE
            binding.ivSwitchVideoChat.setImageResource(R.drawable.png_video)
            viewModel.publisherView.value?.visibility = View.GONE
        }
    }
    //endregion
    ///////////////////////////////////////////////////////////////

    //region ViewPagerAdapter
    ///////////////////////////////////////////////////////////////

    class PagerVH(val itemBinding: ItemRvServiceExpertBinding) : RecyclerView.ViewHolder(itemBinding.root)
    inner class ViewPagerAdapter : RecyclerView.Adapter<PagerVH>() {

        /**
         * The size of this array sets the page count, so both string arrays below need at least as
         * many entries, or onBindViewHolder throws an index error.
         */
        private val gifs = intArrayOf(
            R.raw.apremium0,
            R.raw.apremium1,
            R.raw.apremium2,
            R.raw.apremium3
        )

        private val listTitles: Array<String>
        private val listDescriptions: Array<String>

        init {
            // Both arrays are read once, when the adapter is created, from the application
            // context's resources.
            listTitles  = ExtApplication.context.resources.getStringArray(R.array.service_expert_item_titles)
            listDescriptions  = ExtApplication.context.resources.getStringArray(R.array.service_expert_item_descriptions)

        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerVH {
            val itemBinding = ItemRvServiceExpertBinding .inflate(LayoutInflater.from(parent.context), parent, false)
            return PagerVH(itemBinding)
        }

        override fun getItemCount(): Int {
            return gifs.size
        }

        override fun onBindViewHolder(holder: PagerVH, position: Int) {
            val view = holder.itemView
            val binding = holder.itemBinding

            // Title, description and animation share one index, so page 2 shows the third entry of
            // each array.
            binding.tvTitle.text = listTitles[position]
            binding.tvDescription.text = listDescriptions[position]
            binding.moveGifView.setResourceId(gifs[position])
        }
    }
    //endregion
    ///////////////////////////////////////////////////////////////
}
