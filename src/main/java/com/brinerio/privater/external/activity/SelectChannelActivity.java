/*
 * Lets the user view, add and delete the news channels stored on a server for their user id.
 * initView sets the layout, binds the views and creates the Console, and initData then starts
 * ChannelAsyncTask. That task posts the id read from Console under "USER" and, on success,
 * rebuilds list and shows it in a three-column grid through initAdapter. Adding through the dialog
 * or deleting through a swipe changes the channel list and sends the whole list with
 * SaveChannelAsyncTask. When the save succeeds or its reply fails to parse, the screen reloads
 * through ChannelAsyncTask.
 */
package com.brinerio.privater.external.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.brinerio.privater.R;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.utils.ViewHolder;
import com.brinerio.privater.view.SwipeLayout;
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

public class SelectChannelActivity extends OtherBaseActivity {
    ImageView ivReturn;//返回键
    TextView tvAdd;
    TextView tvTopNewsmain;
    ConstraintLayout clTopMine;
    GridView channelListView;

    /**
     * 已选中频道
     */
    private List<String> list;
    /**
     * Created on the first successful load and reused afterwards, with each new list handed to it
     * in initAdapter.
     */
    private SelectChannelAdapter mAdapter;

    /**
     * Created in initView and read by both tasks for the stored user id under "USER".
     */
    Console console;

    @Override
    protected void initView() {
        // setContentView has to run before ButterKnife.bind, because binding looks the views up in
        // this layout.
        setContentView(R.layout.activity_select_channel);
        ButterKnife.bind(this);
        console = new Console();
    }

    @Override
    protected void initData() {
        new ChannelAsyncTask().execute(100);
    }

