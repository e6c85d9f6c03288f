/*
 * Shows the details of one record whose id comes in as the "id" intent extra. initView inflates
 * the layout and binds the views, initData starts a task that posts the id to a remote endpoint,
 * and initEvent wires the call text to a confirmation dialog. When a successful response is
 * parsed, the task fills the text views, stores the phone number in tel and shows the returned
 * image URLs in a horizontal list whose items open PictureActivity. tel and photos are shared
 * between the task, the dialog and the adapter, so the dialer only gets a number after that parse.
 */
package com.brinerio.privater.external.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.brinerio.privater.R;
import com.brinerio.privater.external.config.NetworkConnection;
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

public class CommonWealInfoActivity extends OtherBaseActivity {


    // Views are bound by CommonWealInfoActivity$$ViewBinder
    RecyclerView rvMoreCommonwealinfo;
    TextView tvName;
    TextView tvSex;
    TextView tvSname;
    TextView tvAge;
    TextView tvHei;
    TextView tvWei;
    TextView tvShang;
    TextView tvTime;
    TextView tvAdd;
    TextView tvDiscribe;

    ImageView ivReturn;
    TextView tvTopNewsmain;
    ConstraintLayout clTopMine;
    TextView tvLeavetime;
    TextView tvCall;

    TextView tvXia;
    /**
     * Holds the image URLs appended by the task; the same list object is handed to the adapter.
     * Entries are only ever added, never cleared.
     */
    List<String> photos = new ArrayList<>();
    @Override
    protected void initView() {
        setContentView(R.layout.activity_common_weal_info);
        // Binding must come after setContentView, because every view is looked up in the layout it
        // inflates; a missing id makes this call throw.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // Null when the extra is absent; it is passed on to the request unchanged.
        id=getIntent().getStringExtra("id");
        CommonWealInfoAsyncTask commonWealInfoAsyncTask=new CommonWealInfoAsyncTask(id);
        // The integer argument is never read by doInBackground.
        commonWealInfoAsyncTask.execute(100);
    }

