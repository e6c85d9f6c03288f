/*
 * Screen for creating a second-level password tied to a chosen set of private friends. initView
 * sets up the header and hides the list. initData fetches the JMessage friend list, saves unseen
 * friends locally, keeps those whose user names appear in the application's stringList, reads the
 * stored parent password and user id, and then shows the kept friends in a checkbox list. Each
 * checkbox change calls setCheck, which maintains imUsers. Tapping the finish button checks the
 * entered password, then CreateChildAsyncTask posts the passwords, user id and selected names; a
 * success reply refreshes the application's password data before the screen closes.
 */
package com.brinerio.privater.external.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.UserInfo;

import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.database.FriendEntry;
import com.brinerio.privater.database.UserEntry;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.external.model.PrivaterFriend;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's CheckInterface, so checkbox toggles in the list feed straight into
 * imUsers.
 */
public class CreateChildActivity extends OtherBaseActivity implements CheckInterface {

    /**
     * These view fields are filled by ButterKnife.bind from the matching layout ids and stay null
     * until then.
     */
    ImageView ivReturn;
    TextView tvTitle;
    TextView tvCancel;
    TextView tvEdit;
    EditText etPasswordChild;
    LinearLayout llPasswordChild;
    ListView lvPasswordChild;
    ImageView ivSearch;
    private Console console;
    private ChildlistAdapter childlistAdapter;
    /**
     * Every friend returned by the server, as local FriendEntry rows; appended to on each
     * successful friend-list result.
     */
    private List<FriendEntry> mList = new ArrayList<>();
    /**
     * User names of the ticked friends, kept free of duplicates by setCheck and sent as the
     * selection when the password is created; empty if nothing is ticked.
     */
    private List<String> imUsers = new ArrayList<String>();
    /**
     * Read from Console under PASSWORD and USER only after the friend list arrives, and cast to
     * String when the task is built, so both are null if the finish button is tapped first.
     */
    private Object userId,parentPassword;
    private PrivaterFriend privaterFriend;
    private JGApplication myapp;

