/*
 * Shows the records from RecordsViewModel in a list where one row at a time is expanded into a
 * player with play/pause, progress, delete and share controls. Three LiveData streams drive it.
 * Each new record list replaces the adapter, while playback state and progress are pushed into the
 * current adapter. The adapter repaints only the expanded row's views directly, and other rows
 * pick up the state on their next bind. Row buttons call the ViewModel or the share helper, and
 * the toolbar back button finishes the host activity.
 */
package com.evnovio.dectonecaller.gui.activities.records

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.evnovio.dectonecaller.ndk.CallRecord
import com.evnovio.dectonecaller.utils.getDateFromLong
import com.evnovio.dectonecaller.utils.shareRecord
import kotlinx.android.synthetic.main.item_rv_record.view.*

class ListOfRecordsFragment : ExtFragment() {

    private lateinit var viewModel: RecordsViewModel

    // A position of -1 means no record is loaded for playback, and the adapter starts with that
    // value.
    class PlayingRecord(var isPlaying: Boolean, val position: Int)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_list_of_records, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(this).get(RecordsViewModel::class.java)
        viewModel.listRecords.observe(viewLifecycleOwner) { list ->
            requireView().findViewById<TextView>(R.id.tv_no_records).visibility =
                if (list.isNotEmpty()) View.INVISIBLE else View.VISIBLE

            // A new adapter resets the expanded row to the first item and the playback state to
            // none, until the playback observers push new values.
            requireView().findViewById<RecyclerView>(R.id.rv_records).adapter =
                RVAdapterRecords(list)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_records).layoutManager =
            LinearLayoutManager(requireContext())

        // This cast and the one for progress need the list observer to have installed an adapter
        // already.
        viewModel.playingRecord.observe(viewLifecycleOwner) { data ->
            val rvAdapter =
                requireView().findViewById<RecyclerView>(R.id.rv_records).adapter as RVAdapterRecords
            rvAdapter.playingRecord = data
        }

        viewModel.progressTrack.observe(viewLifecycleOwner) { progress ->
            val rvAdapter =
                requireView().findViewById<RecyclerView>(R.id.rv_records).adapter as RVAdapterRecords
            rvAdapter.progressTrack = progress
        }

