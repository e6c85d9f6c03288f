/*
 * Public-welfare list screen. initData starts an AsyncTask that posts start=0 to the news
 * endpoint, and the HTTP callback stores the response body and publishes progress, so parsing runs
 * in onProgressUpdate on the UI thread. Each entry of a successful response's data array becomes a
 * DataBean appended to the shared dataBeans list, and initAdapter creates the adapter once over
 * that same list and then refreshes it. Tapping the back arrow finishes the screen, and tapping
 * any row opens the detail list screen.
 */
package com.brinerio.privater.external.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.brinerio.privater.R;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.utils.ViewHolder;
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

/**
 * Description:公益
 */
public class CommonWealActivity extends OtherBaseActivity
{
    //返回
    ImageView ivReturnMine;
    //公益列表
    ListView lvCommonWeal;
    //适配器
    CommonWealAdapter commonWealAdapter;
    //细条目列表
    List<DataBean> dataBeans = new ArrayList<>();

    @Override
    protected void initView()
    {
        setContentView(R.layout.activity_common_weal);
        ButterKnife.bind(this);
    }

    /**
     * doInBackground never reads the 100 passed to execute, and the request always asks from start
     * 0.
     */
    @Override
    protected void initData()
    {
        //开启异步任务
        new CommonWealAsyncTask().execute(100);
    }

    /**
     * The adapter is built and attached only on the first call, and later calls just notify it,
     * because it shares the list that the task appends to.
     */
    private void initAdapter(List<DataBean> list)
    {
        if (commonWealAdapter == null)
        {
            commonWealAdapter = new CommonWealAdapter(this, list);
            lvCommonWeal.setAdapter(commonWealAdapter);
        }
        commonWealAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initEvent()
    {
        //1.返回到小主页面
        ivReturnMine.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        //2.展示该页面
        lvCommonWeal.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Every row opens the same screen, and neither the position nor the row's data is
                // passed along.
                openActivity(CommonWealListActivity.class);
            }
        });
    }

    //网络加载
    public class CommonWealAsyncTask extends AsyncTask<Integer, Boolean, String>
    {
        //返回信息
        String msg;
        //JSON数据字符串
        String jsonStr;
        //起始
        String start;
        /**
         * This method only starts the request and returns null at once. The result arrives later
         * through the callback, which fills jsonStr for onProgressUpdate.
         */
        @Override
        protected String doInBackground(Integer... params)
        {
            //访问网络
            Map<String, String> map = new HashMap<>();
            // The offset is fixed at 0, so each run fetches the first page.
            map.put("start", "0");
            NetworkConnection.getNetworkConnection(CommonWealActivity.this).post("editnameTag",
                    "https://app.example/lqbz.do?method=newsGongyi", map, new Callback()
                    {
                        @Override
                        public void onFailure(Request request, IOException e)
                        {
                            // False makes onProgressUpdate do nothing, so the list keeps whatever
                            // it already shows and no error is displayed.
                            CommonWealAsyncTask.this.publishProgress(false);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException
                        {
                            // The body must be stored before publishProgress(true), because
                            // onProgressUpdate parses jsonStr and not the response.
                            jsonStr = response.body().string();
                            CommonWealAsyncTask.this.publishProgress(true);
                        }
                    });
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values)
        {
            // This runs on the UI thread through AsyncTask, so touching the list view and adapter
            // here is allowed.
            if (values[0])
            {
                //解析JSON
                try
                {
                    JSONObject jsonObject=new JSONObject(jsonStr);
                    // When success is false, only the message is kept in msg and the list is left
                    // unchanged.
                    if(jsonObject.getBoolean("success")){
                        JSONArray array=jsonObject.getJSONArray("data");
                        //1.循环
                        for(int s=0;s<array.length();s++){
                            //逐个取出
                            JSONObject itemObj=array.getJSONObject(s);
                            DataBean dataBean=new DataBean();
                            // getInt and getString throw JSONException when a key is missing,
                            // which stops the loop. For example, if the third item lacks "src",
                            // two items stay in dataBeans but initAdapter is never reached.
                            dataBean.setH(itemObj.getInt("h"));
                            dataBean.setW(itemObj.getInt("w"));
                            dataBean.setTitle(itemObj.getString("title"));
                            dataBean.setSrc(itemObj.getString("src"));
                            // Items are appended and never cleared, so a second successful run
                            // adds its items after the first batch instead of replacing it.
                            dataBeans.add(dataBean);
                        }
                        //显示
                        initAdapter(dataBeans);
                    }else {
                        msg = jsonObject.getString("message");
                    }
                } catch (JSONException e)
                {
                    // Parse errors are only printed, and the screen keeps whatever it showed
                    // before.
                    e.printStackTrace();
                }
            }
        }
    }

    //数据模型
    public class DataBean
    {
        //细标题
        private String title;
        //宽度
        private int w;
        //高度
        private int h;
        //图片链接
        private String src;

        public String getTitle()
        {
            return title;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public int getW()
        {
            return w;
        }

        public void setW(int w)
        {
            this.w = w;
        }

        public int getH()
        {
            return h;
        }

        public void setH(int h)
        {
            this.h = h;
        }

        public String getSrc()
        {
            return src;
        }

        public void setSrc(String src)
        {
            this.src = src;
        }
    }

    //公益列表适配器
    class CommonWealAdapter extends BaseAdapter
    {
        //数据细目列表
        List<DataBean> dataBeans;
        //上下文
        private Activity mContext;

        // 用于将xml转化为View
        private LayoutInflater mInflater;

        public CommonWealAdapter(Activity context, List<DataBean> tradItems)
        {
            this.mContext = context;
            // The caller's list reference is kept rather than copied, so the task's appends appear
            // after notifyDataSetChanged.
            this.dataBeans = tradItems;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {
            return dataBeans.size();
        }

        @Override
        public Object getItem(int position)
        {
            return dataBeans.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // A row is inflated only when no recycled view is given. Passing null as the parent
            // means layout params on the row's root in the XML are not applied.
            if (convertView == null)
            {
                convertView = mInflater
                        .inflate(R.layout.item_common_weal, null);
            }
            //通用标题
            TextView tvCommonTitle = (TextView) ViewHolder.get(convertView, R.id.tv_item_common_weal);
            //通用图片
            ImageView ivCommonImage = (ImageView) ViewHolder.get(convertView, R.id.iv_item_common_weal);
            //为控件赋值
            tvCommonTitle.setText(dataBeans.get(position).getTitle());
            //通过glide加载图片
            Glide.with(mContext).load(dataBeans.get(position).getSrc()).into(ivCommonImage);
            return convertView;
        }
    }
}
