/*
 * Chat screen for one JMessage conversation: onCreate picks a group conversation when GROUP_ID is
 * nonzero and a single one for TARGET_ID otherwise, creating it when none is stored, and finishes
 * if it still has none. Sending goes through send, whose completion callback clears the input and
 * reloads; a picked image is first copied into the cache directory. refresh is the only path that
 * fills mMessages, reloading the whole history and resetting the unread count, and ChatAdapter
 * renders from that list. onEventMainThread reloads only for messages addressed to this
 * conversation.
 */
package com.brinerio.privater.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面：单聊（TARGET_ID、TARGET_APP_KEY）或群聊（GROUP_ID）的消息，标题为 CONV_TITLE；
 * 发送文字和相册里的图片，收到的本会话新消息即时显示并记为已读。
 */
public class ChatActivity extends BaseActivity {

    private Conversation mConv;
    private String mTargetId;
    /**
     * 0 means a single chat; any other value is the group id.
     */
    private long mGroupId;
    /**
     * The adapter's backing list, replaced in full on each refresh.
     */
    private final List<Message> mMessages = new ArrayList<>();
    private ChatAdapter mAdapter;
    private EditText mInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Intent intent = getIntent();
        mTargetId = intent.getStringExtra(JGApplication.TARGET_ID);
        // A missing GROUP_ID extra defaults to 0 and selects the single-chat branch.
        mGroupId = intent.getLongExtra(JGApplication.GROUP_ID, 0);
        if (mGroupId != 0) {
            mConv = JMessageClient.getGroupConversation(mGroupId);
            if (mConv == null) {
                mConv = Conversation.createGroupConversation(mGroupId);
            }
        } else {
            mConv = JMessageClient.getSingleConversation(mTargetId, intent.getStringExtra(JGApplication.TARGET_APP_KEY));
            if (mConv == null) {
                mConv = Conversation.createSingleConversation(mTargetId);
            }
        }
        // Lookup and creation may both yield null; returning here keeps mConv non-null for the
        // rest of onCreate.
        if (mConv == null) {
            ToastUtil.shortToast(this, "无法打开会话");
            finish();
            return;
        }
        String title = intent.getStringExtra(JGApplication.CONV_TITLE);
        // An empty or missing CONV_TITLE falls back to the conversation's own title.
        initTitle(true, false, "", TextUtils.isEmpty(title) ? mConv.getTitle() : title, false, "");

        mAdapter = new ChatAdapter();
        ((ListView) findViewById(R.id.chat_msg_list)).setAdapter(mAdapter);
        mInput = (EditText) findViewById(R.id.chat_input_et);
        findViewById(R.id.chat_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mInput.getText().toString().trim();
                // trim keeps whitespace-only input from being sent.
                if (!text.isEmpty()) {
                    send(new TextContent(text));
                }
            }
        });
        findViewById(R.id.chat_image_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                // The picked image comes back in onActivityResult under this same request code.
                startActivityForResult(pick, JGApplication.REQUEST_CODE_SELECT_PICTURE);
            }
        });
        // Runs after the adapter is set, since refresh notifies it.
        refresh();
    }

    /**
     * Creates the message in mConv and sends it asynchronously; the outcome arrives in the
     * callback.
     */
    private void send(MessageContent content) {
        Message message = mConv.createSendMessage(content);
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {
                // Status 0 means success: the input is cleared even after an image send, and the
                // list reloads so the new message appears.
                if (status == 0) {
                    mInput.setText("");
                    refresh();
                } else {
                    ToastUtil.shortToast(ChatActivity.this, "发送失败：" + desc);
                }
            }
        });
        JMessageClient.sendMessage(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == JGApplication.REQUEST_CODE_SELECT_PICTURE && resultCode == RESULT_OK && data != null
                && data.getData() != null) {
            // ImageContent is built from a File, so the picked content is first copied to a cache
            // file named by the current time.
            File file = new File(getCacheDir(), "chat_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException | NullPointerException e) {
                ToastUtil.shortToast(this, "图片读取失败");
                return;
            }
            send(new ImageContent(file));
        }
    }

    /**
     * 收到新消息：本会话的消息显示出来并清掉未读数
     */
    public void onEventMainThread(MessageEvent event) {
        Message message = event.getMessage();
        // A group message counts when this is a group chat whose id, as a string, equals its
        // target id; any other when this is a single chat with the same target id, e.g. mGroupId
        // 1001 matches a group message targeting "1001".
        boolean mine = message.getTargetType() == ConversationType.group
                ? mGroupId != 0 && String.valueOf(mGroupId).equals(message.getTargetID())
                : mGroupId == 0 && message.getTargetID().equals(mTargetId);
        // No reload once the screen is finishing.
        if (mine && !isFinishing()) {
            refresh();
        }
    }

    private void refresh() {
        // Resetting the unread count on every reload marks everything shown as read.
        mConv.resetUnreadCount();
        mMessages.clear();
        mMessages.addAll(mConv.getAllMessage());
        mAdapter.notifyDataSetChanged();
    }

    class ChatAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is built anew on every call and convertView is not used, so no state from
            // an earlier message carries over.
            LinearLayout row = new LinearLayout(ChatActivity.this);
            row.setOrientation(LinearLayout.VERTICAL);
            // Padding is 10 × mDensity truncated to an int, e.g. 2.75 gives 27.
            int padding = (int) (10 * mDensity);
            row.setPadding(padding, padding, padding, padding);
            Message message = mMessages.get(position);
            TextView from = new TextView(ChatActivity.this);
            from.setTextColor(Color.parseColor("#999999"));
            from.setText(message.getFromUser().getDisplayName());
            row.addView(from);
            switch (message.getContentType()) {
                case text:
                    TextView text = new TextView(ChatActivity.this);
                    text.setTextColor(Color.parseColor("#2E2E2E"));
                    text.setTextSize(16);
                    text.setText(((TextContent) message.getContent()).getText());
                    row.addView(text);
                    break;
                case image:
                    ImageView image = new ImageView(ChatActivity.this);
                    image.setContentDescription("[图片]");
                    // If the thumbnail file is missing or can't be decoded, decodeFile returns
                    // null and the image stays empty.
                    image.setImageBitmap(BitmapFactory.decodeFile(((ImageContent) message.getContent()).getLocalThumbnailPath()));
                    // The thumbnail box is twice mAvatarSize on each side.
                    row.addView(image, new LinearLayout.LayoutParams(mAvatarSize * 2, mAvatarSize * 2));
                    break;
                // Any other content type shows a placeholder text.
                default:
                    TextView other = new TextView(ChatActivity.this);
                    other.setText("[消息]");
                    row.addView(other);
                    break;
            }
            return row;
        }
    }
}
