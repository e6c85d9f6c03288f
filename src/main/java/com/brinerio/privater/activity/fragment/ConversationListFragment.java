/*
 * Lists the IM conversations of the logged-in user in a ListView built in code, with an
 * empty-state text layered over it in a FrameLayout. sortConvList copies
 * JMessageClient.getConversationList into mDatas. It runs when the view is built, on each incoming
 * JMessage MessageEvent, on any EventBus Event, on the string "刷新会话列表页" and after a delete. A tap
 * opens the chat for that conversation, and a long press asks before deleting it. Both buses are
 * registered in onCreate and released in onDestroy.
 */
package com.brinerio.privater.activity.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.brinerio.privater.activity.ChatActivity;
import com.brinerio.privater.activity.DispActivity;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.entity.Event;
import com.brinerio.privater.utils.DialogCreator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表：登录用户的 IM 会话，最近有消息的在前；每行是会话名、最后一条消息和未读数。
 * 新消息（JMessage MessageEvent）、开启会话（EventBus Event）和"刷新会话列表页"都会重新加载。
 */
public class ConversationListFragment extends Fragment {

    /**
     * The adapter and both click listeners index into this list, so it is cleared and refilled in
     * place and never replaced.
     */
    private List<Conversation> mDatas = new ArrayList<>();
    private ConversationAdapter mAdapter;
    private TextView mEmptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before any view exists, so events can call sortConvList while
        // mAdapter is still null.
        EventBus.getDefault().register(this);
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        ListView listView = new ListView(getContext());
        mAdapter = new ConversationAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter maps rows one to one onto mDatas and the list has no header, so
                // position indexes mDatas directly.
                openChat(mDatas.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDelete(mDatas.get(position));
                // Returning true consumes the long press, so the same touch does not also open the
                // chat.
                return true;
            }
        });
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mEmptyView = new TextView(getContext());
        mEmptyView.setText("暂无会话");
        mEmptyView.setTextColor(Color.parseColor("#999999"));
        mEmptyView.setGravity(Gravity.CENTER);
        root.addView(mEmptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The ListView shows this text only while the adapter count is 0; both children fill the
        // FrameLayout, so it covers the empty list.
        listView.setEmptyView(mEmptyView);
        // Runs after mAdapter exists, so this first load also notifies the adapter and fills the
        // list.
        sortConvList();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the two registrations in onCreate, so neither bus keeps calling this fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
        JMessageClient.unRegisterEventReceiver(this);
    }

    /**
     * Reloads the conversations in the IM client's order, the one with the latest message first.
     */
    public void sortConvList() {
        // Clearing first means a null list from the client leaves mDatas empty, which brings up
        // the empty text.
        mDatas.clear();
        List<Conversation> list = JMessageClient.getConversationList();
        if (list != null) {
            mDatas.addAll(list);
        }
        // mAdapter is null when this runs before onCreateView, e.g. from an early event or
        // MainController; mDatas is still refilled.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void openChat(Conversation conversation) {
        // A conversation with this target id opens DispActivity, flagged as coming from a
        // conversation, instead of a chat screen.
        if ("yulexiaoxi".equals(conversation.getTargetId())) {
            startActivity(new Intent(getActivity(), DispActivity.class).putExtra("fromConversation", true));
            return;
        }
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra(JGApplication.CONV_TITLE, conversation.getTitle());
        if (conversation.getType() == ConversationType.group) {
            // A group's target id is its numeric group id as text, so it is parsed to the long
            // that ChatActivity receives under GROUP_ID.
            intent.putExtra(JGApplication.GROUP_ID, Long.parseLong(conversation.getTargetId()));
        } else {
            intent.putExtra(JGApplication.TARGET_ID, conversation.getTargetId());
        }
        startActivity(intent);
    }

    /**
     * 长按会话：确认后删除
     */
    private void confirmDelete(final Conversation conversation) {
        // A one-element array lets the click listener reach the dialog that this same call
        // creates.
        final Dialog[] dialog = new Dialog[1];
        dialog[0] = DialogCreator.createDelDispMessageDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (conversation.getType() == ConversationType.group) {
                    // The delete call is chosen by type as in openChat: groups by parsed numeric
                    // id, the rest by target id.
                    JMessageClient.deleteGroupConversation(Long.parseLong(conversation.getTargetId()));
                } else {
                    JMessageClient.deleteSingleConversation(conversation.getTargetId());
                }
                dialog[0].dismiss();
                // Reloading after the delete removes the row and shows the empty text if it was
                // the last one.
                sortConvList();
            }
        });
        dialog[0].show();
    }

    /**
     * 收到新消息
     */
    public void onEventMainThread(MessageEvent event) {
        // A full reload, not a single row update, so a new conversation also appears and the order
        // follows the client's list.
        sortConvList();
    }

    /**
     * 开启会话等
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        // Every Event reloads, whatever its type, draft or conversation.
        sortConvList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        // Other strings posted on EventBus are ignored here.
        if ("刷新会话列表页".equals(msg)) {
            sortConvList();
        }
    }

    /**
     * The text of a conversation's last message, or a label for other kinds of content.
     */
    private String getLatestText(Conversation conversation) {
        List<Message> messages = conversation.getAllMessage();
        // A conversation with no messages shows an empty second line.
        if (messages.isEmpty()) {
            return "";
        }
        // The last element of getAllMessage is the one shown.
        Message message = messages.get(messages.size() - 1);
        switch (message.getContentType()) {
            case text:
                // Only text messages show their own content; e.g. an image shows "[图片]" and any
                // other type not listed shows "[消息]".
                return ((TextContent) message.getContent()).getText();
            case image:
                return "[图片]";
            case voice:
                return "[语音]";
            default:
                return "[消息]";
        }
    }

    class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is built only when no recycled view is given; the holder in the tag keeps its
            // two TextViews for later binds.
            if (convertView == null) {
                holder = new ViewHolder();
                LinearLayout row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                // 14dp of padding in pixels, e.g. 28px at density 2.0.
                int padding = (int) (14 * getResources().getDisplayMetrics().density);
                row.setPadding(padding, padding, padding, padding);
                holder.title = new TextView(getContext());
                holder.title.setTextSize(16);
                holder.title.setTextColor(Color.parseColor("#2E2E2E"));
                row.addView(holder.title);
                holder.content = new TextView(getContext());
                holder.content.setTextColor(Color.parseColor("#999999"));
                holder.content.setSingleLine(true);
                row.addView(holder.content);
                row.setTag(holder);
                convertView = row;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Conversation conversation = mDatas.get(position);
            int unread = conversation.getUnReadMsgCnt();
            // e.g. "Tom" with 3 unread messages shows "Tom (3)"; with 0 unread just "Tom".
            holder.title.setText(unread > 0 ? conversation.getTitle() + " (" + unread + ")" : conversation.getTitle());
            holder.content.setText(getLatestText(conversation));
            return convertView;
        }
    }

    static class ViewHolder {
        TextView title;
        TextView content;
    }
}
