/* Stand-in for AddMinusView (com.duanc.app.shopcart): a small replacement written from this app's
 * callers. A quantity stepper: "-", the number, "+". A tap changes the number by one (never below 1)
 * and reports the new number to the listener; setNum only shows a number. */
package com.duanc.app.shopcart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AddMinusView extends LinearLayout {

    public interface onNumListener {
        void onNowNum(int num);
    }

    private final TextView mMinusView;
    private final TextView mNumView;
    private final TextView mAddView;
    private int mNum = 1;
    private onNumListener mListener;

    public AddMinusView(Context context) {
        this(context, null);
    }

    public AddMinusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (28 * getResources().getDisplayMetrics().density);

        mMinusView = button(context, "-");
        addView(mMinusView, new LayoutParams(size, size));
        mNumView = new TextView(context);
        mNumView.setGravity(Gravity.CENTER);
        mNumView.setMinWidth(size);
        addView(mNumView, new LayoutParams(LayoutParams.WRAP_CONTENT, size));
        mAddView = button(context, "+");
        addView(mAddView, new LayoutParams(size, size));

        mMinusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNum > 1) {
                    changeTo(mNum - 1);
                }
            }
        });
        mAddView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTo(mNum + 1);
            }
        });
        show();
    }

    private static TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFFEEEEEE);
        return view;
    }

    public void setNum(int num) {
        mNum = num;
        show();
    }

    public void setOnNowNumListener(onNumListener listener) {
        mListener = listener;
    }

    private void changeTo(int num) {
        mNum = num;
        show();
        if (mListener != null) {
            mListener.onNowNum(num);
        }
    }

    private void show() {
        mNumView.setText(String.valueOf(mNum));
    }
}
