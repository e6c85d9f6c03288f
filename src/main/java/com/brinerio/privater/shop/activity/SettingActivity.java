/*
 * Settings screen that shows the cache size and offers logout, cache clearing and a store link,
 * each behind a confirmation dialog. It also links to the password, about and feedback screens.
 * The stored user record is looked up in onResume, so logout has a user object to delete. Each
 * confirm action replaces the dialog's click listener, so "yes" runs whichever action opened the
 * dialog last.
 */
package com.brinerio.privater.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.external.model.PrivaterUser;
import com.brinerio.privater.shop.utils.AppUtils;
import com.brinerio.privater.shop.utils.CleanDataUtils;
import com.brinerio.privater.shop.view.DialogRemend;

public class SettingActivity extends BaseShopActivity {

    private JGApplication myapp;
    private TextView tv_cache;
    /**
     * A single dialog instance shared by the three confirm actions.
     */
    private DialogRemend dialogRemend;
    private Console console;
    private Object object;
    /**
     * Set in onResume from the first record matching the stored "USER" value. It stays null if
     * none is found, and logout passes it as it is.
     */
    private PrivaterUser privaterUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting1);
        myapp = (JGApplication) getApplication();
        console = new Console();
        dialogRemend = new DialogRemend(this);
        tv_cache = (TextView) findViewById(R.id.tv_cache);
        // If measuring the cache fails, the exception is ignored and the text view keeps its
        // layout text.
        try {
            String totalCacheSize = CleanDataUtils.getTotalCacheSize(this);
            tv_cache.setText(totalCacheSize);
        }catch (Exception e){

        }

    }

    public void toQuitApp(View view) {
        dialogRemend.show();
        dialogRemend.setText("确定要退出登录吗？", "是", "否");
        dialogRemend.setOnclick(new DialogRemend.ClickInterface() {
            @Override
            public void onCancelClick() {
                dialogRemend.dismiss();
            }

            @Override
            public void onSureClick() {
                // Logout deletes the user record and the "PASSWORD" entry and clears in-memory
                // user info. It then resets JGApplication.nowpage, closes the main activity's task
                // and flags TabMyActivity to reload its data and order count before opening login.
                console.deleteUser(getApplicationContext(),privaterUser);
                dialogRemend.dismiss();
                console.del(SettingActivity.this,"PASSWORD");
                myapp.clearUserInfo();
                myapp.showToast("退出成功");
                //清空到首页
                JGApplication.nowpage = 0;
                // Guarded because no main activity may be registered with the application.
                if (myapp.mainActivity != null) {
                    myapp.mainActivity.finishAndRemoveTask();
                }
                TabMyActivity.isReLoad = true;
                TabMyActivity.isLoadOrderCount = true;
                Intent intent = new Intent(SettingActivity.this, LoginShopActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    public void toUpdatePwd(View view) {
        startActivity(new Intent(this, UpdatePwdActivity.class));
    }

    public void toAbout(View view) {
        startActivity(new Intent(this, AboutActivity.class));
    }

    public void toAdvice(View view) {
        startActivity(new Intent(this, MyAdviceActivity.class));
    }

    public void toAppStore(View view) {

        dialogRemend.show();
        dialogRemend.setText("确定要离开去应用商店吗？", "是", "否");
        dialogRemend.setOnclick(new DialogRemend.ClickInterface() {
            @Override
            public void onCancelClick() {
                dialogRemend.dismiss();
            }

            @Override
            public void onSureClick() {
                dialogRemend.dismiss();
                try {
                    // Any failure to open the store is reported to the user with a toast.
                    AppUtils.goAppShop(SettingActivity.this, "com.brinerio.privater", "");
                } catch (Exception e) {
                    myapp.showToast("未找到可用的应用商店");
                }
            }
        });
    }

    public void toDeleteCache(View view) {
        dialogRemend.show();
        dialogRemend.setText("确定要清除缓存吗？", "是", "否");
        dialogRemend.setOnclick(new DialogRemend.ClickInterface() {
            @Override
            public void onCancelClick() {
                dialogRemend.dismiss();
            }

            @Override
            public void onSureClick() {
                dialogRemend.dismiss();
                // After clearing, the cache is measured again so the label shows what remains.
                // Failures are ignored and the old label stays.
                try {
                    CleanDataUtils.clearAllCache(SettingActivity.this);
                    String totalCacheSize = CleanDataUtils.getTotalCacheSize(SettingActivity.this);
                    tv_cache.setText(totalCacheSize);
                }catch (Exception e){

                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read on every resume, so a user stored while this screen was in the background is picked
        // up before logout.
        object = console.get(this, "USER");
        if (object != null) {
            // The query runs twice, and only the first matching record is kept.
            if (console.queryPrivaterUser((String) object).size() > 0) {
                privaterUser = console.queryPrivaterUser((String) object).get(0);
            }
        }
    }

    public void toBack(View view) {
        finish();
    }
}
