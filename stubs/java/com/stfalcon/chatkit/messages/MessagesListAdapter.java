// Stand-in for ChatKit's MessagesListAdapter (com.stfalcon.chatkit): keeps the messages newest
// first (MessagesList shows them bottom up) with a day header above each day's messages (none
// where the headers' formatter gives an empty title). Rows are
// built in code: incoming ones on the left with the author's avatar, outgoing ones (author id equal
// to senderId) on the right, text or picture. Text rows may instead inflate the layouts set in
// HoldersConfig, which show their views with ids messageText, messageTime and messageUserAvatar.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);
    }

    public interface DateFormatter {
        String format(Date date);
    }

    /** Layouts for the incoming and outgoing text rows; 0 keeps the rows built in code. */
    public static class HoldersConfig {
        int incomingLayout;
        int outcomingLayout;

        public HoldersConfig setIncomingLayout(int layout) {
            incomingLayout = layout;
            return this;
        }

        public HoldersConfig setOutcomingLayout(int layout) {
            outcomingLayout = layout;
            return this;
        }
    }

    private static final int HEADER = 0, IN = 1, OUT = 2, IN_IMAGE = 3, OUT_IMAGE = 4;
    private static final int PRELOAD = 3;

    private final String senderId;
    private final HoldersConfig holders;
    private final ImageLoader imageLoader;
    private final List<MESSAGE> messages = new ArrayList<>();
    /** The messages with the day headers' titles among them. */
    private final List<Object> items = new ArrayList<>();
    private final List<RecyclerView> lists = new ArrayList<>();
    private OnLoadMoreListener loadMoreListener;
    private DateFormatter dateHeadersFormatter;
    private int pages;
    private int loadAskedAt = -1;

    public MessagesListAdapter(String senderId, ImageLoader imageLoader) {
        this(senderId, new HoldersConfig(), imageLoader);
    }

    public MessagesListAdapter(String senderId, HoldersConfig holders, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.holders = holders;
        this.imageLoader = imageLoader;
    }

    public void addToStart(MESSAGE message, boolean scroll) {
        messages.add(0, message);
        rebuild();
        if (scroll) for (RecyclerView list : lists) list.scrollToPosition(0);
    }

    /** Adds older messages; the list comes newest first unless reverse is set. */
    public void addToEnd(List<MESSAGE> messages, boolean reverse) {
        List<MESSAGE> older = new ArrayList<>(messages);
        if (reverse) Collections.reverse(older);
        this.messages.addAll(older);
        rebuild();
    }

    public void clear() {
        messages.clear();
        rebuild();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setDateHeadersFormatter(DateFormatter dateHeadersFormatter) {
        this.dateHeadersFormatter = dateHeadersFormatter;
        rebuild();
    }

    /** Called by MessagesList: near the oldest row, asks once per list size for more. */
    void onScrolledTo(int lastVisible) {
        if (loadMoreListener == null || messages.isEmpty() || lastVisible < items.size() - PRELOAD
                || loadAskedAt == messages.size()) return;
        loadAskedAt = messages.size();
        loadMoreListener.onLoadMore(++pages, messages.size());
    }

    private void rebuild() {
        items.clear();
        for (int i = 0; i < messages.size(); i++) {
            Date day = messages.get(i).getCreatedAt();
            items.add(messages.get(i));
            if (i + 1 < messages.size() && sameDay(day, messages.get(i + 1).getCreatedAt())) continue;
            String title = dateHeadersFormatter != null ? dateHeadersFormatter.format(day)
                    : DateFormat.getDateInstance(DateFormat.LONG).format(day);
            if (title != null && !title.isEmpty()) items.add(title);
        }
        // Every change redraws all rows through notifyDataSetChanged, so no per-item insert
        // animation runs; ChatKit notifies only the range of rows it inserted.
        notifyDataSetChanged();
    }

    private static boolean sameDay(Date a, Date b) {
        Calendar ca = Calendar.getInstance(), cb = Calendar.getInstance();
        ca.setTime(a);
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    private static String imageUrl(IMessage message) {
        return message instanceof MessageContentType.Image ? ((MessageContentType.Image) message).getImageUrl() : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof String) return HEADER;
        IMessage message = (IMessage) item;
        boolean out = message.getUser() != null && Objects.equals(senderId, message.getUser().getId());
        if (imageUrl(message) != null) return out ? OUT_IMAGE : IN_IMAGE;
        return out ? OUT : IN;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        lists.add(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        lists.remove(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == HEADER) {
            TextView header = new TextView(context);
            header.setGravity(Gravity.CENTER);
            header.setPadding(0, dp(context, 8), 0, dp(context, 8));
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(header, header, null, null, null);
        }
        boolean out = viewType == OUT || viewType == OUT_IMAGE;
        int layout = out ? holders.outcomingLayout : holders.incomingLayout;
        if (layout != 0 && (viewType == IN || viewType == OUT)) {
            View row = LayoutInflater.from(context).inflate(layout, parent, false);
            return new Holder(row, find(row, "messageText"), find(row, "messageTime"),
                    find(row, "messageUserAvatar"), null);
        }
        return row(context, out, viewType == IN_IMAGE || viewType == OUT_IMAGE);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View row, String idName) {
        Context context = row.getContext();
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : (T) row.findViewById(id);
    }

    private static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    private static Holder row(Context context, boolean out, boolean picture) {
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setGravity(out ? Gravity.END : Gravity.START);
        row.setPadding(dp(context, 8), dp(context, 4), dp(context, 8), dp(context, 4));
        ImageView avatar = null;
        if (!out) {
            avatar = new ImageView(context);
            row.addView(avatar, new LinearLayout.LayoutParams(dp(context, 36), dp(context, 36)));
        }
        LinearLayout bubble = new LinearLayout(context);
        bubble.setOrientation(LinearLayout.VERTICAL);
        bubble.setPadding(dp(context, 12), dp(context, 8), dp(context, 12), dp(context, 8));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(context, 16));
        background.setColor(out ? Color.rgb(0x8b, 0x75, 0xd7) : Color.rgb(0xec, 0xec, 0xec));
        bubble.setBackground(background);
        TextView text = null;
        ImageView image = null;
        if (picture) {
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bubble.addView(image, new LinearLayout.LayoutParams(dp(context, 200), dp(context, 150)));
        } else {
            text = new TextView(context);
            text.setMaxWidth(dp(context, 260));
            text.setTextColor(out ? Color.WHITE : Color.BLACK);
            bubble.addView(text);
        }
        TextView time = new TextView(context);
        time.setTextSize(11);
        time.setTextColor(out ? Color.WHITE : Color.GRAY);
        bubble.addView(time);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMarginStart(dp(context, 8));
        row.addView(bubble, params);
        return new Holder(row, text, time, avatar, image);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder) viewHolder;
        Object item = items.get(position);
        if (item instanceof String) {
            holder.text.setText((String) item);
            return;
        }
        MESSAGE message = (MESSAGE) item;
        if (holder.text != null) holder.text.setText(message.getText());
        if (holder.time != null) {
            holder.time.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(message.getCreatedAt()));
        }
        if (holder.image != null && imageLoader != null) imageLoader.loadImage(holder.image, imageUrl(message), message);
        if (holder.avatar != null) {
            String avatar = message.getUser() == null ? null : message.getUser().getAvatar();
            boolean shown = imageLoader != null && avatar != null && !avatar.isEmpty();
            holder.avatar.setVisibility(shown ? View.VISIBLE : View.GONE);
            if (shown) imageLoader.loadImage(holder.avatar, avatar, null);
        }
    }

    private static class Holder extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView time;
        final ImageView avatar;
        final ImageView image;

        Holder(View row, TextView text, TextView time, ImageView avatar, ImageView image) {
            super(row);
            this.text = text;
            this.time = time;
            this.avatar = avatar;
            this.image = image;
        }
    }
}
