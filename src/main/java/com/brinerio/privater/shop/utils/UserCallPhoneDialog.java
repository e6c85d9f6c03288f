/*
 * A dialog shown at the bottom of the screen at full screen width that offers the choice between
 * album, camera and cancel. The caller gets the three TextViews through the accessors and sets its
 * own click handling on them.
 */
package com.brinerio.privater.shop.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.brinerio.privater.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册/拍照选择弹窗
 * */
public class UserCallPhoneDialog extends Dialog {
    private TextView user_quxiao, user_xaingce, ueser_paizhao;
    private List<Bitmap> bitmapList=new ArrayList<>();
    private ArrayList<String> mSelectPath;
    private final int REQUEST_IMAGE = 2;
    private final int maxNum = 9;
    public UserCallPhoneDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window attributes are set after setContentView so that the bottom gravity and full
        // width apply to the dialog's window.
        this.setContentView(R.layout.dialog_select_photo); //设置布局

        //拿到Dialog页面布局
        DisplayMetrics dm = this.getContext().getResources().getDisplayMetrics();
        android.view.WindowManager.LayoutParams p = this.getWindow().getAttributes();
        p.gravity = Gravity.BOTTOM;
        p.width = dm.widthPixels;  //宽度为屏幕尺寸
        this.getWindow().setAttributes(p);     //设置生效

        //获取取消 相册 拍照
        user_quxiao = (TextView) findViewById(R.id.dialog_cancel);
        user_xaingce = (TextView) findViewById(R.id.dialog_delete);
        ueser_paizhao = (TextView) findViewById(R.id.dialog_bianji);
    }


    //相册
    public TextView openUserPhoto(){
        // Returns the view with id dialog_delete, which plays the album role here.
        return user_xaingce;
    }

    //拍照
    public TextView openUserCamera() {
        // Returns the view with id dialog_bianji, which plays the camera role here.
        return ueser_paizhao;
    }

    //取消
    public TextView quxiaofanhui(){
        return user_quxiao;
    }
}
