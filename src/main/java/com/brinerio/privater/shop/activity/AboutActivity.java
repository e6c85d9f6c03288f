/*
 * Runs the about screen: on creation it puts the installed version name into the version label. It
 * exposes public methods taking a View, in the form of click callbacks: one closes the screen, and
 * one switches on the clicked id to open other screens, start an XUpdate check, show a bottom
 * sheet of contact numbers, or show a toast. getAppVersionName is static, so other code can reuse
 * it with any Context.
 */
package com.brinerio.privater.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.xuexiang.xupdate.XUpdate;

public class AboutActivity extends BaseShopActivity {
    private TextView verson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        verson = findViewById(R.id.verson);
        // If the package lookup fails, getAppVersionName returns "", so the label shows just "V".
        verson.setText("V" + getAppVersionName(this));
    }

    public void toClose(View view) {
        finish();
    }

    /**
     * Picks the action by the clicked view's id. Any id not listed here does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cao:
                startActivity(new Intent(this, MyAdviceActivity.class));
                break;
            case R.id.gengxin:
                // Reuses the parser and prompter classes nested in MainShopActivity for this
                // check. isWifiOnly(false) lets the check run on any network, not only Wi-Fi.
                XUpdate.newBuild(AboutActivity.this)
                        .updateUrl("https://api.example/user.do?method=checkVersion")
                        .updateParser(new MainShopActivity.CustomUpdateParser(this, true))
                        .updatePrompter(new MainShopActivity.CustomUpdatePrompter(this))
                        .isWifiOnly(false)
                        .update();
                break;
            case R.id.join:
                startActivity(new Intent(this, JoinUsActivity.class));
                break;
            case R.id.lianxi:
                getPhones();
                break;
            case R.id.xieyi:
                startActivity(new Intent(this, HuiyuanxieyiActivity.class));
                break;
            case R.id.zan:
                ((JGApplication) getApplicationContext()).showToast("感谢您的赞赏，我们会更加努力,不辜负您的期望！");
                break;
        }
    }

    public void getPhones() {
        // Declared final so the close button and the item listener can both dismiss the same
        // sheet.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(AboutActivity.this);
        View dialogView = View.inflate(AboutActivity.this, R.layout.layout_contacts_dialog, null);
        ListView lv_list = dialogView.findViewById(R.id.lv_list);
        RelativeLayout close = dialogView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        // Final so the item click listener can read the number at the tapped position.
        final String[] data = {"000-0000000"};
        // Overrides getView only to center each row's text. The cast to TextView holds because the
        // row layout android.R.layout.simple_list_item_1 is a single TextView.
        ArrayAdapter adapter = new ArrayAdapter<String>(AboutActivity.this, android.R.layout.simple_list_item_1, data) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view).setGravity(Gravity.CENTER);
                return view;
            }
        };
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data[position]));//跳转到拨号界面，同时传递电话号码
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Closes the sheet once the dialer has been started.
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.setContentView(dialogView);
        // Lets the sheet be closed with the back key or a tap outside, as well as with the close
        // button.
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.show();
    }

    //获取版本号
    public static String getAppVersionName(Context context) {
        // Stays "" when the package is not found, so callers never get null from the failure path.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getApplicationContext().getPackageManager();
            // Flags 0 asks for the basic PackageInfo only, which already includes versionName.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return versionName;
    }
}
