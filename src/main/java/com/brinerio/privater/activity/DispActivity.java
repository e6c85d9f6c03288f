/*
 * Lists the current user's service accounts that have at least one locally stored message. On each
 * onResume, and on each "refreshDispUserList" event, it clears disps and starts GetDispAsyncTask,
 * which posts the user id and password to the server. The network callback hands the JSON back
 * through publishProgress, and onProgressUpdate saves each account through a Console and appends
 * it to disps before calling initView. initView filters and de-duplicates the accounts into
 * finaldisps, which the DispRecyclerAdapter shows directly, so the adapter is created once and
 * afterwards only notified. Rows show the newest message title and an unread dot, open
 * DispMessageActivity when tapped, and can be swiped open to delete.
 */
package com.brinerio.privater.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.jpush.im.android.api.JMessageClient;

import com.bumptech.glide.Glide;
import com.brinerio.privater.R;
import com.brinerio.privater.entity.Event;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.external.model.Disp;
import com.brinerio.privater.external.model.DispMessage;
import com.brinerio.privater.utils.ToastUtil;
import com.brinerio.privater.view.SwipeLayoutConv;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DispActivity extends BaseActivity {

    /**
     * Filled by DispActivity$$ViewBinder when ButterKnife.bind runs in onCreate, so neither field
     * may be used before that call.
     */
    RecyclerView rvDisp;
    ImageButton returnBtn;

    /**
     * Read from the "fromConversation" intent extra, defaulting to false; when true, tapping a row
     * marks only messages of type "GUANZHU" as read.
     */
    private boolean fromConversation;

    /**
     * 服务号列表
     */
    private List<Disp> disps = new ArrayList<Disp>();
    /**
     * Holds the accounts from disps that have stored messages; the adapter keeps this same list
     * object, so changing it and notifying the adapter updates the screen.
     */
    private List<Disp> finaldisps = new ArrayList<Disp>();

    private DispRecyclerAdapter dispRecyclerAdapter;
    private String userId;
    private Console console = new Console();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disp);
        ButterKnife.bind(this);
        // Registers this activity for JMessageClient events, which arrive in onEventMainThread;
        // onDestroy unregisters it.
        JMessageClient.registerEventReceiver(this);
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        fromConversation = getIntent().getBooleanExtra("fromConversation",false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first keeps a repeated resume from appending the same accounts twice, because
        // the task adds to disps rather than replacing it.
        disps.clear();
        new GetDispAsyncTask(console).execute(100);
    }

    /**
     * Only the draft text "refreshDispUserList" triggers a reload; any other event is ignored.
     */
    public void onEventMainThread(Event event) {
        String message = event.getDraft();
        if (message.equals("refreshDispUserList")) {
            disps.clear();
            new GetDispAsyncTask(console).execute(100);
        }
    }

    @Override
    public void onDestroy() {
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }

    /**
     * 初始化服务号列表视图
     */
    public void initView(){
        userId = (String) console.get(this,"USER");
        // Keeps an account only if Console holds at least one message for its id.
        for(Disp disp:disps){
            if(console.queryDispMessageById(disp.getDispId()).size()!=0){
                finaldisps.add(disp);
            }
        }

        // An empty server list deletes the "yulexiaoxi" single conversation and closes the screen;
        // the adapter code below still runs in this same call.
        if(disps.size()==0){
            JMessageClient.deleteSingleConversation("yulexiaoxi");
            this.finish();
        }
        // Passing the list through a HashSet drops duplicates as Disp's equals and hashCode define
        // them, and does not keep the previous order.
        HashSet<Disp> hashSet = new HashSet<Disp>(finaldisps);
        finaldisps.clear();
        finaldisps.addAll(hashSet);
        // The first call attaches the layout manager and the adapter; later calls only notify,
        // since the adapter already holds finaldisps.
        if(dispRecyclerAdapter==null){
            dispRecyclerAdapter = new DispRecyclerAdapter(finaldisps, this);
            rvDisp.setLayoutManager(new LinearLayoutManager(this));
            rvDisp.setAdapter(dispRecyclerAdapter);
        }else{
            dispRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 服务号列表适配器
     */
    class DispRecyclerAdapter extends RecyclerView.Adapter<DispRecyclerAdapter.ViewHolder> {

        /**
         * This is the activity's finaldisps list, not its disps field, so removals made here
         * change the list that initView fills.
         */
        private List<Disp> disps;
        private Context context;

        public DispRecyclerAdapter(List<Disp> disps, Context context) {
            this.disps = disps;
            this.context = context;
        }

        @Override
        public DispRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conv_list, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final DispRecyclerAdapter.ViewHolder holder, final int position) {
            holder.convName.setText(disps.get(position).getTitle());
            // Messages are sorted newest first by createTime so that the row shows the latest
            // title; for example, messages created at 10, 30 and 20 are ordered 30, 20, 10, and
            // the title of the message created at 30 is shown.
            if(console.queryDispMessageById(disps.get(position).getDispId()).size()!=0) {
                List<DispMessage> dispMessages = console.queryDispMessageById(disps.get(position).getDispId());
                Collections.sort(dispMessages, new Comparator<DispMessage>() {
                    @Override
                    public int compare(DispMessage dispMessage, DispMessage dispMessage1) {
                        return dispMessage1.getCreateTime().compareTo(dispMessage.getCreateTime());
                    }
                });
                holder.content.setText(dispMessages.get(0).getTitle());
            }
            // An empty logo URL falls back to the bundled head icon.
            if(disps.get(position).getLogoUrl().equals("")){
                Glide.with(context).load(R.drawable.jmui_head_icon).into(holder.headIcon);
            }else{
                Glide.with(context).load(disps.get(position).getLogoUrl()).into(holder.headIcon);
            }
            // Counts the unread messages; any count above zero, such as 1 unread out of 3, shows
            // the dot, and a count of zero hides it.
            int num = 0;
            for (DispMessage dispMessage : console.queryDispMessageById(disps.get(position).getDispId())) {
                if (!dispMessage.isRead()) {
                    num++;
                }
            }

            if (num > 0) {
                holder.newMsgDisturb.setVisibility(View.VISIBLE);
            } else {
                holder.newMsgDisturb.setVisibility(View.GONE);
            }
            holder.swipeLayout.setSwipeEnabled(true);
            // The flag keeps a recycled holder from gaining a second swipe listener each time it
            // is bound.
            if (!holder.swipeListenerAdded) {
            holder.swipeListenerAdded = true;
            holder.swipeLayout.addSwipeListener(new SwipeLayoutConv.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayoutConv layout) {

                }

                @Override
                public void onOpen(SwipeLayoutConv layout) {
                    // The delete listener is set each time the row opens, and it reads the
                    // holder's current adapter position rather than the bound position, because
                    // rows can shift after earlier deletions.
                    holder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int pos = holder.getAdapterPosition();
                            // NO_POSITION means the holder is no longer bound to an item, so the
                            // click is dropped.
                            if (pos == RecyclerView.NO_POSITION) {
                                return;
                            }
                            // Removes the stored account first, then the list entry; when the list
                            // becomes empty, the "yulexiaoxi" conversation is deleted and the
                            // activity closes.
                            console.deleteDispById(disps.get(pos).getDispId());
                            disps.remove(pos);
                            if(disps.size() == 0){
                                JMessageClient.deleteSingleConversation("yulexiaoxi");
                                DispActivity.this.finish();
                            }
                            notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onStartClose(SwipeLayoutConv layout) {

                }

                @Override
                public void onClose(SwipeLayoutConv layout) {
                }

                @Override
                public void onUpdate(SwipeLayoutConv layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onHandRelease(SwipeLayoutConv layout, float xvel, float yvel) {

                }
            });
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks messages as read before opening the detail screen; when opened from a
                    // conversation only "GUANZHU" messages are marked, otherwise all of them are,
                    // and each change is saved.
                    List<DispMessage> dispMessages = console.queryDispMessage(disps.get(position).getDispId());
                    for(DispMessage dispMessage:dispMessages){
                        if(fromConversation){
                            if("GUANZHU".equals(dispMessage.getDispMessageType())){
                                dispMessage.setRead(true);
                                dispMessage.save();
                            }
                        }else{
                            dispMessage.setRead(true);
                            dispMessage.save();
                        }
                    }
                    Intent intent = new Intent();
                    intent.setClass(DispActivity.this, DispMessageActivity.class);
                    // DispMessageActivity receives fromWhere 2 and the account id as dispUserId.
                    intent.putExtra("fromWhere",2);
                    intent.putExtra("dispUserId",disps.get(position).getDispId());
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return disps.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            ImageView headIcon;
            TextView convName;
            TextView content;
            TextView newMsgNumber;
            ImageView newMsgDisturb;
            SwipeLayoutConv swipeLayout;
            TextView delete;
            /**
             * Becomes true once onBindViewHolder has attached the swipe listener to this holder.
             */
            boolean swipeListenerAdded;

            public ViewHolder(View view) {
                super(view);
                headIcon = (ImageView) view.findViewById(R.id.msg_item_head_icon);
                convName = (TextView) view.findViewById(R.id.conv_item_name);
                content = (TextView) view.findViewById(R.id.msg_item_content);
                newMsgNumber = (TextView) view.findViewById(R.id.new_msg_number);
                newMsgDisturb = (ImageView) view.findViewById(R.id.new_group_msg_disturb);
                swipeLayout = (SwipeLayoutConv) view.findViewById(R.id.swp_layout);
                delete = (TextView) view.findViewById(R.id.tv_delete);
            }
        }
    }

    /**
     * @desc:查询服务号异步类
     */
    public class GetDispAsyncTask extends AsyncTask<Integer, Boolean, String> {
        /**
         * Holds the raw response body, which the network callback writes and onProgressUpdate
         * reads after a true progress value.
         */
        String jsonStr;

        /**
         * Holds the error text that onProgressUpdate shows: either the fixed network-failure
         * message or the server's "message" field.
         */
        String msg;
        Console console;

        public GetDispAsyncTask(Console console){
            this.console = console;
        }

        @Override
        protected String doInBackground(Integer... integers) {
            Map<String, String> params = new HashMap<String, String>();
            // Sends the stored USER and PASSWORD values as userId and privatePassword.
            params.put("userId", (String) console.get(getApplicationContext(), "USER"));
            params.put("privatePassword", (String) console.get(getApplicationContext(), "PASSWORD"));

            NetworkConnection networkConnection = NetworkConnection.getNetworkConnection(getApplicationContext());
            networkConnection.post("removeTag", "https://service.example/dispUser.do?method=listBy", params, new Callback() {
                @Override
                public void onResponse(Response response) throws IOException {

                    jsonStr = response.body().string();
                    // publishProgress passes the outcome to onProgressUpdate on the main thread:
                    // true means parse jsonStr, and false means toast msg.
                    publishProgress(true);
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    msg = "网络请求失败";
                    publishProgress(false);
                }
            });
            return null;
        }


        @Override
        protected void onProgressUpdate(Boolean... values) {
            // Expects a JSON object with a boolean "success"; on success, "data" is an array of
            // accounts, each with id, logoUrl, title and orderLetter.
            if (values[0]) {

                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    if (jsonObject.getBoolean("success")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        //本地数据访问
                        Console console = new Console();
                        for (int i = 0; i < data.length(); i++) {
                            //获取data数组中对应服务号的json对象
                            JSONObject object = data.getJSONObject(i);
                            Disp disp;
                            // An account already stored under this id is updated in place rather
                            // than duplicated; otherwise a new Disp is created.
                            if(console.queryDispById(object.getString("id"))==null){
                                disp = new Disp();
                            }else{
                                disp = console.queryDispById(object.getString("id"));
                            }
                            // Each account is tagged with the current USER, saved, and appended to
                            // disps.
                            disp.setUserId((String) console.get(getApplicationContext(),"USER"));
                            disp.setDispId(object.getString("id"));
                            disp.setLogoUrl(object.getString("logoUrl"));
                            disp.setTitle(object.getString("title"));
                            disp.setOrderLetter(object.getString("orderLetter"));
                            disp.save();
                            disps.add(disp);
                        }
                        // Runs once, after the whole array has been stored, so the filter in
                        // initView sees every account.
                        initView();
                    } else {
                        // Shows the server's error message.
                        msg = jsonObject.getString("message");
                        ToastUtil.shortToast(getApplicationContext(), msg);
                    }

                } catch (JSONException e) {
                    // Malformed JSON is only logged; no toast is shown and initView is not called.
                    e.printStackTrace();
                }
            } else {
                ToastUtil.shortToast(getApplicationContext(), msg);
            }
        }

        @Override
        protected void onPostExecute(String s) {

        }
    }
}
