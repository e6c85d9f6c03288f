/*
 * Builds dialogs in code and returns them unshown: a loading dialog delegated to LoadingDialogN, a
 * two-button sign-out notice, and a one-row delete prompt. Buttons carry resource ids and share
 * one listener, so a caller tells them apart by the clicked view's id.
 */
package com.brinerio.privater.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinerio.privater.R;
import com.brinerio.privater.shop.view.LoadingDialogN;

/**
 * Builds the app's standard dialogs; callers show them.
 */
public class DialogCreator {

    public static Dialog createLoadingDialog(Context context, String msg) {
        return new LoadingDialogN(context, msg);
    }

    /**
     * The notice that the account was signed in elsewhere: the message and two buttons,
     * jmui_cancel_btn ("退出") and jmui_commit_btn ("重新登录"), both handled by listener.
     */
    public static Dialog createLogoutStatusDialog(Context context, String msg, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 10));
        root.setBackground(background);

        TextView message = new TextView(context);
        message.setText(msg);
        message.setTextSize(15);
        message.setTextColor(Color.parseColor("#2E2E2E"));
        message.setGravity(Gravity.CENTER);
        int padding = dp(context, 24);
        message.setPadding(padding, padding, padding, padding);
        root.addView(message);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Both buttons go to the same listener; their ids, jmui_cancel_btn and jmui_commit_btn,
        // are what distinguish them. Each is 46 dp high and takes half the row through weight 1.
        buttons.addView(createButton(context, R.id.jmui_cancel_btn, "退出", listener), new LinearLayout.LayoutParams(0, dp(context, 46), 1));
        buttons.addView(createButton(context, R.id.jmui_commit_btn, "重新登录", listener), new LinearLayout.LayoutParams(0, dp(context, 46), 1));
        root.addView(buttons);

        dialog.setContentView(root);
        // Clearing the window background lets the rounded white shape show as the dialog's edge.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither the back key nor an outside touch closes this notice, so the caller must dismiss
        // it, for example from the listener.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Asks to delete one item: a single row, jmui_delete_conv_ll ("删除"), handled by listener.
     */
    public static Dialog createDelDispMessageDialog(Context context, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The row is the whole content, at least 50 dp high. This dialog stays cancelable, so the
        // back key closes it.
        TextView delete = createButton(context, R.id.jmui_delete_conv_ll, "删除", listener);
        delete.setBackgroundColor(Color.WHITE);
        delete.setMinHeight(dp(context, 50));
        dialog.setContentView(delete);
        return dialog;
    }

    private static TextView createButton(Context context, int id, String text, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setId(id);
        button.setText(text);
        button.setTextSize(15);
        // The color is chosen from the id: jmui_commit_btn gets the accent color and every other
        // id gets gray, so the delete row is gray.
        button.setTextColor(Color.parseColor(id == R.id.jmui_commit_btn ? "#FDBB48" : "#666666"));
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * Gives the pixel size of a dp value at the screen's density, truncated toward zero.
     */
    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