    @Override
    protected void initView() {
        // The layout must be set before bind so the binder can find the views by id.
        setContentView(R.layout.activity_create_child);
        myapp = (JGApplication)getApplication();
        ButterKnife.bind(this);
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftWindow();
                finish();
            }
        });
        tvTitle.setText("创建二级密码");
        // The header's edit slot is relabelled as the finish action and shown, while search is
        // hidden.
        tvEdit.setText("完成");
        ivSearch.setVisibility(View.GONE);
        tvEdit.setVisibility(View.VISIBLE);
        // The list stays hidden until initData has built its adapter.
        lvPasswordChild.setVisibility(View.GONE);

    }

    @Override
    protected void initData(){
        // Captured once so each friend row is looked up and saved under the current user.
        final UserEntry user = JGApplication.getUserEntry();
        ContactManager.getFriendList(new GetUserInfoListCallback() {
            @Override
            public void gotResult(int i, String s, List<UserInfo> list) {
                // Only status 0 is handled; any other code leaves the list hidden and shows no
                // message.
                if(i == 0){
                    for(UserInfo userInfo:list){
                        // Reuses the stored row for this user name and app key; a friend seen for
                        // the first time is built from the server data and saved before it is
                        // listed.
                        FriendEntry friend = FriendEntry.getFriend(user, userInfo.getUserName(), userInfo.getAppKey());
                        if (friend == null) {
                            friend = new FriendEntry(user, userInfo);
                            friend.save();
                        }
                        mList.add(friend);
                    }
                    JGApplication jgApplication = (JGApplication)getApplication();
                    List<FriendEntry> privateFriends = new ArrayList<>();

                    // Filters to friends whose user name appears in the application's stringList;
                    // e.g. with friends a, b, c and stringList [b], only b is listed.
                    for(FriendEntry privateFriend:mList){
                        if(jgApplication.stringList.contains(privateFriend.getUsername())){
                            privateFriends.add(privateFriend);
                        }
                    }
                    console = new Console();
                    parentPassword = console.get(getApplicationContext(), "PASSWORD");
                    userId = console.get(getApplicationContext(), "USER");
                    // The adapter receives the activity both as context and as CheckInterface,
                    // which ties each checkbox event to setCheck.
                    childlistAdapter = new ChildlistAdapter(CreateChildActivity.this);
                    childlistAdapter.setPersonList(privateFriends);
                    childlistAdapter.setCheckInterface(CreateChildActivity.this);
                    lvPasswordChild.setAdapter(childlistAdapter);
                    lvPasswordChild.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(canSumbit()){
                    // Passes the live imUsers list, not a copy, together with the trimmed password
                    // text.
                    CreateChildAsyncTask createChildAsyncTask = new CreateChildAsyncTask(imUsers,
                            (String)parentPassword,etPasswordChild.getText().toString().trim(),(String)userId);
                    // The integer argument is not read by doInBackground.
                    createChildAsyncTask.execute(100);
                }
            }
        });
    }

    /**
     * Runs the create request; its outcome comes back through publishProgress as a Boolean, with
     * any failure text left in msg for onProgressUpdate.
     */
    public class CreateChildAsyncTask extends AsyncTask<Integer, Boolean, String> {
        List<String> imUsers;
        String parentPassword, privatePassword,userId,msg;

        public CreateChildAsyncTask(List<String> imUsers, String parentPassword, String privatePassword, String userId) {
            this.imUsers = imUsers;
            this.parentPassword = parentPassword;
            this.privatePassword = privatePassword;
            this.userId = userId;
        }

        @Override
        protected String doInBackground(Integer... params) {
            Map<String, Object> map = new HashMap<>();
            // The selected user names are put into the map as a list under the array-style key
            // rimUsers[].
            map.put("rimUsers[]", imUsers);
            map.put("parentPassword", parentPassword);
            map.put("privatePassword", privatePassword);
            map.put("userId", userId);

            // The outcome reaches the UI only through the publishProgress calls inside this
            // callback; the value doInBackground returns is not used.
            NetworkConnection.getNetworkConnection(CreateChildActivity.this).
                    postValues("createTag", "https://api.example/userRelationship.do?method=createChild", map, new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            // Transport failure: a fixed network-failure text is stored and
                            // reported as false.
                            msg = "网络请求失败";
                            publishProgress(false);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            String stringJson = response.body().string();
                            System.out.println("二级密码json&&&&&&&&&&&&&&&&&&&&&" + stringJson);
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(stringJson);
                                // msg is set only for an unsuccessful reply, taken from the
                                // server's message field.
                                if (!jsonObject.getBoolean("success")) {
                                    msg = jsonObject.getString("message");
                                }
                                // Forwards the server's success flag; e.g. a body of
                                // {"success":false,"message":"x"} ends in a toast showing x.
                                publishProgress(jsonObject.getBoolean("success"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // An unparseable body or a missing success or message key is
                                // reported as a generic creation failure.
                                msg = "创建失败";
                                publishProgress(false);
                            }
                        }
                    });
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            // On success the application refreshes its password data first; the success toast,
            // keyboard hiding and finish run only when that refresh calls back.
            if (values[0]) {
                myapp.setPasswordAsyncTask(new JGApplication.GetPasswordCallBack() {
                    @Override
                    public void callBack() {
                        Toast.makeText(CreateChildActivity.this,"创建成功",Toast.LENGTH_SHORT).show();
                        hideSoftWindow();
                        finish();
                    }
                });
            } else {
                // Shows the msg set by whichever failure branch of the callback ran.
                sToast(msg);
            }
        }
    }
    /**
     * Rejects an empty or whitespace-only password, e.g. three spaces trim to empty; the friend
     * selection is not checked, so an empty imUsers still submits.
     */
    private boolean canSumbit() {
        if(TextUtils.isEmpty(etPasswordChild.getText().toString().trim())){
            sToast("请填写密码");
            return false;
        }
        return true;
    }
    @Override
    public void setCheck(String imUser, boolean b) {
        if(b){
            if(!imUsers.contains(imUser)){
                imUsers.add(imUser);
            }
        }else{
            if(imUsers.contains(imUser)){
                imUsers.remove(imUser);
            }
        }
    }

    /**
     * Hides the keyboard for the focused view; does nothing when no view has focus or the input
     * method is inactive.
     */
    public void hideSoftWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (v != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Adapter for the private-friend list; setPersonList must be called before the list asks for
     * getCount, since privateFriends starts null.
     */
    public static class ChildlistAdapter extends BaseAdapter{
        private List<FriendEntry> privateFriends;
        private Context mContext;
        private CheckInterface checkInterface;

        public void setCheckInterface(CheckInterface checkInterface) {
            this.checkInterface = checkInterface;
        }

        public void setPersonList(List<FriendEntry> privateFriends) {
            this.privateFriends = privateFriends;
        }
        public ChildlistAdapter(Context applicationContext) {
            this.mContext = applicationContext;
        }

        @Override
        public int getCount() {
            return privateFriends.size();
        }

        @Override
        public Object getItem(int i) {
            return privateFriends.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            final FriendEntry friend = privateFriends.get(i);
            ViewHolder viewHolder;
            // A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only
            // when a row is first inflated.
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_childlist, null);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.iv_childlist);
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_childlist);
                viewHolder.cb = (CheckBox) convertView.findViewById(R.id.cb_childlist);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
                // A stored avatar path that exists on disk is decoded directly; if the file is
                // gone the avatar is fetched through JMessage, falling back to the default head
                // icon on any non-zero status; no path at all uses the default icon.
                if(friend.avatar != null){
                    File myfile = new File(friend.avatar);
                    if(myfile.exists()){
                        Bitmap bitmap = BitmapFactory.decodeFile(friend.avatar);
                        viewHolder.img.setImageBitmap(bitmap);
                    }else{
                        JMessageClient.getUserInfo(friend.username, new GetUserInfoCallback() {
                            @Override
                            public void gotResult(int i, String s, UserInfo userInfo) {
                                if (i == 0) {
                                    userInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
                                        @Override
                                        public void gotResult(int i, String s, Bitmap bitmap) {
                                            if (i == 0) {
                                                viewHolder.img.setImageBitmap(bitmap);
                                            } else {
                                                viewHolder.img.setImageResource(R.drawable.jmui_head_icon);
                                            }
                                        }
                                    });
                                } else {
                                    viewHolder.img.setImageResource(R.drawable.jmui_head_icon);
                                }
                            }
                        });
                    }
                }else{
                    viewHolder.img.setImageResource(R.drawable.jmui_head_icon);
                }
                // A non-empty note name is shown in preference to the nickname.
                if (!TextUtils.isEmpty(friend.noteName)) {
                    viewHolder.title.setText(friend.noteName);
                } else {
                    viewHolder.title.setText(friend.nickName);
                }
                // A fresh listener is set on every bind, so a recycled checkbox reports the friend
                // now at this position.
                viewHolder.cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(((CheckBox)v).isChecked()){
                            checkInterface.setCheck(friend.getUsername(), true);
                        }else{
                            checkInterface.setCheck(friend.getUsername(), false);
                        }
                    }
                });
            return convertView;
        }
        /**
         * Holds the three row views between recycles.
         */
        static class ViewHolder{
            ImageView img;
            TextView title;
            CheckBox cb;
        }
    }
}
