/*
 * Shows the call history from the activity's MainViewModel in a RecyclerView, with a radio group
 * that switches between all calls and missed calls only, and a search field that filters by name.
 * Each emission of callList builds a new RVAdapterCalls over the full list. Its setDismissCall
 * call runs the first filter pass. Filtering and grouping run in the adapter's Filter: matching
 * calls are passed to updateList, which adds date headers and merges repeats before the visible
 * list is swapped in. Tapping a row stores the call in the view model and navigates to the buddy
 * info screen; tapping its call icon asks the view model to dial.
 */
package com.evnovio.dectonecaller.gui.activities.main.calls

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.SearchView
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.contacts.ContactsActivity
import com.evnovio.dectonecaller.gui.activities.main.MainViewModel
import com.evnovio.dectonecaller.gui.extended.ExtActivity
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.evnovio.dectonecaller.models.dataBase.callInfo.CallInfo
import com.evnovio.dectonecaller.utils.getDateFromLong
import com.evnovio.dectonecaller.utils.highlightText
import com.evnovio.dectonecaller.utils.loadImageInView

class CallsExistFragment : ExtFragment() {

    private lateinit var viewModel: MainViewModel

    override fun onAttach(context: Context) {
        // Casts the host to ExtActivity to switch to the light theme, so this fragment can only be
        // attached to an ExtActivity.
        super.onAttach(context)
        (context as ExtActivity).setThemeLight()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_calls_exist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to the activity, so buddyInfo set in onClickItem is still held
        // there after navigating away from this fragment.
        viewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
        viewModel.callList.observe(viewLifecycleOwner) { list ->
            val rvCalls = requireView().findViewById<RecyclerView>(R.id.rv_calls)
            // A new adapter is created for each list emission, so listFull always holds the latest
            // calls; its visible list stays empty until the filter below publishes.
            val calls = RVAdapterCalls(list)
            // Reads the current radio state so a refreshed list keeps the missed-only choice. This
            // also triggers the initial filtering with the current search text.
            calls.setDismissCall(requireView().findViewById<AppCompatRadioButton>(R.id.rbtn_dismiss).isChecked)
            rvCalls.adapter = calls
        }
        requireView().findViewById<ImageView>(R.id.iv_toolbar_call)
            .setOnClickListener {
                val bundle = Bundle()
                // Tells ContactsActivity it was opened from the calls screen.
                bundle.putInt(ContactsActivity.WHO_INIT, ContactsActivity.FROM_CALL)
                findNavController().navigate(
                    R.id.action_callsExistFragment_to_contactActivity,
                    bundle
                )
            }


//  radio buttons filter-------------------
        val rbtnAll = requireView().findViewById<AppCompatRadioButton>(R.id.rbtn_all)
        // Checked before the listener is attached, so this default does not trigger a refilter.
        rbtnAll.isChecked = true
        requireView().findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener { _, id ->
            when (id) {
                R.id.rbtn_all -> {
                    requireView().findViewById<RecyclerView>(R.id.rv_calls).adapter?.
                        let { (it as RVAdapterCalls).setDismissCall(false) }
                }

                R.id.rbtn_dismiss -> {
                    requireView().findViewById<RecyclerView>(R.id.rv_calls).adapter?.
                        let { (it as RVAdapterCalls).setDismissCall(true) }
                }
            }
        }


        // Expands the search view permanently. clearFocus then drops the focus that expanding
        // gives the query field.
        requireView().findViewById<SearchView>(R.id.sv_calls).onActionViewExpanded()
        requireView().findViewById<SearchView>(R.id.sv_calls).clearFocus()
        requireView().findViewById<SearchView>(R.id.sv_calls).imeOptions =
            EditorInfo.IME_ACTION_DONE
        requireView().findViewById<SearchView>(R.id.sv_calls)
            .setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // Every keystroke refilters. Requests go through the adapter's single cached
                    // Filter, which runs them in the background and drops queued requests that
                    // have not started.
                    requireView().findViewById<RecyclerView>(R.id.rv_calls).adapter?.let {
                        (it as RVAdapterCalls).filter.filter(newText)
                    }
                    return false
                }
            })
        requireView().findViewById<RecyclerView>(R.id.rv_calls).layoutManager =
            LinearLayoutManager(requireContext())

    }

    /**
     * Inner class so it can reach the fragment's view, view model and click handlers.
     */
    private inner class RVAdapterCalls(private var listFull: List<CallInfo>) :
        RecyclerView.Adapter<ItemViewHolder>(), Filterable {

        /**
         * The list actually displayed: filtered calls plus inserted date headers, rebuilt on each
         * publishResults.
         */
        private val list = ArrayList<CallInfo>()
        private var isDismiss = false
        /**
         * Starts from the search view's current query, so names are highlighted correctly before
         * the first filter result arrives.
         */
        private var findText = requireView().findViewById<SearchView>(R.id.sv_calls).query.toString()
        private var cachedFilter: Filter? = null


        @NonNull
        override fun onCreateViewHolder(
            @NonNull parent: ViewGroup,
            viewType: Int
        ): ItemViewHolder {
            var holder: ItemViewHolder
            if (viewType == 0) {
                val v: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_rv_date_header, parent, false)
                holder = ItemViewHolder(v)

            } else {
                val v: View =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_rv_call_info, parent, false)
                holder = ItemViewHolder(v)
            }
            return holder
        }

        override fun getItemCount(): Int = list.size

        override fun getItemViewType(position: Int): Int {
            // Entries with id -1 are the date headers inserted by updateList (view type 0); all
            // others are call rows (type 1).
            return if (list[position].id == -1L) 0 else 1
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val info = list[position]
            val item = holder.itemView

            if (getItemViewType(position) == 0) {
                item.findViewById<TextView>(R.id.tv_date).text = info.dateString

            } else {
                val iconCallType = when (info.type) {
                    CallInfo.CallType.INCOMING -> R.drawable.svg_call_incoming
                    CallInfo.CallType.OUTGOING -> R.drawable.svg_call_outgoing
                    CallInfo.CallType.MISSED -> R.drawable.svg_call_missed
                }
                item.setOnClickListener { onClickItem(info) }
                // The photo comes from the locally known contact for this number; if none is
                // found, the account icon is used.
                loadImageInView(
                    viewModel.getContactLocalByPhone(info.phone)?.uriPhotoString,
                    item.findViewById(R.id.iv_photo),
                    R.drawable.svg_account_circle
                )
                item.findViewById<TextView>(R.id.tv_name).text =
                    highlightText(findText, viewModel.getNameByPhoneNumber(info.phone))
                item.findViewById<ImageView>(R.id.iv_type_call).setImageResource(iconCallType)
                item.findViewById<TextView>(R.id.tv_duration_value).text =
                    getDateFromLong(info.duration)
                item.findViewById<TextView>(R.id.tv_time).text = info.timeString

                item.findViewById<TextView>(R.id.tv_count).text = "(${info.count})"
                item.findViewById<ImageView>(R.id.iv_call).setOnClickListener { onClickCall(info) }
            }
        }

        override fun getFilter(): Filter {
            // The Filter is created once and cached, so every filter request goes through the same
            // instance.
            return cachedFilter ?: object : Filter() {
                override fun performFiltering(constraint: CharSequence?): FilterResults {
                    val list = ArrayList<CallInfo>()
                    if ((constraint == null || constraint.isEmpty()) && !isDismiss) {
                        list.addAll(listFull)
                    } else if ((constraint == null || constraint.isEmpty()) && isDismiss) {
                        listFull.forEach {
                            if (it.type == CallInfo.CallType.MISSED) list.add(it)
                        }
                    } else {
                        val filterPattern = constraint.toString().lowercase().trim()
                        listFull.forEach {
                            // Reads as (isDismiss && missed) || !isDismiss: in missed-only mode
                            // only missed calls pass, otherwise every call passes. It is then kept
                            // only if its name contains the lowercased, trimmed query.
                            if (isDismiss && it.type == CallInfo.CallType.MISSED || !isDismiss) {
                                if (it.name.lowercase().contains(filterPattern)) {
                                    list.add(it)
                                }
                            }
                        }
                    }
                    val results = FilterResults()
                    results.values = list
                    return results
                }

                override fun publishResults(
                    constraint: CharSequence?,
                    results: FilterResults
                ) {
                    val res = results.values as List<CallInfo>
                    // Runs on the main thread. It replaces the displayed list with the grouped
                    // result and remembers the query so rows highlight the text that produced
                    // them.
                    this@RVAdapterCalls.list.clear()
                    this@RVAdapterCalls.list.addAll(updateList(res))
                    findText = constraint.toString()
                    notifyDataSetChanged()
                }
            }.also { cachedFilter = it }
        }

        fun setDismissCall(isDismiss: Boolean) {
            this.isDismiss = isDismiss
            // Refilters with the last query so the radio change and the search text are applied
            // together.
            filter.filter(findText)
        }

        /**
         * Inserts a date header before each new date and merges calls with the same
         * date, type and phone into one item with an increased count.
         * @return updated list
         */
        fun updateList(list: List<CallInfo>): ArrayList<CallInfo> {
            // The grouped output. The map records, for each date+type+phone key, the index of the
            // row that later duplicates fold into.
            val listUpdated = ArrayList<CallInfo>()
            val mapIndexCount = HashMap<String, Int>()

            list.forEach { it ->
                val key = "${it.dateString}${it.type}${it.phone}"
                val index = mapIndexCount[key]
                // Headers are added whenever the date differs from the previous entry, so entries
                // of one date are expected to be adjacent. Example: calls A(D1, MISSED, 123),
                // B(D1, MISSED, 123), C(D2, INCOMING, 123) give [header D1, A with count raised by
                // one, header D2, C].
                if (listUpdated.isEmpty() || listUpdated.last().dateString != it.dateString) {
                    // The header is a copied entry marked with -1L, the value getItemViewType
                    // reads as a header. It keeps this call's date for tv_date.
                    listUpdated.add(it.copy(-1L, ""))
                }
                if (index == null) {
                    listUpdated.add(it.copy())
                    mapIndexCount[key] = listUpdated.size - 1
                } else {
                    // Duplicate key: no new row is added; the earlier row's count grows by one per
                    // repeated call.
                    listUpdated[index].apply { count++ }
                }
            }

            return listUpdated
        }
    }

    private fun onClickCall(callInfo: CallInfo) {
        viewModel.makeCall(callInfo.phone)
    }

    private fun onClickItem(callInfo: CallInfo) {
        // The selected call is handed over through the shared view model rather than navigation
        // arguments.
        viewModel.buddyInfo = callInfo
        findNavController().navigate(R.id.action_callsExistFragment_to_buddyInfoFragment)
    }

    /**
     * Plain holder; child views are looked up in onBindViewHolder on each bind.
     */
    private class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v)

}
