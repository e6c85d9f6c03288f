/*
 * Shows one message's detail screen by posting the message id from the launching intent to the
 * server and building the page from the JSON reply. The reply fills the title, the time, an
 * optional cover, a vertical run of text and image blocks, and an optional contact list. onCreate
 * binds the views before initData starts the task, so the bound fields exist when the reply is
 * rendered. The network callback stores the raw body or a failure text in task fields and signals
 * through publishProgress, and onProgressUpdate does all parsing and view building. Image URLs are
 * collected in imgs, so any tapped picture opens the shared picture viewer at its own index.
 */
package com.brinerio.privater.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.brinerio.privater.R;
import com.brinerio.privater.external.activity.PictureActivity;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.external.model.Console;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DispMessageDetailActivity extends BaseActivity {

    @Bind(R.id.rl_title_disp)
    RelativeLayout rlTitleDisp;
    @Bind(R.id.tv_title_dispmessagedetail)
    TextView tvTitleDispmessagedetail;
    @Bind(R.id.tv_time_dispmessagedetail)
    TextView tvTimeDispmessagedetail;
    @Bind(R.id.ll_content_message_detail)
    LinearLayout llContentMessageDetail;

    @Bind(R.id.iv_cover_dispmessagedetail)
    ImageView ivCoverDispmessagedetail;
    @Bind(R.id.ll_contacts)
    LinearLayout llContacts;
    @Bind(R.id.ll_all_contacts)
    LinearLayout llAllContacts;

    private Console console;
    /**
     * Gets one ContactsBean per contact row built in onProgressUpdate.
     */
    private List<ContactsBean> contactsList = new ArrayList<>();
    /**
     * Image URLs in display order: the cover first when present, then each content image. The
     * whole list is handed to the picture viewer, and the casts to ArrayList at the click sites
     * hold because the list is created as one.
     */
    private List<String> imgs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disp_message_detail);
        // Binding must happen before initData, because the rendering code writes into these
        // fields.
        ButterKnife.bind(this);
        initData();
    }

    public void initData() {
        // Is null if the launching intent carried no "messageId" extra; the value is sent as is.
        String messageId = getIntent().getStringExtra("messageId");
        new MessageInfoAsyncTask(messageId).execute(100);
    }

    /**
     * Fetches and renders the detail for one message id, with all view work done in
     * onProgressUpdate.
     */
    public class MessageInfoAsyncTask extends AsyncTask<Integer, Boolean, String> {

        /**
         * jsonStr gets the response body and msg gets the text for a toast; both are written on
         * the network callback thread and read in onProgressUpdate.
         */
        String messageId, jsonStr, msg;

        public MessageInfoAsyncTask(String messageId) {
            this.messageId = messageId;
        }

        @Override
        protected String doInBackground(Integer... params) {
            Map<String, String> map = new HashMap<>();
            map.put("messageId", messageId);
            NetworkConnection networkConnection = NetworkConnection.getNetworkConnection(DispMessageDetailActivity.this);
            // The post is asynchronous, so doInBackground returns null right after queuing it. The
            // outcome reaches the screen only through publishProgress from the callback: false for
            // a transport failure, true once the body has been read.
            networkConnection.post("detailTag", "https://app.example/dispMessage.do?method=info", map, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    msg = "网络请求失败";
                    publishProgress(false);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // Any HTTP status counts as a response here; the body is passed on as raw
                    // text.
                    jsonStr = response.body().string();
                    publishProgress(true);
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            // true means jsonStr holds a body to parse; false means msg holds the failure text.
            if (values[0]) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(jsonStr);
                    // A reply with success false shows its "message" field instead of rendering. A
                    // JSONException anywhere below, such as a missing "content" array, is only
                    // logged and leaves whatever views were already filled.
                    boolean sucsess = jsonObject.getBoolean("success");
                    if (sucsess) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        tvTitleDispmessagedetail.setText(data.getString("title"));
                        tvTimeDispmessagedetail.setText(data.getString("createTime"));

                        // Counts the images added to imgs so far, so right after each increment
                        // imgNumber - 1 is the new image's index in imgs.
                        int imgNumber = 0;
                        //封面
                        if (data.has("coverUrl")) {
                            imgNumber++;
                            Glide.with(DispMessageDetailActivity.this).load(data.getString("coverUrl")).into(ivCoverDispmessagedetail);
                            imgs.add(data.getString("coverUrl"));
                            // The cover is always the first entry in imgs, so tapping it opens the
                            // viewer at position 0.
                            ivCoverDispmessagedetail.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putStringArrayList("fileInfos", ((ArrayList<String>) imgs));
                                    intent.setClass(DispMessageDetailActivity.this, PictureActivity.class);
                                    intent.putExtras(bundle);
                                    intent.putExtra("position", 0);
                                    startActivity(intent);
                                }
                            });
                        }
                        //内容
                        JSONArray content = data.getJSONArray("content");
                        // An element with "text" becomes a text block; any other element must
                        // carry "img" or parsing stops here. Blocks are appended to the layout in
                        // array order.
                        for (int i = 0; i < content.length(); i++) {
                            JSONObject jsonObject1 = content.getJSONObject(i);
                            if (jsonObject1.has("text")) {
                                TextView textView = new TextView(getApplicationContext());
                                // The text is read as HTML markup and shown at 18sp in black.
                                textView.setText(Html.fromHtml(jsonObject1.getString("text")));
                                textView.setTextSize(18);
                                textView.setTextColor(getResources().getColor(R.color.black));
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.setMargins(5, 5, 5, 5);
                                llContentMessageDetail.addView(textView);
                            } else {
                                imgNumber++;
                                imgs.add(jsonObject1.getString("img"));
                                ImageView imageView = new ImageView(getApplicationContext());
                                Glide.with(DispMessageDetailActivity.this).load(jsonObject1.getString("img")).into(imageView);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.setMargins(5, 5, 5, 5);
                                imageView.setAdjustViewBounds(true);
                                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                // Image views get ids 1, 2, 3 and so on by image count, so with a
                                // cover the first content image gets id 2.
                                imageView.setId(imgNumber);
                                // The listener needs a final copy of the counter. For example,
                                // with a cover the first content image has imgNumber 2 and opens
                                // the viewer at position 1, its index in imgs. Without a cover it
                                // has imgNumber 1 and opens at 0.
                                final int finalImgNumber = imgNumber;
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        bundle.putStringArrayList("fileInfos", ((ArrayList<String>) imgs));
                                        intent.setClass(DispMessageDetailActivity.this, PictureActivity.class);
                                        intent.putExtras(bundle);
                                        intent.putExtra("position", finalImgNumber - 1);
                                        startActivity(intent);
                                    }
                                });
                                llContentMessageDetail.addView(imageView);
                            }
                        }
                        //联系人
                        if (data.has("contacts")) {
                            JSONArray contacts = data.getJSONArray("contacts");
                            for (int j = 0; j < contacts.length(); j++) {
                                ContactsBean contactsBean = new ContactsBean();
                                JSONObject jsonObject1 = contacts.getJSONObject(j);
                                contactsBean.setHand(jsonObject1.getString("hand"));
                                contactsBean.setName(jsonObject1.getString("name"));
                                contactsBean.setTel(jsonObject1.getString("tel"));
                                contactsList.add(contactsBean);
                                // Each contact gets its own inflated row, filled from the same
                                // JSON object that fills the bean.
                                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(DispMessageDetailActivity.this).inflate(R.layout.item_recy_contacts, null);
                                TextView tvName = (TextView) linearLayout.findViewById(R.id.tv_name);
                                ImageView ivHead = (ImageView) linearLayout.findViewById(R.id.iv_head);
                                TextView tvTel = (TextView) linearLayout.findViewById(R.id.tv_tel);
                                RelativeLayout rlCall = (RelativeLayout) linearLayout.findViewById(R.id.rl_call);
                                tvName.setText(jsonObject1.getString("name") + ":");
                                tvTel.setText(jsonObject1.getString("tel"));
                                String hand = contactsBean.getHand();
                                // The contact's "hand" string is loaded by Glide as the image for
                                // the head view.
                                Glide.with(DispMessageDetailActivity.this).load(hand).into(ivHead);
                                rlCall.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent;
                                        Uri data1 = null;
                                        // ACTION_DIAL opens the dialer with the number filled in
                                        // but does not place the call. jsonObject1 is declared
                                        // inside the loop, so each listener dials its own row's
                                        // "tel". If reading it throws, data1 stays null and the
                                        // intent is started with no number.
                                        intent = new Intent(Intent.ACTION_DIAL);
                                        try {
                                            data1 = Uri.parse("tel:" + jsonObject1.getString("tel"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        intent.setData(data1);
                                        startActivity(intent);
                                    }
                                });
                                llContacts.addView(linearLayout);
                            }
                        } else {
                            llAllContacts.setVisibility(View.GONE);
                        }

                    } else {
                        msg = jsonObject.getString("message");
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Transport failure path: msg holds the fixed failure text set in onFailure.
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Plain holder for one contact's hand, tel and name strings as read from the reply.
     */
    class ContactsBean {
        String hand, tel, name;

        public ContactsBean() {
        }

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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
