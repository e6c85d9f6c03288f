/*
 * Builds a bottom menu entirely in code: a vertical list of three centred text rows, where the
 * constructor makes the third row dismiss the dialog and the caller attaches handlers to the first
 * two rows through the two setters. The window is pinned to the bottom edge at full screen width.
 */
package com.brinerio.privater.utils.photochoose;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinerio.privater.R;

/**
 * A menu at the bottom of the screen: a first and a middle choice, and a cancel line that closes it.
 */
public class BottomMenuDialog extends Dialog {

    /**
     * Kept as fields so the setters can attach click handlers after construction; the cancel row
     * needs no field because its handler is set right away.
     */
    private final TextView first;
    private final TextView middle;

    public BottomMenuDialog(Context context, String first, String middle, String cancel) {
        super(context);
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        // Rows stack in call order, so the first text is on top and cancel is at the bottom.
        this.first = item(menu, first);
        this.middle = item(menu, middle);
        item(menu, cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(menu);
        // Gravity and size go on the window after setContentView; the menu spans the full width
        // and is only as tall as its rows.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Makes one full-width row, adds it to menu, and returns it so the caller can keep it or give
     * it a listener.
     */
    private static TextView item(LinearLayout menu, String text) {
        TextView item = new TextView(menu.getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not dp, so the row height varies with screen density.
        item.setPadding(0, 40, 0, 40);
        item.setTextColor(menu.getContext().getResources().getColor(R.color.black));
        menu.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        first.setOnClickListener(listener);
    }

    public void setMiddleListener(View.OnClickListener listener) {
        middle.setOnClickListener(listener);
    }
}
