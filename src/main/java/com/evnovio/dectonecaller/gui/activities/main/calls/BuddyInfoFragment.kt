/*
 * Shows one contact's details and call history. The name, phone and photo are read once from
 * MainViewModel.buddyInfo when the view is created. The call list is observed from buddyListInfo
 * and fed into RVAdapterBuddy, which flattens the calls into rows and inserts a header row
 * wherever dateString changes. Edit and Done toggle the adapter's isChangeMode, which rebinds
 * every row so it becomes tappable and shows a remove icon. Tapping a row then opens a delete
 * confirmation that ends in viewModel.deleteCallInfo, and the call icon hands the current phone to
 * viewModel.makeCall.
 */
package com.evnovio.dectonecaller.gui.activities.main.calls

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.main.MainViewModel
import com.evnovio.dectonecaller.gui.extended.ExtActivity
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.evnovio.dectonecaller.models.dataBase.callInfo.CallInfo
import com.evnovio.dectonecaller.utils.adDeleteCallInfo
import com.evnovio.dectonecaller.utils.getDateFromLong
import com.evnovio.dectonecaller.utils.loadImageInView

class BuddyInfoFragment: ExtFragment() {

    /**
     * Assigned in onViewCreated from a provider scoped to the activity, so it is the same
     * MainViewModel instance the host activity hands out; reading it before then throws.
     */
    lateinit var viewModel: MainViewModel