    @Override
    protected void initEvent() {
        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallDialog();
            }
        });
    }

    /**
     * 拨打电话
     */
    private void showCallDialog(){
        //创建对话框创建器
        AlertDialog.Builder builder = new AlertDialog.Builder(CommonWealInfoActivity.this);
        builder.setTitle("您是否拨打电话");
        builder.setMessage("您的线索将帮助这个可怜的家庭重新获得希望！");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //处理确认按钮点击事件。。。
                if (tel == null) {
                    // tel is only assigned after a successful response, so confirming before the
                    // data has loaded just shows this toast.
                    Toast.makeText(CommonWealInfoActivity.this, "暂无联系电话", Toast.LENGTH_SHORT).show();
                    return;
                }
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                Intent i = new Intent(Intent.ACTION_DIAL);
                i.setData(Uri.parse("tel:" + tel));
                startActivity(i);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //取消对话框
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Shows one image per URL. It keeps a reference to the caller's list rather than a copy, so it
     * sees whatever the task has appended.
     */
    class PictureRecyclerAdapter extends RecyclerView.Adapter<PictureRecyclerAdapter.ViewHolder> {

        private List<String> photos;

        public PictureRecyclerAdapter(List<String> photos) {
            this.photos = photos;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_merchant, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            holder.imageView1.setVisibility(View.VISIBLE);
            Glide.with(context).load(photos.get(position)).into(holder.imageView1);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The cast holds because the only list passed in is the activity's ArrayList.
                    // The whole list plus the tapped index are sent, so tapping the third image
                    // sends all URLs with position 2.
                    bundle.putStringArrayList("fileInfos", (ArrayList<String>) photos);
                    intent.setClass(CommonWealInfoActivity.this, PictureActivity.class);
                    intent.putExtras(bundle);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // With an empty images array the count is 0 and the list shows nothing.
            return photos.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView1;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView1 = itemView.findViewById(R.id.iv_picture_merchant);
            }
        }
    }
    /**
     * id is the record requested in initData; tel is filled from the response and read by the call
     * dialog.
     */
    String id,tel;

    /**
     * 网络请求的异步任务
     */
    public class CommonWealInfoAsyncTask extends AsyncTask<Integer, Boolean, String> {
        /**
         * Only set when the server reports failure.
         */
        String msg;
        /**
         * Written inside the network callback and read in onProgressUpdate, which
         * publishProgress(true) triggers only after this assignment.
         */
        String jsonStr;
        /**
         * Shadows the activity's id, so the request uses the value passed to the constructor.
         */
        String id;
        // 需要一个构造器
        public CommonWealInfoAsyncTask(String id) {
            this.id = id;
        }

        @Override
        protected String doInBackground(Integer... integers) {

            Map<String, String> map = new HashMap<>();
            map.put("id", id);
            // Success or failure comes back through this Callback and is forwarded with
            // publishProgress. AsyncTask then runs onProgressUpdate on the main thread, which is
            // where the views are updated.
            NetworkConnection.getNetworkConnection(CommonWealInfoActivity.this).post("editnameTag", "https://api.example/" + "daguai.do?method=info", map, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    publishProgress(false);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // The body can be read only once, so it is kept as a string for parsing later.
                    jsonStr = response.body().string();
                    publishProgress(true);
                }
            });

            // No onPostExecute is overridden, so this return value is not used.
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            // true means jsonStr holds a response body; false means onFailure ran.
            if (values[0]) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // A missing or non-boolean "success" key throws JSONException, which falls
                    // through to the "load failed" toast below.
                    if (jsonObject.getBoolean("success")) {
                        //返回成功
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Each getString throws when its key is missing. Labels set before that
                        // key keep their new text, and the later ones, tel and the images are left
                        // unset.
                        tvName.setText("姓名："+data.getString("name"));
                        tvSex.setText("性别："+data.getString("sex"));
                        tvSname.setText("小名："+data.getString("sname"));
                        tvAge.setText("年龄："+data.getString("age"));
                        tvAdd.setText("走失位置："+data.getString("add"));
                        tvHei.setText("身高："+data.getString("hei"));
                        tvWei.setText("体重："+data.getString("tizhong"));
                        tvTime.setText("走失时间："+data.getString("diuTime"));
                        tvDiscribe.setText("特征/其他描述:"+data.getString("tezheng"));
                        tvShang.setText("上装:"+data.getString("shang"));
                        tvXia.setText("下装:"+data.getString("xia"));
                        // Shown as received, without a label prefix.
                        tvLeavetime.setText(data.getString("juliTime"));
                        tel=data.getString("tel");
                        // 防止数组越界，看一下json数组的长度
                        JSONArray jsonArray = data.getJSONArray("images");
                        // The loop bound is the array's own length. Three URLs append indices 0, 1
                        // and 2; an empty array appends nothing.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            photos.add(jsonArray.getString(i));
                        }
                        // 创建recycle
                        PictureRecyclerAdapter recyclerAdapter = new PictureRecyclerAdapter(photos);
                        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CommonWealInfoActivity.this);
                        // Horizontal orientation makes the images scroll side by side in a single
                        // row.
                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        rvMoreCommonwealinfo.setLayoutManager(linearLayoutManager);
                        rvMoreCommonwealinfo.setAdapter(recyclerAdapter);
                    } else {
                        // On a false "success", msg is set and shown as a toast; no view changes.
                        msg = jsonObject.getString("message");
                        Toast.makeText(CommonWealInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached for malformed JSON as well as for any missing or mistyped key.
                    Toast.makeText(CommonWealInfoActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }

            } else {
                // Shown when onFailure reported that the request could not complete.
                Toast.makeText(CommonWealInfoActivity.this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

        }
    }


}
