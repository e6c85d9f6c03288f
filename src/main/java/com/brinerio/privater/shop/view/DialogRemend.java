/*
 * Builds a confirm dialog in code: a centered message, a divider, then a row with a cancel button,
 * a thin vertical line and a sure button, each button taking half the row. setText fills the texts
 * and decides whether the cancel half shows. setOnclick stores the handler that both buttons
 * forward to. Clicks never close the dialog themselves, so the handler has to call dismiss. Sizes
 * come from LoadingDialogN.dp, so they scale with screen density.
 */
package com.brinerio.privater.shop.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提醒弹框：一段提示文字加"确定"/"取消"两个按钮，按钮文字由 setText 给出，点击交给 ClickInterface。
 * 取消文字为 null 时只显示确定按钮。
 */
public class DialogRemend extends Dialog {

    /**
     * These are kept as fields because setText changes them after createView has built the layout;
     * line is the separator that is hidden together with the cancel button.
     */
    private TextView tv_message;
    private TextView tv_sure;
    private TextView tv_cancel;
    private View line;
    /**
     * Stays null until setOnclick is called; while it is null, both buttons ignore clicks.
     */
    private ClickInterface clickInterface;

    public DialogRemend(Context context) {
        this(context, true);
    }

    /**
     * @param cancelable false: the back key and a touch outside do not close the dialog
     */
    public DialogRemend(Context context, boolean cancelable) {
        super(context);
        // Must run before setContentView, because Android refuses window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createView(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog takes 80% of the screen width, e.g. 1080 px gives 864 px. The layout is
        // applied after the content is set, so it sizes the real window.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        getWindow().setLayout(width, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // One flag drives both the back key and outside touches, so passing true behaves like the
        // one-argument constructor.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    private View createView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(LoadingDialogN.dp(context, 10));
        root.setBackground(background);

        tv_message = new TextView(context);
        tv_message.setTextColor(Color.parseColor("#2E2E2E"));
        tv_message.setTextSize(15);
        tv_message.setGravity(Gravity.CENTER);
        int padding = LoadingDialogN.dp(context, 24);
        tv_message.setPadding(padding, padding, padding, padding);
        root.addView(tv_message, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // Height 1 is in pixels, not dp, so the divider stays one pixel thick on every density.
        root.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int height = LoadingDialogN.dp(context, 46);
        tv_cancel = createButton(context, Color.parseColor("#666666"));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickInterface != null) {
                    clickInterface.onCancelClick();
                }
            }
        });
        // Width 0 with weight 1 on both buttons splits the row evenly; when cancel is GONE, sure
        // takes the whole row.
        buttons.addView(tv_cancel, new LinearLayout.LayoutParams(0, height, 1));
        line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        buttons.addView(line, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        tv_sure = createButton(context, Color.parseColor("#FDBB48"));
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickInterface != null) {
                    clickInterface.onSureClick();
                }
            }
        });
        buttons.addView(tv_sure, new LinearLayout.LayoutParams(0, height, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private TextView createButton(Context context, int color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(15);
        button.setTextColor(color);
        return button;
    }

    /**
     * @param message 提示内容
     * @param sure    确定按钮文字
     * @param cancel  取消按钮文字，null 时不显示取消按钮
     */
    public void setText(String message, String sure, String cancel) {
        tv_message.setText(message);
        tv_sure.setText(sure);
        // The separator is hidden with the button so no stray line is left at the edge. The else
        // branch makes both visible again, so one dialog can be reused with and without a cancel
        // button.
        if (cancel == null) {
            tv_cancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            tv_cancel.setText(cancel);
            tv_cancel.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
    }

    public void setOnclick(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public interface ClickInterface {
        void onCancelClick();

        void onSureClick();
    }
}
