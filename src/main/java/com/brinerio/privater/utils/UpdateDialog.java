/*
 * Builds XUpdate's prompt in code from the UpdateEntity: a title with the version name, the update
 * content, and a button row aligned to the end. The isForce flag is read in three places. It
 * removes the later button, turns off cancelling with back, and keeps the dialog open after the
 * download link is opened, so a forced update leaves no way out.
 */
package com.brinerio.privater.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateProxy;

/**
 * 版本更新提示框：新版本号、更新内容，"立即更新"用浏览器打开下载地址；强制更新时没有"以后再说"，也关不掉。
 */
public class UpdateDialog extends Dialog {

    private UpdateEntity updateEntity;

    /**
     * The constructor is private, so instances come from newInstance; the entity is stored before
     * createView, which reads it.
     */
    private UpdateDialog(Context context, UpdateEntity updateEntity) {
        super(context);
        this.updateEntity = updateEntity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createView(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(!updateEntity.isForce());
        // Outside touches never close the dialog; back closes it only for optional updates.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Builds the dialog with the update proxy's context; callers still have to show it.
     */
    public static UpdateDialog newInstance(UpdateEntity updateEntity, IUpdateProxy updateProxy, PromptEntity promptEntity) {
        return new UpdateDialog(updateProxy.getContext(), updateEntity);
    }

    private View createView(Context context) {
        int padding = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Bottom padding is 8 dp instead of 20 because the buttons carry 12 dp of padding of their
        // own.
        root.setPadding(padding, padding, padding, dp(context, 8));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 10));
        root.setBackground(background);

        TextView title = new TextView(context);
        title.setText("发现新版本 " + updateEntity.getVersionName());
        title.setTextSize(17);
        title.setTextColor(Color.parseColor("#2E2E2E"));
        root.addView(title);

        TextView content = new TextView(context);
        content.setText(updateEntity.getUpdateContent());
        content.setTextSize(14);
        content.setTextColor(Color.parseColor("#666666"));
        content.setPadding(0, dp(context, 12), 0, dp(context, 12));
        root.addView(content);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        if (!updateEntity.isForce()) {
            TextView later = createButton(context, "以后再说", Color.parseColor("#666666"));
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            buttons.addView(later);
        }
        TextView update = createButton(context, "立即更新", Color.parseColor("#FDBB48"));
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDownloadUrl();
            }
        });
        buttons.addView(update);
        root.addView(buttons);
        return root;
    }

    private void openDownloadUrl() {
        // Hands the download address to whatever activity handles ACTION_VIEW for that URI,
        // instead of downloading inside the app.
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateEntity.getDownloadUrl())));
        // For a forced update the dialog stays up, so returning to the app shows the prompt again.
        if (!updateEntity.isForce()) {
            dismiss();
        }
    }

    private TextView createButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(15);
        button.setTextColor(color);
        // Padding on all sides makes each text button's tap area larger than its text.
        int padding = dp(context, 12);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
