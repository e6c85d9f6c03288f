/*
 * Shows a merchant's profile: the header and cover images, name, type, address, HTML description,
 * a contact list with dial buttons, a horizontal photo strip and a QR code. It also lets the user
 * follow or unfollow the merchant, or open its message list. onCreate binds the views, and
 * initView reads the intent extras and stored credentials and wires the click handlers. Every
 * onResume makes a fresh MerchantBean, shows a loading dialog and starts MerchantInfoAsyncTask.
 * That task fills the screen and decides which of the three action buttons are visible from the
 * server's "action" list. FollowAsyncTask and CancelFollowAsyncTask post to the server and, on
 * success, reload the info. All three tasks return from doInBackground right after handing the
 * request to NetworkConnection. Their callbacks call publishProgress, so results are handled on
 * the main thread in onProgressUpdate.
 */
package com.brinerio.privater.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brinerio.privater.R;
import com.brinerio.privater.external.activity.PictureActivity;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.location.activity.MapPickerActivity;
import com.brinerio.privater.shop.utils.StringUtil;
import com.brinerio.privater.utils.DialogCreator;
import com.brinerio.privater.utils.zxing.encode.EncodingHandler;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantActivity extends BaseActivity {
    ImageView ivBgTitleMerchant;
    ImageView ivHeadMerchant;
    TextView tvNameMerchant;
    TextView tvAddressMerchant;
    ImageView iv2codeMerchant;
    TextView tvContentMerchant;
    TextView tvTypeMerchant;
    TextView btnVipMerchant;
    RecyclerView rvMoreMerchant;
    LinearLayout llContacts;
    RelativeLayout rlMoreMerchant;
    TextView btnTolistMerchant;
    TextView btnUnvipMerchant;
    LinearLayout llAllContacts;
    LinearLayout llPicMerchant;
    Guideline glTitleMerchant;
    /**
     * Loading dialog shared by MerchantInfoAsyncTask and FollowAsyncTask. A new one is created on
     * every onResume, and the follow button shows it again before its request completes.
     */
    Dialog dialog;
    /**
     * Merchant id taken from the "dispUserId" intent extra. It is sent as a string in every
     * request and passed on to the pictures and message-list screens.
     */
    String dispUserId;
    /**
     * Used only in initView to read the stored "USER" and "PASSWORD" values.
     */
    Console console = new Console();
    String userId;
    String password;
    private String followsSource;
    /**
     * Replaced on each onResume and then partly filled by MerchantInfoAsyncTask. The address
     * click, the QR dialog, the content dialog and initAdapter all read it.
     */
    MerchantBean merchantBean;
    /**
     * Header height in pixels, computed once in initView and reused to size the cover image.
     */
    private int totalheight;
    public LocationClient mLocationClient = null;
    /**
     * QR code image built after a successful info load. It stays null if encoding fails on the
     * first load, and showAlertDialog then sets a null image.
     */
    private Bitmap bitmap = null;

    /**
     * ButterKnife.bind must follow setContentView so the bound views exist, and initView must
     * follow the bind because it calls methods on those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant);
        ButterKnife.bind(this);
        mLocationClient = new LocationClient(getApplicationContext());
        initView();
    }

    /**
     * Runs on first show and on every return to this screen, so the merchant data is always
     * refetched. It also re-enables the unfollow button that the confirm dialog disables.
     * CancelFollowAsyncTask calls this method directly to reload after a successful unfollow.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The bean is rebuilt before the task starts, so fields left unset by this load (such as
        // photos when the server omits them) are null rather than stale.
        merchantBean = new MerchantBean();
        dialog = DialogCreator.createLoadingDialog(MerchantActivity.this, getString(R.string.jmui_loading));
        dialog.show();

        new MerchantInfoAsyncTask().execute(100);
        btnUnvipMerchant.setClickable(true);
        btnUnvipMerchant.setEnabled(true);
    }

    /**
     * Reads the extras and credentials that the async tasks send, places the header guideline, and
     * attaches click listeners that do not depend on loaded data. Listeners that need loaded data
     * are attached in MerchantInfoAsyncTask instead.
     */
    public void initView() {
        Intent intent = getIntent();
        dispUserId = intent.getStringExtra("dispUserId");
        followsSource = intent.getStringExtra("followsSource");
        userId = (String) console.get(getApplicationContext(), "USER");
        password = (String) console.get(getApplicationContext(), "PASSWORD");
        // header height is three quarters of the screen width
        totalheight = this.getWindowManager().getDefaultDisplay().getWidth() * 3 / 4;
        // With a 1080-pixel-wide display, totalheight is 1080 * 3 / 4 = 810, so the guideline sits
        // 810 px from the top. MerchantInfoAsyncTask later gives the cover image the same height.
        glTitleMerchant.setGuidelineBegin(totalheight);
        rlMoreMerchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MerchantActivity.this, MorePicturesActivity.class);
                intent.putExtra("dispUserId", dispUserId);
                startActivity(intent);
            }
        });
        // The unfollow request only runs after the user confirms in startSignOutDialog.
        btnUnvipMerchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSignOutDialog();
            }
        });
        btnTolistMerchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MerchantActivity.this, DispMessageActivity.class);
                intent.putExtra("dispUserId", dispUserId);
                intent.putExtra("fromMerchant", true);
                startActivity(intent);
            }
        });
        // Reuses the dialog created in onResume. FollowAsyncTask dismisses it on failure, while on
        // success it stays up until the reload it starts dismisses it.
        btnVipMerchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FollowAsyncTask().execute(100);
                dialog.show();
            }
        });
        // Passes the coordinates from the last info load. They stay null when the server's
        // latitude is the literal "null", because that case skips setting them.
        tvAddressMerchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MerchantActivity.this, MapPickerActivity.class);
                intent.putExtra("latitude", merchantBean.getLatitude());
                intent.putExtra("longitude", merchantBean.getLongitude());
                intent.putExtra("locDesc", merchantBean.getAddress());
                intent.putExtra("sendLocation", false);
                startActivity(intent);
            }
        });
    }


    /**
     * Plain holder for merchant detail. Within this activity only latitude, longitude, cpsCode,
     * content, action and photos are written, and all of them come from MerchantInfoAsyncTask.
     */
    public static class MerchantBean {

        private String address;
        private String content;
        private String type;
        private String imUser;
        private Double latitude;
        private Double longitude;
        private String title;
        private String logoUrl;
        private int dispUserId;
        private String cpsCode;
        private String coverUrl;
        private List<ContactsBean> contacts;
        private List<String> action;
        private List<String> photos;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getImUser() {
            return imUser;
        }

        public void setImUser(String imUser) {
            this.imUser = imUser;
        }

        public Double getLatitude() {
            return latitude;
        }

        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public int getDispUserId() {
            return dispUserId;
        }

        public void setDispUserId(int dispUserId) {
            this.dispUserId = dispUserId;
        }

        public String getCpsCode() {
            return cpsCode;
        }

        public void setCpsCode(String cpsCode) {
            this.cpsCode = cpsCode;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public List<ContactsBean> getContacts() {
            return contacts;
        }

        public void setContacts(List<ContactsBean> contacts) {
            this.contacts = contacts;
        }

        public List<String> getAction() {
            return action;
        }

        public void setAction(List<String> action) {
            this.action = action;
        }

        public List<String> getPhotos() {
            return photos;
        }

        public void setPhotos(List<String> photos) {
            this.photos = photos;
        }

        /**
         * Matches the fields of one entry in the "contacts" JSON array. The activity builds its
         * contact rows directly from the JSON and never fills this class.
         */
        public static class ContactsBean {

            private String hand;
            private String name;

            public String getHand() {
                return hand;
            }

            public void setHand(String hand) {
                this.hand = hand;
            }

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            private String tel;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    /**
     * Loads the merchant detail and fills the whole screen from it. Its params and return value
     * are unused; the only result path is publishProgress, where true means a response body was
     * read and false means the request failed.
     */
    public class MerchantInfoAsyncTask extends AsyncTask<Integer, Boolean, String> {
        /**
         * Written by the network callback and read in onProgressUpdate. msg holds the error text
         * shown in the toast.
         */
        String msg;
        String jsonStr;

        /**
         * Sends the merchant id with the current user's credentials. The task itself finishes
         * immediately, while the callback continues independently.
         */
        @Override
        protected String doInBackground(Integer... params) {

            Map<String, String> pairs = new HashMap<>();
            pairs.put("dispUserId", dispUserId);
            pairs.put("userId", userId);
            pairs.put("password", password);
            NetworkConnection.getNetworkConnection(MerchantActivity.this).post("detailTag", "https://api.merchant.example/dispUser.do?method=info", pairs, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    msg = e.getMessage();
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

        /**
         * Runs on the main thread once per publishProgress call. The loading dialog is dismissed
         * first, so it closes on success, on a server-reported failure and on a transport failure
         * alike.
         */
        @Override
        protected void onProgressUpdate(Boolean... values) {

            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            // A JSON error or a missing required key anywhere below jumps to the catch at the end.
            // Views filled before that point keep their new values, and the ones after it keep
            // their old values.
            if (values[0]) {

                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    if (jsonObj.getBoolean("success")) {
                        JSONObject data = jsonObj.getJSONObject("data");

                        // Address is the only text read leniently. content, title and type use
                        // getString, which throws if the key is missing.
                        tvAddressMerchant.setText(StringUtil.optStringOrEmpty(data, "address"));
                        tvContentMerchant.setText(Html.fromHtml(data.getString("content")));
                        tvNameMerchant.setText(data.getString("title"));
                        tvTypeMerchant.setText(data.getString("type"));

                        // isNull is true both for a missing key and for a JSON null, so no logo
                        // request is made in either case.
                        if (!data.isNull("logoUrl")) {
                            RequestOptions options = new RequestOptions()
                                    .placeholder(R.drawable.img_loading)
                                    .error(R.drawable.img_loding_error);
                            RequestOptions optionss = RequestOptions.bitmapTransform(new CropCircleTransformation())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(MerchantActivity.this).load(data.getString("logoUrl"))
                                    .apply(options)
                                    .apply(optionss)
                                    .into(ivHeadMerchant);
                        }
                        // The cover is forced to totalheight so the image bottom lines up with the
                        // guideline set in initView.
                        if (data.getString("coverUrl") != null) {
                            ViewGroup.LayoutParams layoutParams = ivBgTitleMerchant.getLayoutParams();
                            layoutParams.height = totalheight;
                            ivBgTitleMerchant.setLayoutParams(layoutParams);
                            Glide.with(MerchantActivity.this).load(data.getString("coverUrl")).into(ivBgTitleMerchant);
                        }
                        // The latitude is compared as text, so a JSON null (which getString
                        // renders as "null") leaves both coordinates unset. For example,
                        // {"latitude":null} skips this block, while
                        // {"latitude":31.2,"longitude":121.5} stores both values.
                        if (!data.getString("latitude").equals("null")) {
                            merchantBean.setLatitude(data.getDouble("latitude"));
                            merchantBean.setLongitude(data.getDouble("longitude"));
                        }

                        merchantBean.setCpsCode(data.getString("cpsCode"));
                        merchantBean.setContent(data.getString("content"));
                        // Attached only after content is stored in the bean, so showContentDialog
                        // always has content to render.
                        tvContentMerchant.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showContentDialog();
                            }
                        });
                        // Clearing the container first stops reloads (onResume, or a successful
                        // follow) from appending a second copy of every contact row.
                        if (data.has("contacts")) {
                            JSONArray contacts = data.getJSONArray("contacts");
                            llContacts.removeAllViews();
                            for (int i = 0; i < contacts.length(); i++) {
                                final JSONObject contactObject = contacts.getJSONObject(i);
                                LinearLayout viewContacts = (LinearLayout) LayoutInflater.from(MerchantActivity.this).inflate(R.layout.item_recy_contacts, null);
                                TextView tvName = viewContacts.findViewById(R.id.tv_name);
                                ImageView ivHead = viewContacts.findViewById(R.id.iv_head);
                                TextView tvTel = viewContacts.findViewById(R.id.tv_tel);
                                RelativeLayout rlCall = viewContacts.findViewById(R.id.rl_call);

                                tvName.setText(contactObject.getString("name"));
                                tvTel.setText(contactObject.getString("tel"));
                                RequestOptions options = new RequestOptions()
                                        .placeholder(R.drawable.img_loading)
                                        .error(R.drawable.img_loding_error);
                                RequestOptions optionss = RequestOptions.bitmapTransform(new CropCircleTransformation())
                                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                                Glide.with(MerchantActivity.this).load(contactObject.getString("hand"))
                                        .apply(options)
                                        .apply(optionss)
                                        .into(ivHead);
                                // Opens the dialer with the number filled in instead of placing
                                // the call. If tel cannot be read, the intent is sent with null
                                // data.
                                rlCall.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent("android.intent.action.DIAL");
                                        Uri data = null;
                                        try {
                                            data = Uri.parse("tel:" + contactObject.getString("tel"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        intent.setData(data);
                                        startActivity(intent);
                                    }
                                });
                                llContacts.addView(viewContacts);
                            }
                        } else {
                            llAllContacts.setVisibility(View.GONE);
                        }

                        // show only the buttons for the actions the server allows
                        JSONArray action = data.getJSONArray("action");
                        // All three buttons are hidden first, so only the actions listed in this
                        // response end up visible.
                        btnUnvipMerchant.setVisibility(View.GONE);
                        btnVipMerchant.setVisibility(View.GONE);
                        btnTolistMerchant.setVisibility(View.GONE);
                        merchantBean.action = new ArrayList<>();
                        // REMOVE and FOLLOW each hide the other, so if both are listed, the later
                        // one wins. For example, ["FOLLOW","MESSAGE_LIST"] shows the follow and
                        // list buttons, and ["FOLLOW","REMOVE"] shows only unfollow. Unrecognised
                        // values are still stored in the bean but change no button.
                        for (int i = 0; i < action.length(); i++) {
                            merchantBean.action.add(action.getString(i));
                            switch (action.getString(i)) {
                                case "REMOVE":
                                    btnUnvipMerchant.setVisibility(View.VISIBLE);
                                    btnVipMerchant.setVisibility(View.GONE);
                                    break;
                                case "MESSAGE_LIST":
                                    btnTolistMerchant.setVisibility(View.VISIBLE);
                                    break;
                                case "FOLLOW":
                                    btnVipMerchant.setVisibility(View.VISIBLE);
                                    btnUnvipMerchant.setVisibility(View.GONE);
                                    break;
                            }
                        }
                        // When the key is absent, photos stays null in the bean, and initAdapter
                        // then hides the list.
                        if (data.has("photos")) {
                            JSONArray photos = data.getJSONArray("photos");
                            merchantBean.photos = new ArrayList<>();
                            for (int i = 0; i < photos.length(); i++) {
                                merchantBean.photos.add(photos.getString(i));
                            }
                        } else {
                            llPicMerchant.setVisibility(View.GONE);
                        }

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // QR code pointing to this merchant's follow page
                        String picUrl = "http://share.merchant.example/?code=" + merchantBean.getCpsCode() + "&followsSource=PEOPLE";

                        // Encoding failures are only logged, so bitmap keeps its earlier value.
                        try {

                            bitmap = EncodingHandler.create2Code(picUrl, 600);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        iv2codeMerchant.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showAlertDialog();
                            }
                        });
                        // Runs last so the adapter sees the photos list built above.
                        initAdapter();
                    } else {
                        msg = jsonObj.getString("message");
                        Toast.makeText(MerchantActivity.this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            } else {
                // Transport failure: msg holds the IOException message set in onFailure.
                Toast.makeText(MerchantActivity.this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPostExecute(String s) {
        }
    }

    /**
     * Asks for confirmation before unfollowing. The button is disabled on confirm to block
     * repeated requests. It is re-enabled when the request fails, or by onResume after a success.
     */
    private void startSignOutDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("取消关注");
        alertDialog.setMessage("您是否要取消关注?");
        alertDialog.setPositiveButton("是", new DialogInterface.OnClickListener() {

            /**
             * 点击确定按钮触发事件
             */
            public void onClick(DialogInterface dialog, int which) {
                btnUnvipMerchant.setClickable(false);
                btnUnvipMerchant.setEnabled(false);
                // The task receives the current credentials and merchant id as constructor
                // arguments instead of reading the activity fields later.
                new CancelFollowAsyncTask(userId, dispUserId, password).execute(100);
            }
        });

        alertDialog.setNegativeButton("否，考虑一下", new DialogInterface.OnClickListener() {
            /**
             * 点击取消按钮触发事件
             */
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.create();
        alertDialog.show();
    }


    /**
     * Sends the unfollow request. Unlike the other two tasks, it parses the response inside the
     * network callback, and it publishes true only when the server's success flag is true. Every
     * other outcome publishes false with msg set.
     */
    public class CancelFollowAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg;
        String jsonStr;
        String userId;
        String privatePassword;
        String dispUserId;

        public CancelFollowAsyncTask(String userId, String dispUserId, String privatePassword) {
            this.userId = userId;
            this.dispUserId = dispUserId;
            this.privatePassword = privatePassword;
        }

        @Override
        protected String doInBackground(Integer... params) {

            Map<String, String> pairs = new HashMap<>();
            pairs.put("dispUserId", dispUserId);
            pairs.put("userId", userId);
            // The stored password is sent under the key "privatePassword" here, while the info
            // request uses "password".
            pairs.put("privatePassword", privatePassword);
            NetworkConnection.getNetworkConnection(MerchantActivity.this).post("", "https://api.merchant.example/dispFollowFecord.do?method=cancelFollow", pairs, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    msg = "网络请求失败";
                    publishProgress(false);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    jsonStr = response.body().string();
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        // This branch always publishes true, since the flag was just checked.
                        if (jsonObj.getBoolean("success")) {
                            publishProgress(jsonObj.getBoolean("success"));
                        } else {
                            msg = jsonObj.optString("message");
                            publishProgress(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg = e.getMessage();
                        publishProgress(false);
                    }
                }
            });
            return null;
        }

        /**
         * On success it calls the activity's onResume directly, which builds a new bean and
         * loading dialog and refetches, so the buttons switch to whatever the server now allows.
         * On failure it unlocks the unfollow button so the user can retry.
         */
        @Override
        protected void onProgressUpdate(Boolean... values) {
            if (values[0]) {
                onResume();
            } else {
                btnUnvipMerchant.setClickable(true);
                btnUnvipMerchant.setEnabled(true);
                Toast.makeText(MerchantActivity.this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPostExecute(String s) {
        }
    }


    /**
     * Sends the follow request with the followsSource extra. It reads the activity's fields when
     * it runs and, like MerchantInfoAsyncTask, parses the body on the main thread.
     */
    public class FollowAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg;
        String jsonStr;

        @Override
        protected String doInBackground(Integer... params) {

            Map<String, String> pairs = new HashMap<>();
            pairs.put("dispUserId", dispUserId);
            pairs.put("userId", userId);
            pairs.put("privatePassword", password);
            pairs.put("followsSource", followsSource);
            NetworkConnection.getNetworkConnection(MerchantActivity.this).post("detailTag", "https://api.merchant.example/dispFollowFecord.do?method=follow", pairs, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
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
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // On success it reloads the info with the existing bean, and that reload
                    // dismisses the dialog the follow button showed. Each failure path below
                    // dismisses the dialog itself.
                    if (jsonObj.getBoolean("success")) {
                        Toast.makeText(getApplicationContext(), "关注成功", Toast.LENGTH_SHORT).show();
                        new MerchantInfoAsyncTask().execute(100);
                    } else {
                        msg = jsonObj.getString("message");

                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {

                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        protected void onPostExecute(String s) {
        }
    }


    /**
     * Builds a horizontal photo strip from the bean's photos. The adapter keeps a reference to
     * that list instead of a copy.
     */
    private void initAdapter() {
        if (merchantBean.getPhotos() != null) {
            PictureRecyclerAdapter itemRecyclerAdapter = new PictureRecyclerAdapter(merchantBean.getPhotos(), this);
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
            layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvMoreMerchant.setLayoutManager(layoutManager2);
            rvMoreMerchant.setAdapter(itemRecyclerAdapter);
        } else {
            // Once hidden here, the list is never made visible again by the code shown.
            rvMoreMerchant.setVisibility(View.GONE);
        }
    }


    /**
     * Each row loads one photo URL. Tapping a row opens PictureActivity with the full list and the
     * tapped index.
     */
    class PictureRecyclerAdapter extends RecyclerView.Adapter<PictureRecyclerAdapter.ViewHolder> {

        private List<String> photos = new ArrayList<>();
        private Context context;

        public PictureRecyclerAdapter(List<String> photos, Context context) {
            this.photos = photos;
            this.context = context;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_merchant, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.imageView1.setVisibility(View.VISIBLE);
            Glide.with(context).load(photos.get(position)).into(holder.imageView1);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The cast holds for lists built in MerchantInfoAsyncTask, which are always
                    // ArrayList.
                    bundle.putStringArrayList("fileInfos", (ArrayList<String>) photos);
                    intent.setClass(MerchantActivity.this, PictureActivity.class);
                    intent.putExtras(bundle);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

        /**
         * Caches the image view of a row so binding does not repeat the lookup.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView1;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView1 = (ImageView) itemView.findViewById(R.id.iv_picture_merchant);
            }
        }
    }

    /**
     * Shows the QR code and the cps code in a borderless dialog. ColorDrawable(0) is fully
     * transparent, so only the layout's own background is visible. The content view is set after
     * show, and the views are looked up after that so they come from the new layout.
     */
    private void showAlertDialog() {
        Dialog codeDialog = new Dialog(this);
        codeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        codeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        codeDialog.setCanceledOnTouchOutside(true);
        codeDialog.setCancelable(true);
        codeDialog.show();

        // 指定Dialog显示的View
        codeDialog.getWindow().setContentView(R.layout.dialog_2code);

        TextView tvCode2code = (TextView) codeDialog.findViewById(R.id.tv_code_2code);
        ImageView iv2code = (ImageView) codeDialog.findViewById(R.id.iv_code_2code);
        iv2code.setImageBitmap(bitmap);
        tvCode2code.setText(merchantBean.getCpsCode());
    }

    /**
     * Shows the full HTML description in a borderless dialog. Here the content is set before show,
     * and Html.fromHtml renders the same markup as the inline text view.
     */
    private void showContentDialog() {
        Dialog contentDialog = new Dialog(this);
        contentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        contentDialog.setCanceledOnTouchOutside(true);
        contentDialog.setCancelable(true);


        // 指定Dialog显示的View
        contentDialog.getWindow().setContentView(R.layout.dialog_content);

        TextView tvContent = (TextView) contentDialog.findViewById(R.id.tv_content);
        tvContent.setText(Html.fromHtml(merchantBean.getContent()));
        contentDialog.show();
    }
}
