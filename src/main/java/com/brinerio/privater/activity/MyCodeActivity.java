/*
 * Shows the referral code and its QR image. Only the first result of queryPrivaterFriend for the
 * stored PASSWORD value is used; an empty result or empty code shows a placeholder text and no
 * image, and a failed QR encoding replaces the text with an error message.
 */
package com.brinerio.privater.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinerio.privater.R;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.external.model.PrivaterFriend;
import com.brinerio.privater.utils.zxing.encode.EncodingHandler;

import java.util.List;

/**
 * 我的二维码：当前房间（"PASSWORD"）的推荐码及其二维码。
 */
public class MyCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_code);
        initTitle(true, false, "", "我的二维码", false, "");
        Console console = new Console();
        List<PrivaterFriend> rooms = console.queryPrivaterFriend((String) console.get(getApplicationContext(), "PASSWORD"));
        String code = rooms.isEmpty() ? null : rooms.get(0).getCode();
        TextView text = (TextView) findViewById(R.id.my_code_text);
        if (TextUtils.isEmpty(code)) {
            text.setText("暂无推荐码");
            return;
        }
        // The code text is set before encoding, so a failure below overwrites it.
        text.setText("推荐码：" + code);
        // The QR side is 240 × mDensity pixels truncated, e.g. 720 at 3.0; any exception leaves
        // the image unset.
        try {
            ((ImageView) findViewById(R.id.my_code_image)).setImageBitmap(EncodingHandler.create2Code(code, (int) (240 * mDensity)));
        } catch (Exception e) {
            text.setText("二维码生成失败");
        }
    }
}
