/*
 * Builds the discovery tab: it inflates the layout, binds three image entries through the
 * ButterKnife binder and finds the other views by id, then attaches click listeners that open
 * other activities. The nearby entry opens only when fine location is already granted and
 * otherwise starts a runtime permission request. A background task posts the user id to a remote
 * endpoint and shows the returned blue diamond count, falling back to "0" on any failure. Each
 * resume refreshes the avatar and nickname from the JMessage client and asks for the count again.
 */
package com.brinerio.privater.activity.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.DownloadAvatarCallback;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.brinerio.privater.R;
import com.brinerio.privater.activity.BlueContributionActivity;
import com.brinerio.privater.activity.ManagingPrivateActivity;
import com.brinerio.privater.activity.MyCodeActivity;
import com.brinerio.privater.activity.NearbyActivity;
import com.brinerio.privater.activity.RankActivity;
import com.brinerio.privater.activity.SearchActivity;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.external.config.NetworkConnection;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindFragment extends BaseFragment {
    /**
     * Used only as the log tag for the permission results.
     */
    private static final String TAG = "RxPermission";
    private TextView tv_contribution;
    /**
     * Package-visible so the binder can assign them; they are null before ButterKnife.bind and
     * again after onDestroyView unbinds.
     */
    ImageView rlSearchFind;
    ImageView rlNearbyFind;
    ImageView rlRankFind;
    private ImageView iv_find_title;
    private TextView tv_find_nick;
    private LinearLayout ll_my_code;
    private LinearLayout ll_private;
    private TextView tv_blue_diamon;
    /**
     * Set in onCreateView and read later by the background task for the user id and by its toast.
     */
    private JGApplication myapp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cast because readUserInfo and showToast, used by the data task, are JGApplication
        // methods.
        myapp = (JGApplication) getActivity().getApplication();
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        //view注入
        ButterKnife.bind(this, view);
        //初始化
        tv_contribution = (TextView) view.findViewById(R.id.tv_contribution);
        iv_find_title = (ImageView) view.findViewById(R.id.iv_find_title);
        tv_find_nick = (TextView) view.findViewById(R.id.tv_find_nick);
        tv_blue_diamon = (TextView) view.findViewById(R.id.tv_blue_diamon);
        ll_my_code = (LinearLayout) view.findViewById(R.id.ll_my_code);
        ll_private = (LinearLayout) view.findViewById(R.id.ll_private);
        // These three listeners only start an activity, with no extras in the Intent.
        ll_my_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyCodeActivity.class);
                startActivity(intent);
            }
        });
        ll_private.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ManagingPrivateActivity.class);
                startActivity(intent);
            }
        });
        tv_contribution.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //跳转蓝钻捐献
                Intent intent = new Intent(getActivity(), BlueContributionActivity.class);
                startActivity(intent);
            }
        });
        //初始化数据
        initView();
        // Runs after ButterKnife.bind and initView. onResume also calls getData, so on first
        // display the balance request is sent twice.
        getData();
        //返回view
        return view;
    }

    /**
     * Dereferences the bound fields, so it must follow ButterKnife.bind or it throws
     * NullPointerException.
     */
    private void initView() {
        //初始化点击事件
        rlSearchFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                //意图打开
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });

        rlNearbyFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only ACCESS_FINE_LOCATION is checked. When it is missing, the request flow runs,
                // and because a grant there only logs, the user has to tap again to open the
                // nearby screen.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission
                                .ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    //有权限
                    Intent intent = new Intent();
                    //意图打开
                    intent.setClass(getActivity(), NearbyActivity.class);
                    startActivity(intent);
                } else {
                    //无权限
                    requestPermissions();
                }
            }
        });

        rlRankFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                //意图打开
                intent.setClass(getActivity(), RankActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * requestEach emits one Permission per name, so accept runs separately for fine and for coarse
     * location, and each result is logged.
     */
    private void requestPermissions() {
        new RxPermissions(getActivity())
                .requestEach(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                        .ACCESS_COARSE_LOCATION)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // There are three outcomes: granted, which only logs; denied but still
                        // askable, which only logs; and denied with no further prompt, which also
                        // shows a toast pointing the user to the app settings.
                        if (permission.granted) {
                            // `permission.name` is granted !
                            Log.d(TAG, permission.name + " is granted.");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            Log.d(TAG, permission.name + " is denied. More info should be " +
                                    "provided.");
                        } else {
                            // Denied permission with ask never again
                            // Need to go to the settings
                            Log.d(TAG, permission.name + " is denied.");
                            Toast.makeText(getActivity(), "请在应用管理中打开“位置”访问权限！", Toast
                                    .LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Each call creates a new task because an AsyncTask instance can be executed only once. The
     * integer argument is not read.
     */
    public void getData() {
        new GetDataAsyncTask().execute(100);
    }

    /**
     * The HTTP call is asynchronous, so doInBackground returns before any reply arrives. The reply
     * is routed through publishProgress into onProgressUpdate, which runs on the main thread and
     * can touch tv_blue_diamon. onPostExecute always receives null.
     */
    public class GetDataAsyncTask extends AsyncTask<Integer, Boolean, String> {

        /**
         * jsonStr carries the response body from the network callback to onProgressUpdate. msg
         * holds the server message of an unsuccessful reply.
         */
        String jsonStr;
        String msg;

        @Override
        protected void onPostExecute(String result) {

        }

        @Override
        protected String doInBackground(Integer... id) {
            Map<String, String> params = new HashMap<>();
            params.put("userId", myapp.readUserInfo().getUserId());
            // The single parameter is userId, taken from the locally stored user info. The
            // returned object's callback decides which value reaches onProgressUpdate.
            NetworkConnection.getNetworkConnection(getActivity()).post(null, "https://api.example/user.do?method=blueDiamond", params, new Callback() {

                @Override
                public void onResponse(Response response) throws IOException {
                    jsonStr = response.body().string();
                    System.out.println("获取密码json&&&&&&&&&&&&&&&&&&&&&" + jsonStr);
                    // true means a body was read. It is parsed in onProgressUpdate, not here.
                    publishProgress(true);
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    publishProgress(false);
                }
            });
            // The real result arrives through the callback above, so nothing is returned.
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            // On true the body is parsed. For example,
            // {"success":true,"data":{"blueDiamond":"12"}} shows "12", and a data object without
            // that key shows an empty string via checkString. A reply with success false shows
            // "0", and so does one whose body is not valid JSON or lacks success or data.
            if (values[0]) {
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    boolean success = obj.getBoolean("success");
                    if (success) {
                        String blueDiamond = checkString(obj.getJSONObject("data"), "blueDiamond");
                        tv_blue_diamon.setText(blueDiamond);
                    } else {
                        msg = obj.getString("message");
                        tv_blue_diamon.setText("0");
                    }
                } catch (JSONException e) {
                    // Malformed JSON or missing required keys land here, and the count is reset to
                    // "0" rather than left stale.
                    e.printStackTrace();
                    tv_blue_diamon.setText("0");
                }

            } else {
                // This is the transport-failure path. A toast appears only if msg holds non-empty
                // text, and the count always shows "0".
                if (msg != null && !msg.isEmpty()) {
                    myapp.showToast(msg);
                }
                tv_blue_diamon.setText("0");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //配置头像昵称
        UserInfo myInfo = JMessageClient.getMyInfo();
        // Every method of this placeholder is a no-op or returns null, 0 or false. Its
        // getAvatarBitmap never invokes the callback, so the avatar and nickname keep their
        // previous values.
        if (myInfo == null) myInfo = new UserInfo() {
            @Override
            public String getNotename() {
                return null;
            }

            @Override
            public String getNoteText() {
                return null;
            }

            @Override
            public String getDisplayName() {
                return null;
            }

            @Override
            public int getNoDisturb() {
                return 0;
            }

            @Override
            public void updateNoteName(String noteName, BasicCallback basicCallback) {

            }

            @Override
            public void updateNoteText(String noteText, BasicCallback basicCallback) {

            }

            @Override
            public void getAvatarBitmap(GetAvatarBitmapCallback getAvatarBitmapCallback) {

            }

            @Override
            public void getBigAvatarBitmap(GetAvatarBitmapCallback getAvatarBitmapCallback) {

            }

            @Override
            public File getAvatarFile() {
                return null;
            }

            @Override
            public File getBigAvatarFile() {
                return null;
            }

            @Override
            public void getAvatarFileAsync(DownloadAvatarCallback downloadAvatarCallback) {

            }

            @Override
            public void setNoDisturb(int i, BasicCallback basicCallback) {

            }

            @Override
            public boolean isFriend() {
                return false;
            }

            @Override
            public String getAppKey() {
                return null;
            }

            @Override
            public int getBlacklist() {
                return 0;
            }

            @Override
            public void setUserExtras(String s, String s1) {

            }

            @Override
            public void setUserExtras(Map<String, String> map) {

            }

            @Override
            public void removeFromFriendList(BasicCallback basicCallback) {

            }

            @Override
            public long getBirthday() {
                return 0;
            }

            @Override
            public void setBirthday(long l) {

            }
        };
        // A final copy, because the anonymous callback can only capture effectively final locals.
        final UserInfo finalMyInfo = myInfo;
        myInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
            @Override
            public void gotResult(int i, String s, Bitmap bitmap) {
                // Zero is the success code. On any other code the old image stays, but the
                // nickname below is still set.
                if (i == 0) {
                    iv_find_title.setImageBitmap(bitmap);
                }
                tv_find_nick.setText(finalMyInfo.getNickname());
            }
        });
        //获取蓝钻
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the three bound ImageView fields through the binder, so they are null until the
        // view is created again.
        ButterKnife.unbind(this);
    }

    /**
     * 取字段值，字段不存在时返回空串
     *
     * @param name 字段.
     */
    private static String checkString(JSONObject jsonObject, String name) throws JSONException {
        // The key is checked first because getString throws JSONException when the key is missing.
        // For example, {"blueDiamond":"5"} gives "5" and {} gives "".
        if (jsonObject.has(name)) {
            return jsonObject.getString(name);
        }
        return "";
    }
}
