/*
 * Holds typed references to the views of the fragment_purchase_expert layout, including a chat
 * MessagesList, a RecyclerView, two ConstraintLayout Groups and two FrameLayout containers. Both
 * inflate methods end in bind, which looks up all 18 required views under the root in a fixed
 * order. It then either passes them to the private constructor or throws a NullPointerException
 * naming the first view it could not find. A returned instance therefore never has a null field,
 * and all its fields are final.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;
import com.stfalcon.chatkit.messages.MessagesList;

/**
 * Meets the ViewBinding contract through getRoot, which returns the view given to bind.
 */
public final class FragmentPurchaseExpertBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnBuy;

    /**
     * The cast in bind needs this view to be a MessagesList or a subclass of it. A plain
     * RecyclerView under this id would make bind throw ClassCastException.
     */
    @NonNull
    public final MessagesList chatKitMessagesList;

    @NonNull
    public final FrameLayout containerPublisher;

    @NonNull
    public final FrameLayout containerSubscriber;

    @NonNull
    public final EditText etMessage;

    @NonNull
    public final Guideline glMiddle;

    /**
     * A Group is a ConstraintLayout helper whose visibility settings apply to the views it
     * references. It is looked up and required here like any other view, and a missing Group makes
     * bind fail.
     */
    @NonNull
    public final Group groupTestingChat;

    @NonNull
    public final Group groupTestingVideo;

    @NonNull
    public final ImageView ivChatSend;

    @NonNull
    public final ImageView ivSwitchVideoChat;

    @NonNull
    public final ImageView ivToolbarClose;

    @NonNull
    public final ConstraintLayout layoutTestingSendText;

    @NonNull
    public final ConstraintLayout layoutTestingVideoChat;

    @NonNull
    public final ConstraintLayout layoutToolbar;

    /**
     * One of two scrolling lists in this layout, separate from chatKitMessagesList. bind requires
     * both to be present.
     */
    @NonNull
    public final RecyclerView rvPurchases;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvTitleDescription;

    /**
     * Private, so the only way to obtain an instance is through bind, which has already checked
     * every argument against null.
     */
    private FragmentPurchaseExpertBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnBuy,
            @NonNull MessagesList chatKitMessagesList, @NonNull FrameLayout containerPublisher,
            @NonNull FrameLayout containerSubscriber, @NonNull EditText etMessage, @NonNull Guideline glMiddle,
            @NonNull Group groupTestingChat, @NonNull Group groupTestingVideo, @NonNull ImageView ivChatSend,
            @NonNull ImageView ivSwitchVideoChat, @NonNull ImageView ivToolbarClose,
            @NonNull ConstraintLayout layoutTestingSendText,
            @NonNull ConstraintLayout layoutTestingVideoChat, @NonNull ConstraintLayout layoutToolbar,
            @NonNull RecyclerView rvPurchases, @NonNull TextView tvPrice, @NonNull TextView tvTitle,
            @NonNull TextView tvTitleDescription) {
        this.rootView = rootView;
        this.btnBuy = btnBuy;
        this.chatKitMessagesList = chatKitMessagesList;
        this.containerPublisher = containerPublisher;
        this.containerSubscriber = containerSubscriber;
        this.etMessage = etMessage;
        this.glMiddle = glMiddle;
        this.groupTestingChat = groupTestingChat;
        this.groupTestingVideo = groupTestingVideo;
        this.ivChatSend = ivChatSend;
        this.ivSwitchVideoChat = ivSwitchVideoChat;
        this.ivToolbarClose = ivToolbarClose;
        this.layoutTestingSendText = layoutTestingSendText;
        this.layoutTestingVideoChat = layoutTestingVideoChat;
        this.layoutToolbar = layoutToolbar;
        this.rvPurchases = rvPurchases;
        this.tvPrice = tvPrice;
        this.tvTitle = tvTitle;
        this.tvTitleDescription = tvTitleDescription;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPurchaseExpertBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to build the root's layout params from, so the
        // root's layout_ XML attributes are not applied yet.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPurchaseExpertBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false. A parent that is given still shapes the root's
        // layout params, and the returned view is the layout root that bind expects.
        View root = inflater.inflate(R.layout.fragment_purchase_expert, parent, false);
        // attachToParent true requires a non-null parent, because addView is called on it without
        // a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPurchaseExpertBinding bind(@NonNull View rootView) {
        // id is reassigned just before each lookup, so whichever check fails, id already names
        // that view for the exception message.
        int id = R.id.btn_buy;

        // The lookups follow this nesting order and stop at the first null. If btn_buy exists but
        // chatKit_messages_list does not, nothing after it is searched and the message names
        // chatKit_messages_list.
        Button btnBuy = (Button) rootView.findViewById(R.id.btn_buy);

        if (btnBuy != null) {
            id = R.id.chatKit_messages_list;

            MessagesList chatKitMessagesList = (MessagesList) rootView.findViewById(R.id.chatKit_messages_list);

            if (chatKitMessagesList != null) {
                id = R.id.container_publisher;

                FrameLayout containerPublisher = (FrameLayout) rootView.findViewById(R.id.container_publisher);

                if (containerPublisher != null) {
                    id = R.id.container_subscriber;

                    FrameLayout containerSubscriber = (FrameLayout) rootView.findViewById(R.id.container_subscriber);

                    if (containerSubscriber != null) {
                        id = R.id.et_message;

                        EditText etMessage = (EditText) rootView.findViewById(R.id.et_message);

                        if (etMessage != null) {
                            id = R.id.gl_middle;

                            // Although nothing in this class reads the Guideline, it is still
                            // required, so removing it from the layout breaks bind.
                            Guideline glMiddle = (Guideline) rootView.findViewById(R.id.gl_middle);

                            if (glMiddle != null) {
                                id = R.id.group_testing_chat;

                                Group groupTestingChat = (Group) rootView.findViewById(R.id.group_testing_chat);

                                if (groupTestingChat != null) {
                                    id = R.id.group_testing_video;

                                    Group groupTestingVideo = (Group) rootView.findViewById(R.id.group_testing_video);

                                    if (groupTestingVideo != null) {
                                        id = R.id.iv_chat_send;

                                        ImageView ivChatSend = (ImageView) rootView.findViewById(R.id.iv_chat_send);

                                        if (ivChatSend != null) {
                                            id = R.id.iv_switch_video_chat;

                                            ImageView ivSwitchVideoChat = (ImageView) rootView.findViewById(R.id.iv_switch_video_chat);

                                            if (ivSwitchVideoChat != null) {
                                                id = R.id.iv_toolbar_close;

                                                ImageView ivToolbarClose = (ImageView) rootView.findViewById(R.id.iv_toolbar_close);

                                                if (ivToolbarClose != null) {
                                                    id = R.id.layout_testing_send_text;

                                                    ConstraintLayout layoutTestingSendText = (ConstraintLayout) rootView.findViewById(R.id.layout_testing_send_text);

                                                    if (layoutTestingSendText != null) {
                                                        id = R.id.layout_testing_video_chat;

                                                        ConstraintLayout layoutTestingVideoChat = (ConstraintLayout) rootView.findViewById(R.id.layout_testing_video_chat);

                                                        if (layoutTestingVideoChat != null) {
                                                            id = R.id.layout_toolbar;

                                                            ConstraintLayout layoutToolbar = (ConstraintLayout) rootView.findViewById(R.id.layout_toolbar);

                                                            if (layoutToolbar != null) {
                                                                id = R.id.rv_purchases;

                                                                RecyclerView rvPurchases = (RecyclerView) rootView.findViewById(R.id.rv_purchases);

                                                                if (rvPurchases != null) {
                                                                    id = R.id.tv_price;

                                                                    TextView tvPrice = (TextView) rootView.findViewById(R.id.tv_price);

                                                                    if (tvPrice != null) {
                                                                        id = R.id.tv_title;

                                                                        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);

                                                                        if (tvTitle != null) {
                                                                            id = R.id.tv_title_description;

                                                                            TextView tvTitleDescription = (TextView) rootView.findViewById(R.id.tv_title_description);

                                                                            if (tvTitleDescription != null) {
                                                                                // Reached only after all 18 lookups succeeded. The
                                                                                // root is cast to ConstraintLayout here, so a root
                                                                                // of another type throws ClassCastException.
                                                                                return new FragmentPurchaseExpertBinding((ConstraintLayout) rootView, btnBuy, chatKitMessagesList, containerPublisher, containerSubscriber, etMessage, glMiddle, groupTestingChat, groupTestingVideo, ivChatSend, ivSwitchVideoChat, ivToolbarClose, layoutTestingSendText, layoutTestingVideoChat, layoutToolbar, rvPurchases, tvPrice, tvTitle, tvTitleDescription);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName converts the saved numeric id into its package:type/entry name, so the
        // message identifies the missing view by name rather than by number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
