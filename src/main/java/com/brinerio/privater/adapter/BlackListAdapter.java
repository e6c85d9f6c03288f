/*
 * Lists blocked users, each row showing an avatar, a display name and a remove button. Every row
 * is built fresh, and the avatar starts as a placeholder that the SDK callback replaces when
 * loading succeeds. Remove asks JMessageClient to unblock that one user. On success the user
 * leaves mList and the list redraws; on failure a toast shows the SDK description.
 */
package com.brinerio.privater.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.brinerio.privater.R;
import com.brinerio.privater.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 黑名单列表：每行是头像、名字和"移出黑名单"按钮。
 */
public class BlackListAdapter extends BaseAdapter {

    private final Activity mContext;
    private final List<UserInfo> mList;
    private final float mDensity;

    public BlackListAdapter(Activity context, List<UserInfo> list, float density, int width) {
        mContext = context;
        // A null list becomes an empty one so getCount returns 0; a given list is stored as is,
        // not copied.
        mList = list == null ? new ArrayList<UserInfo>() : list;
        mDensity = density;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserInfo userInfo = mList.get(position);
        // convertView is ignored, so every bind builds a new row and requests the avatar again.
        LinearLayout row = new LinearLayout(mContext);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (10 * mDensity);
        row.setPadding(padding, padding, padding, padding);
        final ImageView avatar = new ImageView(mContext);
        avatar.setImageResource(R.drawable.jmui_head_icon);
        userInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
            @Override
            public void gotResult(int status, String desc, Bitmap bitmap) {
                if (status == 0) {
                    // A non-zero status leaves the placeholder in place.
                    avatar.setImageBitmap(bitmap);
                }
            }
        });
        // A 40dp square, e.g. 120px at density 3.0.
        row.addView(avatar, new LinearLayout.LayoutParams((int) (40 * mDensity), (int) (40 * mDensity)));
        TextView name = new TextView(mContext);
        name.setPadding(padding, 0, padding, 0);
        name.setTextColor(Color.parseColor("#2E2E2E"));
        name.setText(userInfo.getDisplayName());
        // Width 0 with weight 1 lets the name take the space left between the avatar and the
        // button.
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button remove = new Button(mContext);
        remove.setText("移出黑名单");
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A one-element list, so only this row's user is removed from the blacklist.
                JMessageClient.delUsersFromBlacklist(Collections.singletonList(userInfo.getUserName()), new BasicCallback() {
                    @Override
                    public void gotResult(int status, String desc) {
                        if (status == 0) {
                            // The removal happens only after the server reports success;
                            // notifyDataSetChanged then drops the row.
                            mList.remove(userInfo);
                            notifyDataSetChanged();
                        } else {
                            ToastUtil.shortToast(mContext, "移出失败：" + desc);
                        }
                    }
                });
            }
        });
        row.addView(remove);
        return row;
    }
}