    /**
     * Holds no cached child views, so onBindViewHolder looks each one up by id on every bind.
     */
    private class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The cast below requires the host to be an ExtActivity; any other host throws
     * ClassCastException here.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as ExtActivity).setThemeLight()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_buddy_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)

        // The first emission creates the adapter and later ones only replace its rows, so change
        // mode and the layout manager set below survive list updates.
        viewModel.buddyListInfo.observe(viewLifecycleOwner, Observer {
            if (requireView().findViewById<RecyclerView>(R.id.rv_calls).adapter == null) {
                requireView().findViewById<RecyclerView>(R.id.rv_calls).adapter = RVAdapterBuddy(it)
            } else {
                (requireView().findViewById<RecyclerView>(R.id.rv_calls).adapter as RVAdapterBuddy).updateList(it)
            }
        })
        // These fields are read once and not observed, so later changes to buddyInfo don't show
        // until the view is rebuilt; a null buddyInfo leaves both texts empty.
        requireView().findViewById<TextView>(R.id.tv_name).text = viewModel.buddyInfo?.name
        requireView().findViewById<TextView>(R.id.tv_phone_number).text = viewModel.buddyInfo?.phone
        // The photo lookup runs only when a phone exists; otherwise the ImageView keeps what the
        // layout gives it.
        viewModel.buddyInfo?.phone?.let { phone ->
            loadImageInView(
                viewModel.getContactLocalByPhone(phone)?.uriPhotoString,
                requireView().findViewById<ImageView>(R.id.iv_photo),
                R.drawable.svg_account_circle
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rv_calls).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<ImageView>(R.id.iv_toolbar_back).setOnClickListener { requireActivity().onBackPressed() }
        requireView().findViewById<TextView>(R.id.tv_edit).setOnClickListener {
            // Before the first list arrives there is no adapter, so Edit and Done do nothing.
            if (requireView().findViewById<RecyclerView>(R.id.rv_calls).adapter == null) return@setOnClickListener
            requireView().findViewById<TextView>(R.id.tv_edit).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_done).visibility = View.VISIBLE
            (requireView().findViewById<RecyclerView>(R.id.rv_calls).adapter as RVAdapterBuddy).isChangeMode = true
        }
        requireView().findViewById<TextView>(R.id.tv_done).setOnClickListener {
            if (requireView().findViewById<RecyclerView>(R.id.rv_calls).adapter == null) return@setOnClickListener
            requireView().findViewById<TextView>(R.id.tv_done).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_edit).visibility = View.VISIBLE
            (requireView().findViewById<RecyclerView>(R.id.rv_calls).adapter as RVAdapterBuddy).isChangeMode = false
        }
        requireView().findViewById<ImageView>(R.id.iv_call).setOnClickListener {
            // The phone is passed as it is, including null when buddyInfo or its phone is missing.
            viewModel.makeCall(viewModel.buddyInfo?.phone)
        }
    }

    /**
     * Inner so that binding can reach the fragment's context, getString, viewModel and
     * requireActivity.
     */
    private inner class RVAdapterBuddy(list: List<CallInfo>) : RecyclerView.Adapter<ItemViewHolder>() {
        /**
         * Holds the flattened rows with headers included, not the raw list passed in.
         */
        private var list = createDate(list)

        fun updateList(newList: List<CallInfo>) {
            list = createDate(newList)
            // A full refresh is used because header positions shift whenever calls are added or
            // removed.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return if (viewType == 0) {
                ItemViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_rv_date_header, parent, false)
                )
            } else {
                ItemViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_rv_buddy_info, parent, false)
                )
            }
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun getItemViewType(position: Int): Int {
            // Type 0 is a header row, recognised only by the id -1 that createDate gives it; every
            // other id is a call row of type 1.
            return if (list[position].id == -1L) 0 else 1
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = list[position]
            val view = holder.itemView

            // Header rows bind only the date text.
            if (getItemViewType(position) == 0) {
                view.findViewById<TextView>(R.id.tv_date).text = item.dateString
            } else {
                // Rows are recycled, so clickability and background are reset on every bind in
                // both modes; without the else branch a row could keep the ripple from an earlier
                // change-mode bind.
                view.isClickable = isChangeMode
                view.isFocusable = isChangeMode

                if (isChangeMode) {
                    val outValue = TypedValue()
                    context!!.theme.resolveAttribute(
                        android.R.attr.selectableItemBackground, outValue, true
                    )
                    view.setBackgroundResource(outValue.resourceId)
                } else {
                    view.background = null
                }

                // Outside change mode the icon follows the call type. In change mode every call
                // row shows the remove icon, while the text below still names the type.
                val iconId = if (item.type == CallInfo.CallType.INCOMING && !isChangeMode) {
                    R.drawable.svg_call_incoming
                } else if (item.type == CallInfo.CallType.OUTGOING && !isChangeMode) {
                    R.drawable.svg_call_outgoing
                } else if (item.type == CallInfo.CallType.MISSED && !isChangeMode) {
                    R.drawable.svg_call_missed
                } else {
                    R.drawable.svg_remove_circle
                }

                // The when has no else, so it must cover every CallType constant; adding a
                // constant forces a new branch here.
                val message = when(item.type) {
                    CallInfo.CallType.MISSED -> R.string.calls_type_missed
                    CallInfo.CallType.INCOMING -> R.string.calls_type_incoming
                    CallInfo.CallType.OUTGOING -> R.string.calls_type_outgoing
                }

                view.findViewById<ImageView>(R.id.iv_type_call).setImageResource(iconId)
                view.findViewById<TextView>(R.id.tv_type_call).text = getString(message)
                view.findViewById<TextView>(R.id.tv_duration_value).text = getDateFromLong(item.duration)
                view.findViewById<TextView>(R.id.tv_time).text = item.timeString

                // The listener is set in both modes but acts only in change mode, and it deletes
                // only when the dialog callback reports 1.
                view.setOnClickListener {
                    if (!isChangeMode) return@setOnClickListener
                    adDeleteCallInfo(requireActivity()) {
                        if (it == 1) viewModel.deleteCallInfo(item)
                    }
                }
            }
        }

        /**
         * Each assignment rebinds every row, because clickability, background and icon all depend
         * on it.
         */
        var isChangeMode: Boolean = false
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        // Inserts a date header item (id = -1) before each new date group
        private fun createDate(list: List<CallInfo>): ArrayList<CallInfo> {
            val listResult = arrayListOf<CallInfo>()
            // Example: calls A and B dated day 1, then C dated day 2, give [header, A, B, header,
            // C], five rows. Only neighbouring items with equal dateString share a header, so the
            // input order decides the grouping, and an empty list gives no rows.
            for (item in list) {
                if (listResult.isEmpty() || listResult.last().dateString != item.dateString) {
                    // The header is a copy of the group's first call with id set to -1 and the
                    // second argument set to empty; onBindViewHolder reads its dateString for
                    // tv_date.
                    listResult.add(item.copy(-1L, ""))
                }
                listResult.add(item)
            }
            return listResult
        }
    }

    private class CallInfoDiffCallback(private val oldList: List<CallInfo>, private val newList: List<CallInfo>) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].id == newList[newItemPosition].id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].phone == newList[newItemPosition].phone &&
                    oldList[oldItemPosition].type == newList[newItemPosition].type &&
                    oldList[oldItemPosition].name == newList[newItemPosition].name &&
                    oldList[oldItemPosition].date == newList[newItemPosition].date &&
                    oldList[oldItemPosition].duration == newList[newItemPosition].duration
        }

    }
}