    /**
     * The first call creates the adapter and sets three columns; later calls give the existing
     * adapter the new list. Both paths end with notifyDataSetChanged.
     */
    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new SelectChannelAdapter(this, list);
            channelListView.setNumColumns(3);
            channelListView.setAdapter(mAdapter);
        } else {
            // ChannelAsyncTask builds a fresh ArrayList on every load, so without this assignment
            // the grid would keep showing the old list.
            mAdapter.list = list;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initEvent() {
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText editText = new EditText(SelectChannelActivity.this);
                AlertDialog.Builder inputDialog = new AlertDialog.Builder(SelectChannelActivity.this);
                inputDialog.setTitle("新增定制").setView(editText);
                inputDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // list is null until the first load succeeds, so adding before
                                // then would fail; the user gets a toast instead.
                                if (list == null) {
                                    Toast.makeText(SelectChannelActivity.this, "频道尚未加载完成", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The text is added as typed, with no check for empty or duplicate
                                // names. The whole list is then saved, and the grid is refreshed
                                // when the reload after a successful save calls initAdapter.
                                list.add(editText.getText().toString());
                                new SaveChannelAsyncTask(list).execute(100);

                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });

        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /*同步频道资源*/
    public class ChannelAsyncTask extends AsyncTask<Integer, Boolean, String> {

        /**
         * Hold the callback's reply and the server message for use in onProgressUpdate.
         */
        String jsonStr;
        String msg;

        @Override
        protected String doInBackground(Integer... params) {
            Map<String, String> map = new HashMap<>();
            // The stored user value is cast to String and sent as "userId".
            map.put("userId", (String) console.get(getApplicationContext(), "USER"));
            NetworkConnection.getNetworkConnection(SelectChannelActivity.this).post("", "https://api.example/newsClassUser.do?method=newsClass", map, new Callback() {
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
            if (values[0]) {
                JSONObject jobj = null;
                try {
                    jobj = new JSONObject(jsonStr);
                    // A true "success" means "data" is an array of channel names, which replaces
                    // list completely.
                    boolean isSuccess = jobj.getBoolean("success");
                    if (isSuccess) {
                        JSONArray jsonArray = jobj.getJSONArray("data");
                        list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(jsonArray.getString(i));
                        }
                        initAdapter();
                    } else {
                        msg = jobj.getString("message");
                        Toast.makeText(SelectChannelActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A malformed reply is logged and reported with a toast, and any earlier list
                    // stays in place.
                    e.printStackTrace();
                    Toast.makeText(SelectChannelActivity.this, "频道加载失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(SelectChannelActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * Sends the complete channel list, not just the change. The constructor's argument replaces
     * the empty list created by the field initializer, so the caller's list itself is sent.
     */
    public class SaveChannelAsyncTask extends AsyncTask<Integer, Boolean, String> {

        String jsonStr;
        String msg;
        List<String> list = new ArrayList<>();

        public SaveChannelAsyncTask(List<String> list) {
            this.list = list;
        }

        @Override
        protected String doInBackground(Integer... params) {
            Map<String, Object> map = new HashMap<>();
            // The whole list goes under the single key "titles[]" together with the user id.
            map.put("titles[]", list);
            map.put("userId", (String) console.get(getApplicationContext(), "USER"));

            NetworkConnection.getNetworkConnection(SelectChannelActivity.this).postValues("", "https://api.example/newsClassUser.do?method=save", map, new Callback() {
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
            if (values[0]) {
                JSONObject jobj = null;
                try {
                    jobj = new JSONObject(jsonStr);
                    boolean isSuccess = jobj.getBoolean("success");
                    if (isSuccess) {
                        // After a successful save the list is fetched again, so the grid shows
                        // what the server holds. No params are needed because doInBackground does
                        // not read them.
                        new ChannelAsyncTask().execute();
                    } else {
                        msg = jobj.getString("message");
                        Toast.makeText(SelectChannelActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SelectChannelActivity.this, "频道保存失败", Toast.LENGTH_SHORT).show();
                    // The list is reloaded even when the save reply cannot be parsed, which brings
                    // the grid back in line with the server.
                    new ChannelAsyncTask().execute();
                }
            } else {
                // On network failure nothing is reloaded, so the local list keeps the edit made
                // before the save.
                Toast.makeText(SelectChannelActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * Grid adapter over channel-name strings; the list it holds can be swapped by initAdapter.
     */
    class SelectChannelAdapter extends BaseAdapter {
        private List<String> list;
        private Activity mContext;
        private LayoutInflater mInflater;

        public SelectChannelAdapter(Activity mContext, List<String> list) {
            this.mContext = mContext;
            this.list = list;
            this.mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A recycled row is reused as is; only a new row is inflated, with no parent.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_select_channel,
                        null);
            }
            final TextView channelText = ViewHolder.get(convertView,
                    R.id.tv_channel);
            final SwipeLayout swp_layout = ViewHolder.get(convertView, R.id.swp_layout);
            final TextView txt_del = ViewHolder.get(convertView, R.id.txt_del);
            final LinearLayout itemLl = ViewHolder.get(convertView, R.id.select_ll);
            channelText.setText(list.get(position));
            // The tag stored under R.id.swp_layout marks that the row already has a swipe listener
            // and holds the row's current position. For example, a row first bound at 0 and later
            // recycled for 5 gets tag 5, so a delete on it removes item 5.
            final boolean bound = swp_layout.getTag(R.id.swp_layout) != null;
            swp_layout.setTag(R.id.swp_layout, position);
            // The listener is added only once per row view; without this check every rebind would
            // stack another listener on it.
            if (!bound) {
            swp_layout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onClose(SwipeLayout layout) {

                }

                @Override
                public void onStartOpen(SwipeLayout layout) {
                    // The delete and row click handlers are set again each time the swipe starts
                    // opening.
                    txt_del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read from the tag at click time and not captured,
                            // because the listener outlives the bind that created it.
                            final int pos = (Integer) swp_layout.getTag(R.id.swp_layout);
                            // A channel equal to this fixed name cannot be deleted; a toast is
                            // shown instead.
                            if (!"国内".equals(list.get(pos))) {
                                // The entry is removed locally and the full list is saved.
                                // notifyDataSetChanged updates the grid right away, without
                                // waiting for the reload.
                                list.remove(pos);
                                new SaveChannelAsyncTask(list).execute(100);
                                notifyDataSetChanged();
                            } else {
                                sToast("此条不可删除");
                            }
                        }
                    });

                    itemLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the row body closes the open swipe.
                            swp_layout.cancelPull();
                        }
                    });
                }

                @Override
                public void onOpen(SwipeLayout layout) {

                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                }
            });
            }
            return convertView;
        }

    }
}
