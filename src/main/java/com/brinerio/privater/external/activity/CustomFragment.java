/*
 * Fragment showing news channels as scrollable tabs over a pager. onCreateView binds the views,
 * creates the Console and starts ChannelAsyncTask, which posts the stored user id when there is
 * one and keeps the reply as a JSON string. On a successful reply, onProgressUpdate turns each
 * entry of the data array into a tab title and a ContentFragment, then initTab attaches the
 * adapter and links the tabs to the pager. The more-columns button opens SelectChannelActivity.
 */
package com.brinerio.privater.external.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.brinerio.privater.R;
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

public class CustomFragment extends OtherBaseFragment {


    /**
     * Bound from the fragment_custom layout in onCreateView.
     */
    TabLayout tabColumn;
    ImageView buttonMoreColumns;
    ViewPager vpNews;
    /**
     * listTitles and fragments are built together in onProgressUpdate with matching indexes;
     * MyAdapter reads both, so they stay null until a successful reply.
     */
    private List<String> listTitles;
    private List<Fragment> fragments;
    private MyAdapter myAdapter;
    Console console;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_custom, container, false);

        ButterKnife.bind(this, view);
        // Console must exist before initContent runs, since the task reads the USER value from it.
        console = new Console();

        initContent();
        initEvent();
        return view;
    }

    private void initEvent() {
        buttonMoreColumns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SelectChannelActivity.class);
            }
        });
    }


    private void initTab(List<String> listTitle) {
        //设置TabLayout标签的显示方式
        tabColumn.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Unselected tab text is black; the selected tab's text and indicator are light red.
        tabColumn.setTabTextColors(
                ContextCompat.getColor(getActivity(), R.color.black),
                ContextCompat.getColor(getActivity(), android.R.color.holo_red_light));
        tabColumn.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(), android.R.color.holo_red_light));
        // The child fragment manager keeps the page fragments scoped to this fragment.
        myAdapter = new MyAdapter(getChildFragmentManager());
        // Keeps every page alive instead of only the default one page on each side; e.g. five
        // channels keep all five pages resident.
        vpNews.setOffscreenPageLimit(listTitle.size());
        vpNews.setAdapter(myAdapter);
        //TabLayout加载viewpager
        tabColumn.setupWithViewPager(vpNews);


    }

    private void initContent() {
        new ChannelAsyncTask().execute(100);
    }

    /**
     * Page i comes from fragments and its title from listTitles at the same index; getCount uses
     * the listTitles size, so both lists must be equal in length, which the loop in
     * onProgressUpdate ensures.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return listTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return listTitles.get(position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public class ChannelAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg, jsonStr;

        @Override
        protected String doInBackground(Integer... params) {
            Map<String, String> map = new HashMap<>();
            // userId is sent only when a user is stored; otherwise the posted map is empty.
            if(console.get(getActivity().getApplicationContext(), "USER") != null){
                map.put("userId", (String) console.get(getActivity().getApplicationContext(), "USER"));
            }
            NetworkConnection.getNetworkConnection(getActivity()).
                    post("", "https://api.example/newsClassUser.do?method=newsClass", map, new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            msg = "网络请求失败";
                            publishProgress(false);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            // The raw body is kept in jsonStr and parsed later in onProgressUpdate
                            // on the UI thread.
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
            // The screen may have been left before the answer came.
            if (getActivity() == null)
                return;
            if (values[0]) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonStr);
                    if (jsonObject.getBoolean("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        listTitles = new ArrayList<>();
                        fragments = new ArrayList<>();
                        // Each channel name is both the tab title and the ContentFragment
                        // argument; e.g. data ["A","B"] gives two tabs, A and B.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            listTitles.add(jsonArray.getString(i));
                            fragments.add(ContentFragment.newInstance(jsonArray.getString(i)));
                        }
                        initTab(listTitles);
                    } else {
                        // A server-reported failure shows its message; a parse error only prints
                        // the stack trace and leaves no tabs.
                        msg = jsonObject.getString("message");
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Network failure: msg holds the failure text set in onFailure.
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
