/*
 * Screen that offers two edit choices. One button opens email editing, and the other opens
 * password editing with a flag set in a bundle. The listeners attach to buttons that are bound in
 * initView, so initView must run before initEvent.
 */
package com.brinerio.privater.external.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.brinerio.privater.R;

public class ChooseEditActivity extends OtherBaseActivity{

    //邮箱
    Button btnEditemail;
    //密码
    Button btnEditpassword;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_choose_edit);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        btnEditemail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //启动
                openActivity(EditEmailActivity.class);
            }
        });
        //显示编辑登录密码页面
        btnEditpassword.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //启动
                Bundle bundle=new Bundle();
                // The key name must match the one that the target screen reads from its extras.
                bundle.putBoolean("isLoginPassword",true);
                openActivity(EditPasswordActivity.class,bundle);
            }
        });
    }
}
