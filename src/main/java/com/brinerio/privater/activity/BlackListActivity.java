/*
 * Shows the JMessage blacklist. onCreate sets its own layout, then initView configures the title
 * bar and finds the list view. initData then asks JMessage for the blacklist. Its callback builds
 * a BlackListAdapter from the returned users and the screen density and width that BaseActivity
 * recorded.
 */
package com.brinerio.privater.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetBlacklistCallback;
import cn.jpush.im.android.api.model.UserInfo;

import com.brinerio.privater.R;
import com.brinerio.privater.adapter.BlackListAdapter;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.database.FriendRecommendEntry;
import com.brinerio.privater.database.UserEntry;

import java.util.List;

public class BlackListActivity extends BaseActivity {

    @SuppressWarnings("FieldCanBeLocal")
    private ListView mListView;


    private BlackListAdapter mAdapter;
    private List<FriendRecommendEntry> mList;
    private Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity.onCreate runs first, so mDensity and mWidth are set before the adapter uses
        // them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_recommend);
        mContext = this;
        // Must precede initData so mListView exists when the callback sets its adapter.
        initView();
        initData();
    }

    private void initData() {
        JMessageClient.getBlacklist(new GetBlacklistCallback() {
            @Override
            public void gotResult(int i, String s, List<UserInfo> list) {
                UserEntry userEntry = JGApplication.getUserEntry();
                // The adapter is built only when a user entry exists. Its rows come from the
                // callback's blacklist users, not from mList.
                if (userEntry != null) {
                    mList = userEntry.getRecommends();
                    mAdapter = new BlackListAdapter(mContext, list, mDensity, mWidth);
                    mListView.setAdapter(mAdapter);
                } else {
                    Log.e("FriendRecommendActivity", "Unexpected error: User table null");
                }
            }
        });
    }

    public void initView() {
        // Shows the return button and the left text, leaves the title empty and keeps the commit
        // button hidden.
        initTitle(true, true, "我的黑名单", "", false, "");

        mListView = (ListView) findViewById(R.id.friend_recommend_list_view);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
