/*
 * Shows the avatar passed in the intent, the logged-in IM user's name and an editable nickname.
 * The save button trims the nickname and rejects an empty one. It then writes the nickname into
 * the current UserInfo and sends only that field through JMessageClient.updateMyInfo, with a toast
 * reporting the result. With no logged-in user the screen closes right away.
 */
package com.brinerio.privater.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.brinerio.privater.R;
import com.brinerio.privater.controller.MeController;
import com.brinerio.privater.utils.ToastUtil;

/**
 * 个人信息：头像（MeController 传来的 personal_photo）、用户名和可修改的昵称。
 */
public class PersonalActivity extends BaseActivity {

    private EditText mNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        initTitle(true, false, "", "个人信息", false, "");
        // Null when the caller put no photo under MeController.PERSONAL_PHOTO, which selects the
        // default portrait below.
        Bitmap photo = getIntent().getParcelableExtra(MeController.PERSONAL_PHOTO);
        ImageView avatar = (ImageView) findViewById(R.id.personal_avatar);
        if (photo != null) {
            avatar.setImageBitmap(photo);
        } else {
            avatar.setImageResource(R.drawable.rc_default_portrait);
        }
        // getMyInfo can return null when no IM user is logged in; the check below depends on this.
        final UserInfo myInfo = JMessageClient.getMyInfo();
        mNickName = (EditText) findViewById(R.id.personal_nickname);
        // The avatar is already set by this point, but the screen finishes before any user field
        // or click listener is set up.
        if (myInfo == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.personal_username)).setText(myInfo.getUserName());
        mNickName.setText(myInfo.getNickname());
        findViewById(R.id.personal_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a nickname of only spaces count as empty, so it is rejected too.
                String nickName = mNickName.getText().toString().trim();
                if (TextUtils.isEmpty(nickName)) {
                    ToastUtil.shortToast(PersonalActivity.this, "请输入昵称");
                    return;
                }
                // The local UserInfo gets the new nickname before the request; Field.nickname
                // limits the update to that one field.
                myInfo.setNickname(nickName);
                JMessageClient.updateMyInfo(UserInfo.Field.nickname, myInfo, new BasicCallback() {
                    @Override
                    public void gotResult(int status, String desc) {
                        // Status 0 is success; any other status shows the SDK's description after
                        // the failure text.
                        ToastUtil.shortToast(PersonalActivity.this, status == 0 ? "修改成功" : "修改失败：" + desc);
                    }
                });
            }
        });
    }
}
