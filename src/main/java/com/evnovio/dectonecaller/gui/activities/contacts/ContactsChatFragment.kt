/*
 * Shows a searchable list of contacts with an invite row on top; tapping a contact opens a chat
 * with that number. Each emission of the shared contacts LiveData replaces the RecyclerView
 * adapter, and the current search text is applied to it at once. Typing in the search view runs
 * the adapter's filter, which swaps the visible subset and the text to highlight. A contact click
 * looks up an existing chat through the view model or builds a new one, sends it as JSON to the
 * chat screen, then closes this activity.
 */
package com.evnovio.dectonecaller.gui.activities.contacts

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.SearchView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.evnovio.dectonecaller.models.contacts.ContactLocal
import com.evnovio.dectonecaller.models.firebase.data.Chat
import com.evnovio.dectonecaller.utils.highlightText
import com.evnovio.dectonecaller.utils.loadImageInView
import com.evnovio.dectonecaller.utils.sendInvite

class ContactsChatFragment : ExtFragment() {

    private lateinit var viewModel: ContactsViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_contacts_chat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, so every fragment of this activity that asks for
        // ContactsViewModel gets the same instance.
        viewModel = ViewModelProvider(requireActivity()).get(ContactsViewModel::class.java)


        viewModel.contactsListChat.observe(viewLifecycleOwner, { list ->
            requireView().findViewById<RecyclerView>(R.id.rv_contacts).apply {
                // Each emission builds a fresh adapter, filtered by the search text shown.
                adapter = RVAdapterContacts(list).also { it.filter.filter(requireView().findViewById<SearchView>(R.id.sv_contacts).query) }
            }
        })

        // Expanding shows the search field without tapping an icon; clearing focus right after
        // keeps the keyboard from opening.
        requireView().findViewById<SearchView>(R.id.sv_contacts).onActionViewExpanded()
        requireView().findViewById<SearchView>(R.id.sv_contacts).clearFocus()
        requireView().findViewById<SearchView>(R.id.sv_contacts).imeOptions = EditorInfo.IME_ACTION_DONE
        requireView().findViewById<SearchView>(R.id.sv_contacts).setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            // Returning false leaves the submit to the SearchView's default handling; results
            // already follow each text change.
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // No adapter exists until the first contacts emission, so text typed before then
                // filters nothing.
                var adapter = requireView().findViewById<RecyclerView>(R.id.rv_contacts).adapter ?: return false
                adapter = adapter as RVAdapterContacts
                adapter.filter.filter(newText)
                return false
            }
        })

        requireView().findViewById<RecyclerView>(R.id.rv_contacts).apply {
            layoutManager = LinearLayoutManager(requireContext())
        }

        // Back closes the whole hosting activity rather than popping this fragment.
        requireView().findViewById<ImageView>(R.id.iv_toolbar_back).setOnClickListener {
            requireActivity().finish()
        }
    }


    /**
     * Reuses a chat from the loaded chat list when its target number matches; otherwise a new Chat
     * carries only the number and name.
     */
    private fun onClickItem(contact: ContactLocal) {
        val chat = viewModel.getChatByPhoneNumber(contact.phoneNumber) ?:
                Chat(targetnumber = contact.phoneNumber, targetname = contact.name)

        val bundle = Bundle()
        // The receiving screen must parse the "class_chat" JSON back into a Chat.
        bundle.putString("class_chat", Gson().toJson(chat))
        findNavController().navigate(R.id.contactsChatFragment_to_chatKitActivity, bundle)
        // Finishing after navigating keeps Back from returning to this list.
        requireActivity().finish()
    }

    private fun onClickInvite() {
        sendInvite(requireActivity())
    }

    private class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {}

    /**
     * listFull keeps every contact, while list holds the filtered subset on screen. Adapter
     * position 0 is the invite header, so contact indexes are shifted by one.
     */
    private inner class RVAdapterContacts(private val listFull: List<ContactLocal>) :
        RecyclerView.Adapter<ItemViewHolder>(), Filterable {

        private val list = ArrayList<ContactLocal>(listFull)
        private var findText: String = ""
        /**
         * Created on the first getFilter call and reused afterwards, so every query goes through
         * the same Filter instance.
         */
        private var cachedFilter: Filter? = null

        @SuppressLint("NotifyDataSetChanged")
        override fun getFilter(): Filter {
            return cachedFilter ?: object : Filter() {
                // Runs off the main thread. A null or empty query keeps every contact; otherwise
                // the query is trimmed and lowercased and matched as a substring of each
                // lowercased name, so "  An" becomes "an" and matches "Joanna".
                override fun performFiltering(constraint: CharSequence?): FilterResults {
                    val filterResults = FilterResults()
                    val tempList: ArrayList<ContactLocal> = arrayListOf()
                    constraint?.apply {
                        if (isEmpty()) {
                            tempList.addAll(listFull)
                        } else {
                            val tempStr = toString().lowercase().trim()
                            tempList.addAll(listFull.filter {  contact ->
                                contact.name.lowercase().contains(tempStr)
                            })
                        }
                    } ?: kotlin.run {
                        tempList.addAll(listFull)
                    }
                    filterResults.values = tempList
                    return filterResults
                }
                // Runs on the main thread and replaces the visible list. It also keeps the query
                // for highlighting, then redraws every row.
                override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                    list.clear()
                    list.addAll(results.values as Collection<ContactLocal>)
                    findText = constraint.toString()
                    notifyDataSetChanged()
                }
            }.also { cachedFilter = it }
        }

        override fun getItemViewType(position: Int): Int {
            // Only the first row uses the header type; every other row is a contact.
            return if (position == 0) 0 else 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return if (viewType == 0) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_rv_contact_header, parent, false)
                ItemViewHolder(view)
            } else {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_rv_contact_chat, parent, false)
                ItemViewHolder(view)
            }
        }

        override fun getItemCount(): Int {
            // The extra row is the header, so an empty filter result still shows one row.
            return list.size + 1
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = holder.itemView
            if (getItemViewType(position) == 0) {
                // The header row has no data to bind; it only opens the invite flow.
                item.setOnClickListener {
                    onClickInvite()
                }
                return
            }
            // Undo the header offset: adapter position 3 reads list[2].
            val pos = position - 1
            val username = highlightText(findText, list[pos].name)
            val uriPhotoString = list[pos].uriPhotoString
            val ivPhoto = item.findViewById<ImageView>(R.id.iv_photo)
            loadImageInView(uriPhotoString, ivPhoto, R.drawable.svg_account_circle)
            item.findViewById<TextView>(R.id.tv_name).text = username
            item.findViewById<TextView>(R.id.tv_phone_number).text = list[pos].phoneNumber

            // Captured now so the click handler opens the contact bound here even if list changes
            // later.
            val contact = list[pos]
            item.setOnClickListener {
                onClickItem(contact)
            }
        }
    }
}
