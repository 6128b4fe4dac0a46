// Stand-in for ChatKit's MessagesList (com.stfalcon.chatkit): a RecyclerView laid out from the
// bottom, newest message last, that asks its adapter for older messages when scrolled to the top.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.models.IMessage;

public class MessagesList extends RecyclerView {
    private OnScrollListener loadMore;

    public MessagesList(Context context) {
        super(context);
    }

    public MessagesList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessagesList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public <MESSAGE extends IMessage> void setAdapter(MessagesListAdapter<MESSAGE> adapter) {
        LinearLayoutManager layout = new LinearLayoutManager(getContext(), VERTICAL, true);
        setLayoutManager(layout);
        super.setAdapter(adapter);
        if (loadMore != null) removeOnScrollListener(loadMore);
        loadMore = new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                adapter.onScrolledTo(layout.findLastVisibleItemPosition());
            }
        };
        addOnScrollListener(loadMore);
    }
}
