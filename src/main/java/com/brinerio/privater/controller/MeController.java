/*
 * Routes taps on the "me" screen's rows to other activities, each started through the owning
 * fragment so that fragment's context is used. The controller must be attached as the click
 * listener of those views. Most rows open a screen with no extras. The personal row also carries a
 * bitmap, and the order row carries a stored value.
 */
package com.brinerio.privater.controller;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.brinerio.privater.R;
import com.brinerio.privater.activity.BlackListActivity;
import com.brinerio.privater.activity.ManagingPrivateActivity;
import com.brinerio.privater.activity.PersonalActivity;
import com.brinerio.privater.activity.fragment.MeFragment;
import com.brinerio.privater.external.activity.CreateChildActivity;
import com.brinerio.privater.external.activity.EditPasswordActivity;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.shop.activity.MyOrderActivity;

public class MeController implements View.OnClickListener {
    private MeFragment mFragment;
    private Dialog mDialog;
    private int mWidth;
    /**
     * Stays null until setBitmap is called. It is read again on each personal-row tap, so the
     * latest bitmap set is the one sent.
     */
    private Bitmap mBitmap;
    public static final String PERSONAL_PHOTO = "personal_photo";

    public MeController(MeFragment fragment, int width) {
        mFragment = fragment;
        mWidth = width;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    public void onClick(View v) {
        // Ids that match no case fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.rl_personal:
                Intent intents = new Intent(mFragment.getContext(), PersonalActivity.class);
                // Bitmap is Parcelable, so it can travel as an extra. If setBitmap was never
                // called, the extra is null.
                intents.putExtra(PERSONAL_PHOTO, mBitmap);
                mFragment.startActivity(intents);
                break;
            case R.id.setPassword:
                Intent intent = new Intent(mFragment.getContext(), EditPasswordActivity.class);
                mFragment.startActivity(intent);
                break;
            case R.id.createChild:
                Intent intent2 = new Intent(mFragment.getContext(), CreateChildActivity.class);
                mFragment.startActivity(intent2);
                break;
            case R.id.blacklist:
                Intent intent1 = new Intent(mFragment.getContext(), BlackListActivity.class);
                mFragment.startActivity(intent1);
                break;
            case R.id.ll_private:
                Intent pintent = new Intent(mFragment.getContext(), ManagingPrivateActivity.class);
                mFragment.startActivity(pintent);
                break;
            case R.id.private_order:
                Intent intent3 = new Intent(mFragment.getContext(), MyOrderActivity.class);
                // The value stored under "PASSWORD" is cast to String. A stored value of another
                // type would throw ClassCastException here.
                String inviteCode= (String) new Console().get(mFragment.getContext().getApplicationContext(),"PASSWORD");
                intent3.putExtra("privatePassword",inviteCode);
                mFragment.startActivity(intent3);
                break;
        }
    }
}
