/*
 * Shows the disp entries fetched for the stored user and opens DispMessageActivity when a row is
 * tapped. onResume and the "refreshAllDispUserList" event both clear the list and start
 * GetDispAsyncTask. That task posts the stored credentials, and its HTTP callback reports the
 * result through publishProgress. onProgressUpdate then parses the JSON on the main thread, saves
 * each Disp and appends it to the list. The adapter is built once and holds the same list
 * instance, so later loads only need notifyDataSetChanged.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brinerio.privater.R;
import com.brinerio.privater.entity.Event;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.external.model.Disp;
import com.brinerio.privater.utils.ToastUtil;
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

public class AllDispActivity extends BaseActivity {

    /**
     * Shared with the adapter by reference. Clearing or appending here changes what the list
     * shows.
     */
    private List<Disp> disps = new ArrayList<>();

    private Console console = new Console();

    /**
     * Stays null until the first successful response. It is then created in onProgressUpdate.
     */
    private AllDispRecyclerAdapter dispRecyclerAdapter;

    RecyclerView rvAlldisp;

    ImageButton returnBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_disp);
        // Must follow setContentView, because the views are looked up in the inflated layout.
        // returnBtn is used on the next line.
        ButterKnife.bind(this);
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first makes each resume replace the entries instead of appending a second copy.
        disps.clear();
        // The 100 goes into params, but doInBackground never reads it.
        new GetDispAsyncTask(console).execute(100);
    }

    class AllDispRecyclerAdapter extends RecyclerView.Adapter<AllDispRecyclerAdapter.ViewHolder> {

        /**
         * The initializer is replaced by the list passed to the constructor.
         */
        private List<Disp> disps = new ArrayList<>();

        private Context context;

        public AllDispRecyclerAdapter(List<Disp> disps, Context context) {
            this.disps = disps;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_alldisp, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The placeholder shows while loading and the error image shows if loading fails.
            // DiskCacheStrategy.ALL caches both the source and the transformed image.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.black)
                    .error(R.mipmap.default_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(disps.get(position).getLogoUrl()).apply(options).into(holder.ivHead);
            holder.tvName.setText(disps.get(position).getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(AllDispActivity.this, DispMessageActivity.class);
                    // The extra named "dispUserId" carries the entry's disp id.
                    intent.putExtra("dispUserId", disps.get(position).getDispId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return disps.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            ImageView ivHead;

            TextView tvName;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Integer params are ignored, Boolean progress reports request success or failure, and the
     * String result is always null.
     */
    public class GetDispAsyncTask extends AsyncTask<Integer, Boolean, String> {

        Console console;

        /**
         * Set by onResponse just before publishProgress(true), so it is only read when the
         * progress value is true.
         */
        String jsonStr;

        String msg;

        public GetDispAsyncTask(Console console) {
            this.console = console;
        }

        @Override
        protected String doInBackground(Integer... params) {

            Map<String, String> dataMap = new HashMap<>();
            // Console.get returns an Object, cast here to String, for the stored "USER" and
            // "PASSWORD" keys.
            dataMap.put("userId", (String) console.get(getApplicationContext(), "USER"));
            dataMap.put("privatePassword", (String) console.get(getApplicationContext(), "PASSWORD"));

            // The request runs through a callback, so doInBackground returns at once. The outcome
            // reaches the UI only through publishProgress.
            NetworkConnection.getNetworkConnection(getApplicationContext())
                    .post("removeTag", "https://app.example/dispUser.do?method=listBy", dataMap, new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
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
            // true means onResponse ran, false means onFailure.
            if (values[0]) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // Expects {"success":..., "data":[{"id","logoUrl","title","orderLetter"}...]}
                    // or "message" on failure. A missing key throws JSONException, which stops the
                    // loop with earlier items already saved and added.
                    if (jsonObject.getBoolean("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        Console console = new Console();
                        JSONObject object;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            object = jsonArray.getJSONObject(i);
                            Disp disp = new Disp();
                            // Each entry is tagged with the currently stored user id.
                            disp.setUserId((String) console.get(getApplicationContext(), "USER"));
                            disp.setDispId(object.getString("id"));
                            disp.setLogoUrl(object.getString("logoUrl"));
                            disp.setTitle(object.getString("title"));
                            disp.setOrderLetter(object.getString("orderLetter"));
                            disp.save();
                            disps.add(disp);
                        }
                        // On the first success the adapter and layout manager are attached. Later
                        // loads only notify, since the adapter already holds this list.
                        if (dispRecyclerAdapter == null) {
                            dispRecyclerAdapter = new AllDispRecyclerAdapter(disps, AllDispActivity.this);
                            rvAlldisp.setLayoutManager(new LinearLayoutManager(AllDispActivity.this));
                            rvAlldisp.setAdapter(dispRecyclerAdapter);
                        } else {
                            dispRecyclerAdapter.notifyDataSetChanged();
                        }
                    } else {
                        msg = jsonObject.getString("message");
                        ToastUtil.shortToast(getApplicationContext(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.shortToast(getApplicationContext(), "数据加载失败");
                }
            } else {
                msg = "网络请求失败";
                ToastUtil.shortToast(getApplicationContext(), msg);
            }
        }

        @Override
        protected void onPostExecute(String s) {

        }
    }

    /**
     * Reloads with the same clear-and-fetch as onResume when the event's draft is
     * "refreshAllDispUserList".
     */
    public void onEventMainThread(Event event) {
        if (event.getDraft().equals("refreshAllDispUserList")) {
            disps.clear();
            new GetDispAsyncTask(console).execute(100);
        }
    }

}
