/*
 * Lists the user's chats from the activity-scoped MainViewModel and lets the user search them by
 * contact name. Each chatList emission either creates RVAdapterChats, filtered at once by the
 * current SearchView text, or hands the new list to updateList, which reruns the filter with the
 * last applied query. The adapter keeps the unfiltered listFull and the shown list, and its Filter
 * rebuilds list and remembers findText for name highlighting. Tapping an active chat opens it with
 * the Chat as JSON, and tapping an inactive one first asks through adAcceptChatShow.
 */
package com.evnovio.dectonecaller.gui.activities.main.chats

import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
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
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.contacts.ContactsActivity
import com.evnovio.dectonecaller.gui.activities.main.MainViewModel
import com.evnovio.dectonecaller.gui.extended.ExtActivity
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.evnovio.dectonecaller.models.firebase.data.Chat
import com.evnovio.dectonecaller.utils.adAcceptChatShow
import com.evnovio.dectonecaller.utils.highlightText

class ChatsExistFragment : ExtFragment() {

    /**
     * Taken from the activity's ViewModelProvider, so other fragments of the same activity share
     * it. It is set in onViewCreated and must be set before any adapter code runs.
     */
    private lateinit var viewModel: MainViewModel

    /**
     * Same cast as on the empty-chats screen, so the host must be an ExtActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as ExtActivity).setThemeLight()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chats_exist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)


        // Observing with viewLifecycleOwner stops updates once the view is destroyed. The first
        // emission builds the adapter and applies the text already in the search box, so a query
        // typed before data arrived still takes effect. Later emissions keep the adapter and its
        // query.
        viewModel.chatList.observe(viewLifecycleOwner) { list ->
            if (requireView().findViewById<RecyclerView>(R.id.rv_chats).adapter == null) {
                requireView().findViewById<RecyclerView>(R.id.rv_chats).adapter = RVAdapterChats(list).also { it.filter.filter(requireView().findViewById<SearchView>(R.id.sv_chats).query) }
            } else {
                (requireView().findViewById<RecyclerView>(R.id.rv_chats).adapter as RVAdapterChats).updateList(list)
            }
        }


        // Expanding shows the search field open at once, and clearing focus right after keeps the
        // keyboard from popping up when the screen opens.
        requireView().findViewById<SearchView>(R.id.sv_chats).onActionViewExpanded()
        requireView().findViewById<SearchView>(R.id.sv_chats).clearFocus()
        requireView().findViewById<SearchView>(R.id.sv_chats).imeOptions = EditorInfo.IME_ACTION_DONE
        requireView().findViewById<SearchView>(R.id.sv_chats).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }
            // The safe cast makes typing do nothing until an adapter exists. Returning false
            // leaves default handling to SearchView, and the results arrive later in
            // publishResults.
            override fun onQueryTextChange(newText: String?): Boolean {
                (requireView().findViewById<RecyclerView>(R.id.rv_chats).adapter as? RVAdapterChats)?.filter?.filter(newText)
                return false
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rv_chats).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<ImageView>(R.id.iv_toolbar_chat).setOnClickListener {
            newChat()
        }

        requireView().findViewById<TextView>(R.id.tv_edit).setOnClickListener {

        }

    }

    private class ItemViewHolder(view: View): RecyclerView.ViewHolder(view)

    /**
     * listFull holds every chat from the view model. list is the filtered copy that getItemCount
     * and onBindViewHolder read. findText is the query last published.
     */
    private inner class RVAdapterChats(var listFull: List<Chat>) : RecyclerView.Adapter<ItemViewHolder>(), Filterable {
        var list:ArrayList<Chat> = ArrayList(listFull)
        var findText = ""
        private var cachedFilter: Filter? = null

        // Метод для обновления списка
        fun updateList(newList: List<Chat>) {
            listFull = newList
            // Reusing findText keeps the current search applied to fresh data, and an empty query
            // shows the whole new list.
            filter.filter(findText)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_chat, parent, false)
            return ItemViewHolder(view)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val chat = list[position]

            holder.itemView.apply {
                // Badge choice works like this: null or 0 hides both badges, above 99 (e.g. 150)
                // shows the wide badge with "150", and anything else (e.g. 7) shows the narrow one
                // with "7". Every branch sets both views because recycled holders keep the
                // previous row's state.
                if (chat.lastmessage_count == 0L || chat.lastmessage_count == null) {
                    this.findViewById<TextView>(R.id.tv_count_messages_less_100).visibility = View.GONE
                    this.findViewById<TextView>(R.id.tv_count_messages_more_99).visibility = View.GONE
                }else if (chat.lastmessage_count!! > 99L) {
                    this.findViewById<TextView>(R.id.tv_count_messages_less_100).visibility = View.GONE
                    this.findViewById<TextView>(R.id.tv_count_messages_more_99).visibility = View.VISIBLE
                    this.findViewById<TextView>(R.id.tv_count_messages_more_99).text = chat.lastmessage_count.toString()
                } else {
                    this.findViewById<TextView>(R.id.tv_count_messages_more_99).visibility = View.GONE
                    this.findViewById<TextView>(R.id.tv_count_messages_less_100).visibility = View.VISIBLE
                    this.findViewById<TextView>(R.id.tv_count_messages_less_100).text = chat.lastmessage_count.toString()
                }

                val lastContentMessage = chat.lastmessage_content
                // targetnumber must be non-null here or binding throws. The resolved name is also
                // what filtering matches against.
                val nameFromContact = viewModel.getNameByPhoneNumber(chat.targetnumber!!)

                // Inactive chats show the invite string instead of the last message. A null active
                // counts as active here.
                this.findViewById<TextView>(R.id.tv_last_message).text = if (chat.active==false) this.resources.getString(R.string.chats_invite) else lastContentMessage
                this.findViewById<TextView>(R.id.tv_name).text = highlightText(findText ,nameFromContact)
                // The value is multiplied by 1000 before DateFormat, which takes milliseconds, so
                // lastmessage_date is treated as seconds (e.g. 2 becomes 2000 ms). A null date
                // throws.
                this.findViewById<TextView>(R.id.tv_time).text =
                    DateFormat.format("dd.MM.yyyy", (chat.lastmessage_date!! * 1000).toLong()).toString()

                setOnClickListener {
                    // A null active returns without action. true opens the chat directly, and
                    // false goes through the accept dialog.
                    if (chat.active ?: return@setOnClickListener){
                        gotoChat(chat)
                    }else{
                        acceptChat(chat)
                    }
                }
            }
        }

