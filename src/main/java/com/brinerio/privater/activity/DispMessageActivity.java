/*
 * Shows the stored messages for one dispUserId in a list, filtered by the fromWhere intent extra
 * and topped up from a server. On create, initView reads the local store through Console, splits
 * entries by type and binds them. GetDispMessageAsyncTask then posts the user id, saves each
 * unseen messageId locally and adds matching ones to the shown list. It then starts
 * RemovePushAllAsyncTask, whose success calls initView again to reload from the store. The
 * activity and its adapter share one list object, so any change of the dispMessages reference must
 * be handed to the adapter. EventBus events can clear and rebuild the list, and rows can be opened
 * or deleted by long press.
 */
package com.brinerio.privater.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.jpush.im.android.api.JMessageClient;

import com.bumptech.glide.Glide;
import com.brinerio.privater.R;
import com.brinerio.privater.entity.Event;
import com.brinerio.privater.entity.EventType;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.external.model.Disp;
import com.brinerio.privater.external.model.DispMessage;
import com.brinerio.privater.shop.utils.StringUtil;
import com.brinerio.privater.utils.DialogCreator;
import com.brinerio.privater.utils.ToastUtil;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DispMessageActivity extends BaseActivity{
    /**
     * Rows currently shown; the adapter holds this same list object, so adds and clears here
     * appear after notifyDataSetChanged.
     */
    private List<DispMessage> dispMessages = new ArrayList<>();
    /**
     * Scratch entry, replaced by a fresh object for each item parsed from the server.
     */
    private DispMessage dispMessage = new DispMessage();
    /**
     * Local-store helper used by initView, onEvent and row deletion.
     */
    private Console console = new Console();
    private DispMessageRecyclerAdapter dispMessageRecyclerAdapter;
    /**
     * Filter from the intent: 0 shows every message, 1 only types other than GUANZHU, 2 only
     * GUANZHU; any other value leaves dispMessages as it was.
     */
    private int fromWhere;
    private Disp disp;

    // bound by DispMessageActivity$$ViewBinder
    RecyclerView rvDispmessage;
    ImageView ivMerchantDispMessage;
    /**
     * Owner id of the messages to show; overwritten from the intent in initView, and null if the
     * extra is absent, in which case no server item matches it.
     */
    String dispUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disp_message);
        EventBus.getDefault().register(this);
        // Binding must follow setContentView so the views exist, and must come before initView,
        // which uses both bound fields.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, together with EventBus.
        JMessageClient.registerEventReceiver(this);
        initView();
        Console networkConsole = new Console();
        // initView has already shown the local list; this task adds server items on top. Its
        // integer argument is not read by doInBackground.
        new GetDispMessageAsyncTask(networkConsole).execute(100);
    }

    @Override
    public void onDestroy() {
        JMessageClient.unRegisterEventReceiver(this);
        EventBus.getDefault().unregister(this);
        // Leaving the non-GUANZHU view posts a draft event asking the user list to reload.
        if (fromWhere == 1){
            EventBus.getDefault().post(new Event.Builder().setType(EventType.draft).setDraft("refreshUserList").build());
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // Clears the shared list in place, so the adapter sees it empty, then refetches. The fetch
        // adds only items not yet stored, and the rest come back when RemovePushAllAsyncTask
        // succeeds and calls initView.
        if ("refreshDispMessage".equals(event.getDraft())){
            Console padConsole = new Console();
            dispMessages.clear();
            new GetDispMessageAsyncTask(padConsole).execute(100);
        }
    }

    /**
     * 初始化界面、获取控件与赋值等等
     */
    public void initView() {
        // Extras are reread on every call, including the reload after RemovePushAllAsyncTask
        // succeeds.
        dispUserId = getIntent().getStringExtra("dispUserId");
        fromWhere = getIntent().getIntExtra("fromWhere",0);
        // Hides the merchant shortcut when the caller set fromMerchant to true.
        if (getIntent().getBooleanExtra("fromMerchant",false)){
            ivMerchantDispMessage.setVisibility(View.GONE);
        }
        ivMerchantDispMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(DispMessageActivity.this,MerchantActivity.class);
                intent.putExtra("dispUserId",dispUserId);
                intent.putExtra("followsSource","IN");
                startActivity(intent);
            }
        });
        List<DispMessage> dispMessagesList = new ArrayList<>();
        // Stored messages for this dispUserId; the empty ArrayList created above is discarded.
        dispMessagesList = console.queryDispMessageById(dispUserId);
        /**
         * 按照类型区分消息列表
         */
        List<DispMessage> dispMessagesFollows = new ArrayList<>();
        List<DispMessage> dispMessagesShenmz = new ArrayList<>();
        // Any type that is not exactly GUANZHU, including a null type, goes into the second list.
        for (DispMessage dispMessage : dispMessagesList){
            if ("GUANZHU".equals(dispMessage.getDispMessageType())){
                dispMessagesFollows.add(dispMessage);
            }else {
                dispMessagesShenmz.add(dispMessage);
            }
        }
        // For an unknown fromWhere the previous dispMessages is kept, which on the first call is
        // the empty list from the field initializer.
        switch (fromWhere) {
            case 0:
                dispMessages = dispMessagesList;
                break;
            case 1:
                dispMessages = dispMessagesShenmz;
                break;
            case 2:
                dispMessages = dispMessagesFollows;
                break;
            default:
                break;
        }
        // Newest first: createTime strings are compared in reverse, so for equal-length digit
        // strings '200' comes before '150'.
        Collections.sort(dispMessages, new Comparator<DispMessage>() {
            @Override
            public int compare(DispMessage lhs, DispMessage rhs) {
                int result = rhs.getCreateTime().compareTo(lhs.getCreateTime());
                return result;
            }
        });
        // The first call creates the adapter and layout manager. Later calls give the existing
        // adapter the new list object, because the switch replaced the field's reference.
        if (dispMessageRecyclerAdapter == null) {
            dispMessageRecyclerAdapter = new DispMessageRecyclerAdapter(dispMessages, this);
            rvDispmessage.setLayoutManager(new LinearLayoutManager(this));
            rvDispmessage.setAdapter(dispMessageRecyclerAdapter);
        } else {
            dispMessageRecyclerAdapter.dispMessages = dispMessages;
            dispMessageRecyclerAdapter.notifyDataSetChanged();
        }

    }

    @Subscribe
    public void onEvent(String event) {
        if (event.equals("刷新会话列表页")) {
            // Empties the old list in place before the field is pointed at a new one; with an
            // unknown fromWhere this cleared list is what stays shown.
            dispMessages.clear();
            List<DispMessage> dispMessagesList = new ArrayList<>();
            dispMessagesList = console.queryDispMessageById(dispUserId);
            /**
             * 按照类型区分消息列表
             */
            List<DispMessage> dispMessagesFollows = new ArrayList<>();
            List<DispMessage> dispMessagesShenmz = new ArrayList<>();
            for (DispMessage dispMessage : dispMessagesList){
                if ("GUANZHU".equals(dispMessage.getDispMessageType())){
                    dispMessagesFollows.add(dispMessage);
                }else {
                    dispMessagesShenmz.add(dispMessage);
                }
            }
            switch (fromWhere) {
                case 0:
                    dispMessages = dispMessagesList;
                    break;
                case 1:
                    dispMessages = dispMessagesShenmz;
                    break;
                case 2:
                    dispMessages = dispMessagesFollows;
                    break;
                default:
                    break;
            }
            Collections.sort(dispMessages, new Comparator<DispMessage>() {
                @Override
                public int compare(DispMessage lhs, DispMessage rhs) {
                    int result = rhs.getCreateTime().compareTo(lhs.getCreateTime());
                    return result;
                }
            });
            if (dispMessageRecyclerAdapter == null) {
                dispMessageRecyclerAdapter = new DispMessageRecyclerAdapter(dispMessages, this);
                rvDispmessage.setLayoutManager(new LinearLayoutManager(this));
                rvDispmessage.setAdapter(dispMessageRecyclerAdapter);
            } else {
                dispMessageRecyclerAdapter.dispMessages = dispMessages;
                dispMessageRecyclerAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Shows each DispMessage as a row with an optional cover image, the title and the formatted
     * time. A tap opens its details, and a long press offers deletion from both the local store
     * and the list.
     */
    class DispMessageRecyclerAdapter extends RecyclerView.Adapter<DispMessageRecyclerAdapter.ViewHolder> {

        /**
         * Same object as the activity's dispMessages since it was created or last reassigned, so
         * the activity's changes show after a notify.
         */
        private List<DispMessage> dispMessages;
        private Context context;
        /**
         * Delete dialog from the most recent long press; the dialog's click handler dismisses it.
         */
        Dialog mDialog;

        public DispMessageRecyclerAdapter(List<DispMessage> dispMessages, Context context) {
            this.dispMessages = dispMessages;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_dispmessage, parent, false);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Holders are kept out of the recycle pool, so the VISIBLE state set on ivPic for one
            // row is not carried into another row's binding.
            holder.setIsRecyclable(false);
            // Without a cover URL the image keeps the visibility given in the row layout.
            if (!TextUtils.isEmpty(dispMessages.get(position).getCoverUrl())){
                holder.ivPic.setVisibility(View.VISIBLE);
                Glide.with(context).load(dispMessages.get(position).getCoverUrl()).into(holder.ivPic);
            }
            holder.tvContent.setText(dispMessages.get(position).getTitle());
            // createTime holds seconds: e.g. '90' becomes 90000 ms before formatting; a
            // non-numeric value makes Long.parseLong throw NumberFormatException.
            SimpleDateFormat sdr = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date date = new Date(Long.parseLong(dispMessages.get(position).getCreateTime()) * 1000);
            holder.tvTime.setText((sdr.format(date)));
            // position is captured at bind time. notifyDataSetChanged after a delete rebinds every
            // row, so later clicks use the updated positions.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(DispMessageActivity.this,DispMessageDetailActivity.class);
                    intent.putExtra("messageId",dispMessages.get(position).getMessageId());
                    startActivity(intent);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    View.OnClickListener onClickListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Only the delete control inside the dialog acts; other clicks routed
                            // here are ignored.
                            if (v.getId() == R.id.jmui_delete_conv_ll) {
                                // Deletes from the local store first, then from the shared list,
                                // so a later initView or onEvent reload does not bring the row
                                // back.
                                console.deleteMessageById(dispMessages.get(position).getMessageId());
                                dispMessages.remove(position);
                                mDialog.dismiss();
                                notifyDataSetChanged();
                            }
                        }
                    };
                    mDialog = DialogCreator.createDelDispMessageDialog(getDispMessageActivity(), onClickListener);
                    mDialog.show();
                    // The window is sized after show to 80 percent of mWidth, with its height
                    // fitting the content.
                    mDialog.getWindow().setLayout((int) (0.8 * mWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Returning true consumes the long press, so the tap listener does not fire.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return dispMessages.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivPic;
            TextView tvContent;
            TextView tvTime;

            public ViewHolder(View itemView) {
                super(itemView);
                // Views are looked up once per holder and reused on each bind.
                ivPic = (ImageView) itemView.findViewById(R.id.iv_pic_dispmessage);
                tvContent = (TextView) itemView.findViewById(R.id.tv_content_dispmessage);
                tvTime = (TextView) itemView.findViewById(R.id.tv_time_dispmessage);
            }
        }

        /**
         * Returns the enclosing activity, used as the owner of the delete dialog.
         */
        final DispMessageActivity getDispMessageActivity() {
            return DispMessageActivity.this;
        }
    }

    /**
     * Fetches new pushes for the logged-in user and merges them into the local store and the shown
     * list.
     */
    public class GetDispMessageAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String jsonStr;
        String msg;
        /**
         * Store handle used only to read the USER value for the request.
         */
        Console console;

        public GetDispMessageAsyncTask(Console console) {
            this.console = console;
        }

        @Override
        protected String doInBackground(Integer... params) {
            String tag = "dispmessageTag";
            String url = "https://server.example/dispMessage.do?method=newPush";
            Map<String, String> param = new HashMap<>();
            param.put("userId", (String) console.get(getApplicationContext(), "USER"));
            NetworkConnection networkConnection = NetworkConnection.getNetworkConnection(DispMessageActivity.this);
            networkConnection.post(tag, url, param, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Keeps the exception text for the toast shown by the false branch.
                    msg = e.getMessage();
                    publishProgress(false);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // The body is read into jsonStr before publishProgress, so the main thread
                    // reads the complete string.
                    jsonStr = response.body().string();
                    System.out.println("获取消息列表json&&&&&&&&&&&&&&&&&&&&&" + jsonStr);
                    publishProgress(true);
                }
            });
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            if (values[0]) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // Expects an object with a boolean success, a data array on success and a
                    // message string otherwise; a missing key throws JSONException, which is
                    // caught below.
                    if (jsonObject.getBoolean("success")) {
                        // 获取成功
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        Console networkConsole = new Console();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            dispMessage = new DispMessage();
                            JSONObject json = jsonArray.getJSONObject(i);
                            // A messageId already in the local store is skipped, so repeated
                            // fetches neither save nor show duplicates.
                            DispMessage message = networkConsole.queryDispMessageByMessageId(json.getString("messageId"));
                            if (message == null) {
                                dispMessage.setTitle(json.getString("title"));
                                // coverUrl is optional. A missing required field throws
                                // JSONException and ends the loop, while earlier items stay saved.
                                dispMessage.setCoverUrl(StringUtil.optStringOrEmpty(json, "coverUrl"));
                                dispMessage.setCreateTime(json.getString("createTime"));
                                dispMessage.setDispMessageType(json.getString("dispMessageType"));
                                dispMessage.setDispUserId(json.getString("dispUserId"));
                                dispMessage.setMessageId(json.getString("messageId"));
                                dispMessage.save();
                                boolean follows = "GUANZHU".equals(dispMessage.getDispMessageType());
                                // A saved item is shown only if it belongs to this dispUserId and
                                // passes the same fromWhere filter as initView; e.g. with
                                // fromWhere 2 only GUANZHU items are added.
                                if (dispMessage.getDispUserId().equals(dispUserId)
                                        && (fromWhere == 0 || (fromWhere == 1 && !follows) || (fromWhere == 2 && follows))) {
                                    dispMessages.add(dispMessage);
                                }
                            }
                        }
                        // Oldest first here, by plain string order of createTime; the sort is
                        // skipped when the server sent no items.
                        if (jsonArray.length() != 0) {
                            Collections.sort(dispMessages, new Comparator<DispMessage>() {
                                @Override
                                public int compare(DispMessage lhs, DispMessage rhs) {
                                    int result = lhs.getCreateTime().compareTo(rhs.getCreateTime());
                                    return result;
                                }
                            });
                        }
                        if (dispMessageRecyclerAdapter == null) {
                            dispMessageRecyclerAdapter = new DispMessageRecyclerAdapter(dispMessages, DispMessageActivity.this);
                            rvDispmessage.setLayoutManager(new LinearLayoutManager(DispMessageActivity.this));
                            rvDispmessage.setAdapter(dispMessageRecyclerAdapter);
                        } else {
                            // The adapter already holds this list object, so a notify is enough.
                            dispMessageRecyclerAdapter.notifyDataSetChanged();
                        }
                        // Started only after a successful parse; its own success reloads the whole
                        // view from the local store through initView.
                        new RemovePushAllAsyncTask(networkConsole).execute(100);
                    } else {
                        // 获取失败
                        msg = jsonObject.getString("message");
                        ToastUtil.shortToast(getApplicationContext(), msg);
                    }
                } catch (JSONException e) {
                    // When parsing fails, nothing is shown and RemovePushAllAsyncTask is not
                    // started.
                    e.printStackTrace();
                }
            } else {
                ToastUtil.shortToast(getApplicationContext(), msg);
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Asks the server to clear this user's pending pushes once they are saved locally, then
     * reloads the view.
     */
    public class RemovePushAllAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String jsonStr;
        String msg;
        Console console;

        public RemovePushAllAsyncTask(Console console) {
            this.console = console;
        }

        @Override
        protected String doInBackground(Integer... params) {
            String tag = "removeTag";
            String url = "https://server.example/dispMessage.do?method=removePushAll";
            Map<String, String> param = new HashMap<>();
            param.put("userId", (String) console.get(getApplicationContext(), "USER"));
            NetworkConnection networkConnection = NetworkConnection.getNetworkConnection(DispMessageActivity.this);
            networkConnection.post(tag, url, param, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Fixed failure text, shown by the false branch instead of the exception
                    // message.
                    msg = "网络请求失败";
                    publishProgress(false);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    jsonStr = response.body().string();
                    publishProgress(true);
                }
            });
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            if (values[0]) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // On success, initView rereads the intent extras and the local store, and
                    // replaces the merged list with a fresh newest-first one.
                    if (jsonObject.getBoolean("success")) {
                        // 获取成功
                        initView();
                    } else {
                        // 获取失败
                        msg = jsonObject.getString("message");
                        ToastUtil.shortToast(getApplicationContext(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A network failure shows the fixed text set in onFailure.
                ToastUtil.shortToast(getApplicationContext(), msg);
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }
}