        requireView().findViewById<ImageView>(R.id.iv_toolbar_back).setOnClickListener {
            requireActivity().finish()
        }
    }


    private inner class RVAdapterRecords(val list: List<CallRecord>) :
        RecyclerView.Adapter<ItemViewHolder>() {

        /**
         * Adapter position of the single expanded row. It starts at 0, the first record.
         */
        private var positionExpanded = 0
        /**
         * The holder now bound to the expanded row, used to update its icon and progress bar
         * without a rebind. It is null while that row is not bound to any holder.
         */
        private var viewHolderExpanded: ItemViewHolder? = null

        var playingRecord = PlayingRecord(false, -1)
            set(value) {
                // Example: expanded row 2 was playing at position 2 and playback stops with
                // position -1, so row 2's icon goes back to play. Changes for rows that are not
                // expanded only store the value, which onBindViewHolder reads later.
                if (value.position == -1 && field.position == positionExpanded) {
                    viewHolderExpanded?.itemView?.findViewById<ImageView>(R.id.iv_play_pause)
                        ?.setImageResource(R.drawable.svg_play)
                } else if (positionExpanded == value.position) {
                    viewHolderExpanded?.itemView?.findViewById<ImageView>(R.id.iv_play_pause)
                        ?.setImageResource(if (value.isPlaying) R.drawable.svg_pause else R.drawable.svg_play)
                }
                field = value
            }

        var progressTrack: Int = 0
            set(value) {
                field = value
                // Progress is pushed only when the expanded row is the one playing.
                if (positionExpanded == playingRecord.position) {
                    viewHolderExpanded?.itemView?.findViewById<ProgressBar>(R.id.pb_record_duration)
                        ?.progress =
                        value
                }
            }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ItemViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_record, parent, false)
            return ItemViewHolder(v)

        }

        override fun getItemCount(): Int = list.size

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            with(holder.itemView) {
                val item = list[position]
                val isExpanded = position == positionExpanded
                val isPlaying =
                    playingRecord.position == position && playingRecord.isPlaying
                // Holders are recycled, so the reference is cleared when the expanded holder is
                // rebound to another position.
                if (isExpanded) {
                    viewHolderExpanded = holder
                } else if (viewHolderExpanded === holder) {
                    viewHolderExpanded = null
                }

                setOnClickListener {
                    // Tapping expands this row and rebinds both it and the old one, so the old row
                    // collapses. With row 0 expanded, tapping row 3 sets positionExpanded to 3 and
                    // rebinds rows 3 and 0. Tapping the expanded row does nothing.
                    val j = positionExpanded
                    if (j == position) {
                        return@setOnClickListener
                    } else {
                        positionExpanded = position
                    }
                    notifyItemChanged(position)
                    notifyItemChanged(j)
                }

                // Every other row shows an empty bar, so a recycled view keeps no other record's
                // progress.
                if (isExpanded && positionExpanded == playingRecord.position) {
                    pb_record_duration.progress = progressTrack
                } else {
                    pb_record_duration.progress = 0
                }

                layout_player.visibility = if (isExpanded) View.VISIBLE else View.GONE
                // INVISIBLE keeps the duration's space in the row while the player layout is
                // shown.
                tv_duration.visibility = if (isExpanded) View.INVISIBLE else View.VISIBLE
                tv_record_title.text = item.name
                tv_duration.text = getDateFromLong(item.duration)
                tv_time_end.text = getDateFromLong(item.duration)
                tv_record_date.text = item.date
                iv_play_pause.setImageResource(if (isPlaying) R.drawable.svg_pause else R.drawable.svg_play)
                iv_play_pause.setOnClickListener {
                    viewModel.playPause(item, position)
                }

                iv_delete.setOnClickListener {
                    viewModel.deleteRecord(item)
                }

                iv_file_upload.setOnClickListener {
                    shareRecord(requireActivity(), item.path)
                }
            }
        }


    }

    private class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)


    // Draws a divider across the padded width at the top of each visible row, plus one more under
    // the last item. It adds 2 dp above the first item and below the last.
    private class ItemDecoration : RecyclerView.ItemDecoration() {
        private val density = ExtApplication.density
        private val paint = Paint().apply {
            strokeWidth = 1f * density // Устанавливаем толщину линии
            isAntiAlias = true
            color = ExtApplication.getColor(R.color.blue_dark)
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(c, parent, state)

            val adapter = parent.adapter ?: return
            val left: Float = parent.paddingLeft.toFloat()
            val right: Float = (parent.width - parent.paddingRight).toFloat()
            for (i in 0 until parent.childCount) {
                val child: View = parent.getChildAt(i)
                val pos = parent.getChildAdapterPosition(child)
                val layoutParams = child.layoutParams as RecyclerView.LayoutParams
                // The line sits at the child's top plus its top margin.
                val bottom = child.top + layoutParams.topMargin.toFloat()

                c.drawLine(left, bottom, right, bottom, paint)
                if (pos == adapter.itemCount - 1) {
                    // The extra line lies one child height below the top line, at the bottom of
                    // the last item.
                    val bottomLast = bottom + child.height
                    c.drawLine(left, bottomLast, right, bottomLast, paint)
                }
            }
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val itemPosition = parent.getChildAdapterPosition(view)
            val lastIndex = parent.adapter!!.itemCount - 1
            when (itemPosition) {
                // With a density of 3 this is 6 px. A one-item list matches only the first branch,
                // so it gets no bottom offset.
                0 -> outRect.top = (2 * density).toInt()
                lastIndex -> outRect.bottom = (2 * density).toInt()
                else -> outRect.set(0, 0, 0, 0)
            }
        }
    }


}