        /**
         * Built once and cached, so updateList and the search box share one Filter instance.
         */
        override fun getFilter(): Filter {
            return cachedFilter ?: object : Filter() {
                override fun performFiltering(constraint: CharSequence?): FilterResults {
                    val filteredList = ArrayList<Chat>()
                    // A null or empty query restores the full list. Otherwise the trimmed query is
                    // matched as a case-insensitive substring of the shown contact name, and chats
                    // without a targetnumber never match.
                    if (constraint.isNullOrEmpty()) {
                        filteredList.addAll(listFull)
                    } else {
                        // For example, the query "  Ann " becomes "ann" and matches a contact
                        // named "Joanna".
                        val filterPattern = constraint.toString().lowercase().trim()
                        for (item in listFull) {
                            if (item.targetnumber?.let { viewModel.getNameByPhoneNumber(it) }?.lowercase()?.contains(filterPattern) == true) {
                                filteredList.add(item)
                            }
                        }
                    }
                    val results = FilterResults()
                    results.values = filteredList
                    return results
                }

                @Suppress("UNCHECKED_CAST")
                override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                    // Runs on the UI thread. list is replaced in place, and findText is stored for
                    // highlighting and for updateList to reuse. notifyDataSetChanged then redraws
                    // every row.
                    list.clear()
                    list.addAll(results.values as Collection<Chat>)
                    findText = constraint.toString()
                    notifyDataSetChanged()
                }
            }.also { cachedFilter = it }
        }

    }

    /**
     * Same navigation as on the empty-chats screen, but through this fragment's own action id.
     */
    private fun newChat(){
        val bundle = Bundle().apply {
            putInt(ContactsActivity.WHO_INIT, ContactsActivity.FROM_CHAT)
        }
        findNavController().navigate(R.id.action_chatsExistFragment_to_contactActivity, bundle)
    }


    private fun acceptChat(chat: Chat){
        // Only an answer of 1 opens the chat, and any other answer does nothing.
        adAcceptChatShow(requireActivity(), viewModel.getNameByPhoneNumber(chat.targetnumber!!)){ answer ->
            when (answer==1){
                true -> gotoChat(chat)
                else -> {}
            }
        }
    }

    private fun gotoChat(chat: Chat){
        val bundle = Bundle().apply {
            // The whole Chat goes as a JSON string under the key class_chat, so the destination
            // must read that same key.
            putString("class_chat", Gson().toJson(chat))
        }
        findNavController().navigate(R.id.action_chatsExistFragment_to_chatKitActivity,bundle)
    }

    /**
     * Matches rows by id, and treats contents as unchanged only when every listed field is equal.
     */
    private class ChatsDiffCallback(
        private val oldList: List<Chat>,
        private val newList: List<Chat>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size
        override fun getNewListSize(): Int = newList.size
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition].id == newList[newItemPosition].id
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition].let { old ->
                old.active == newList[newItemPosition].active &&
                        old.hidden == newList[newItemPosition].hidden &&
                        old.id == newList[newItemPosition].id &&
                        old.lastmessage_content == newList[newItemPosition].lastmessage_content &&
                        old.lastmessage_count == newList[newItemPosition].lastmessage_count &&
                        old.lastmessage_date == newList[newItemPosition].lastmessage_date &&
                        old.targetid == newList[newItemPosition].targetid &&
                        old.targetname == newList[newItemPosition].targetname &&
                        old.targetnumber == newList[newItemPosition].targetnumber
            }
    }

}
