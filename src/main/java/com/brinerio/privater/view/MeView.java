/*
 * Wraps a layout inflated from XML; initModule looks up the avatar, nickname and both switches and
 * must run before the other methods. setListener sends the six rows' clicks to one controller. The
 * switch handlers write to the PrivaterUser record, so setPrivaterUser must be called before a
 * switch can change.
 */
package com.brinerio.privater.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.jpush.im.android.api.model.UserInfo;

import com.brinerio.privater.R;
import com.brinerio.privater.controller.MeController;
import com.brinerio.privater.external.model.PrivaterUser;

/**
 * "我的"页的视图：头像和昵称（rl_personal）、蓝钻、安全模式和摇一摇开关，以及各设置行；
 * 行的点击交给 MeController，开关的改动存进 PrivaterUser。
 */
public class MeView extends LinearLayout {

    private ImageView mAvatar;
    private TextView mNickName;
    private Switch mSafeSwitch;
    private Switch mShakeSwitch;
    private PrivaterUser mPrivaterUser;

    public MeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initModule(float density, int width) {
        mAvatar = (ImageView) findViewById(R.id.me_avatar);
        mNickName = (TextView) findViewById(R.id.me_nickname);
        mSafeSwitch = (Switch) findViewById(R.id.me_safe_switch);
        mShakeSwitch = (Switch) findViewById(R.id.me_shake_switch);
        // Sizes the avatar to a 60 dp square using the given density.
        int size = (int) (60 * density);
        mAvatar.getLayoutParams().width = size;
        mAvatar.getLayoutParams().height = size;
    }

    public void setListener(MeController listener) {
        // All six rows share one controller, which must tell them apart by the clicked view.
        for (int id : new int[]{R.id.rl_personal, R.id.setPassword, R.id.createChild, R.id.blacklist,
                R.id.ll_private, R.id.private_order}) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    public void setPrivaterUser(PrivaterUser privaterUser) {
        mPrivaterUser = privaterUser;
    }

    /**
     * setChecked fires any installed change listener, so calling this after setOncheckedListener
     * saves the record again.
     */
    public void setPrivate(boolean safe) {
        mSafeSwitch.setChecked(safe);
    }

    public void setShake(boolean shake) {
        mShakeSwitch.setChecked(shake);
    }

    /**
     * 开关改动后立即保存
     */
    public void setOncheckedListener() {
        mSafeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle updates the record and saves it at once; there is no separate save
                // step.
                mPrivaterUser.setSafe(isChecked);
                mPrivaterUser.save();
            }
        });
        mShakeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPrivaterUser.setShake(isChecked);
                mPrivaterUser.save();
            }
        });
    }

    public void showPhoto(Bitmap bitmap) {
        if (bitmap != null) {
            mAvatar.setImageBitmap(bitmap);
        } else {
            // A null bitmap shows the default portrait instead.
            mAvatar.setImageResource(R.drawable.rc_default_portrait);
        }
    }

    public void showNickName(UserInfo myInfo) {
        String name = myInfo.getNickname();
        // Falls back to the user name when the nickname is null or empty.
        mNickName.setText(TextUtils.isEmpty(name) ? myInfo.getUserName() : name);
    }
}
