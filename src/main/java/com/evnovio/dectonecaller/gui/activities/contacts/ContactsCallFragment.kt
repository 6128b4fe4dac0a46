/*
 * Lists contacts from the activity-scoped ContactsViewModel in a searchable RecyclerView and calls
 * viewModel.makeCall when a row or its call icon is tapped. Each LiveData emission replaces the
 * adapter, and the SearchView's text changes feed that adapter's Filter. The Filter narrows the
 * full list by name on its worker thread and publishes the result back into the adapter's
 * displayed list. Position 0 is always an invite header that calls sendInvite, so contact rows are
 * offset by one.
 */
package com.evnovio.dectonecaller.gui.activities.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.SearchView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.evnovio.dectonecaller.models.contacts.ContactLocal
import com.evnovio.dectonecaller.utils.highlightText
import com.evnovio.dectonecaller.utils.loadImageInView
import com.evnovio.dectonecaller.utils.sendInvite

class ContactsCallFragment : ExtFragment() {

    private lateinit var viewModel: ContactsViewModel

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_contacts_call, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shares the instance created by ContactsActivity, since the provider is scoped to the
        // activity rather than to this fragment.
        viewModel = ViewModelProvider(requireActivity()).get(ContactsViewModel::class.java)
        // Each emission builds a new adapter, filtered by the search text shown.
        viewModel.contactsList.observe(viewLifecycleOwner) {
            requireView().findViewById<RecyclerView>(R.id.rv_contacts).adapter = RVAdapterContacts(it)
                .also { a -> a.filter.filter(requireView().findViewById<SearchView>(R.id.sv_contacts).query) }
        }

        // Expanding opens the search field without a tap, and clearing focus afterwards keeps it
        // from starting focused.
        requireView().findViewById<SearchView>(R.id.sv_contacts).onActionViewExpanded()
        requireView().findViewById<SearchView>(R.id.sv_contacts).clearFocus()
        requireView().findViewById<SearchView>(R.id.sv_contacts).imeOptions = 6
        requireView().findViewById<SearchView>(R.id.sv_contacts).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Before the first emission no adapter exists yet, so there is nothing to filter.
                if (requireView().findViewById<RecyclerView>(R.id.rv_contacts).adapter == null) {
                    return false
                }
                val adapter: RVAdapterContacts =
                    requireView().findViewById<RecyclerView>(R.id.rv_contacts).adapter as RVAdapterContacts
                // Filtering is asynchronous, and the list changes only once publishResults runs.
                adapter.filter.filter(newText)
                return false
            }

        })

        requireView().findViewById<RecyclerView>(R.id.rv_contacts).layoutManager = LinearLayoutManager(requireContext())

        requireView().findViewById<ImageView>(R.id.iv_toolbar_back).setOnClickListener {
            requireActivity().finish()
        }
    }

    /**
     * Keeps listFull unchanged and shows a filtered copy in list, while findText holds the last
     * query so matching parts of names can be highlighted.
     */
    private inner class RVAdapterContacts(val listFull: List<ContactLocal>) : RecyclerView.Adapter<ItemViewHolder>(),
        Filterable {

        val list: ArrayList<ContactLocal> = ArrayList()

        var findText = ""
        /**
         * The Filter is built on the first getFilter call and reused, so later filter calls go
         * through the same object.
         */
        private var cachedFilter: Filter? = null

        init {
            // Starts unfiltered, showing every contact until the first filter result arrives.
            list.addAll(listFull)
        }

        // View type 0 is the invite header, 1 is a contact row
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return if (viewType == 0) {
                ItemViewHolder(
                    LayoutInflater.from(
                        parent.context
                    ).inflate(R.layout.item_rv_contact_header, parent, false)
                )
            } else ItemViewHolder(
                LayoutInflater.from(
                    parent.context
                ).inflate(R.layout.item_rv_contact_call, parent, false)
            )
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == 0) {
                0
            } else 1
        }

        override fun getItemCount(): Int {
            // One extra slot holds the header, so the header shows even with no contacts; for 3
            // matches this returns 4.
            return list.size + 1
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item: View = holder.itemView
            if (getItemViewType(position) == 0) {
                // The header row starts an invite instead of a call.
                item.setOnClickListener { onClickInvite() }
            } else {
                // Rows start at position 1, so position 1 shows list[0].
                val contact: ContactLocal = list[position - 1]
                loadImageInView(contact.uriPhotoString, item.findViewById(R.id.iv_photo), R.drawable.svg_account_circle)
                item.findViewById<TextView>(R.id.tv_name).text = highlightText(findText, contact.name)
                item.findViewById<TextView>(R.id.tv_phone_number).text = contact.phoneNumber
                item.setOnClickListener { onClickItem(contact) }
                item.findViewById<ImageView>(R.id.iv_call).setOnClickListener { onClickCall(contact) }
            }
        }

        override fun getFilter(): Filter {
            return cachedFilter ?: object : Filter() {
                override fun performFiltering(constraint: CharSequence?): FilterResults {
                    val filteredList: MutableList<ContactLocal> = java.util.ArrayList()
                    // A null or empty query restores the whole list.
                    if (constraint == null || constraint.isEmpty()) {
                        filteredList.addAll(listFull)
                    } else {
                        // Matching is a case-insensitive substring test of the name against the
                        // trimmed query; for example " Ann " becomes "ann" and matches "Joanna".
                        val filterPattern: String = constraint.toString().lowercase().trim()
                        for (item in listFull) {
                            if (item.name.lowercase().contains(filterPattern)) {
                                filteredList.add(item)
                            }
                        }
                    }
                    val filterResults = FilterResults()
                    filterResults.values = filteredList
                    return filterResults
                }

                override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                    // Runs on the main thread, replacing the displayed list in place and redrawing
                    // every row, since the whole result set may differ.
                    list.clear()
                    list.addAll(results.values as Collection<ContactLocal>)
                    // Stored as given, neither trimmed nor lowercased, for highlighting in
                    // onBindViewHolder.
                    findText = constraint.toString()
                    notifyDataSetChanged()
                }
            }.also { cachedFilter = it }
        }

    }

    private fun onClickInvite() {
        sendInvite(requireActivity())
    }

    /**
     * Tapping a row behaves the same as tapping its call icon.
     */
    private fun onClickItem(contact: ContactLocal) {
        onClickCall(contact)
    }

    private fun onClickCall(contact: ContactLocal) {
        viewModel.makeCall(contact)
    }

    private class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
