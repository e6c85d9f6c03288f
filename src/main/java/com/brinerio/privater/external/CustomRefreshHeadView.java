/*
 * Pull-to-refresh header for SwipeToLoadLayout. Its loading indicator is shown while the header is
 * dragged, while it refreshes and when it is reset, and it is hidden when the refresh completes.
 */
package com.brinerio.privater.external;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.brinerio.privater.R;
import com.wang.avi.AVLoadingIndicatorView;

public class CustomRefreshHeadView extends LinearLayout implements SwipeRefreshTrigger, SwipeTrigger {


    //加载器
    AVLoadingIndicatorView avi;

    public CustomRefreshHeadView(Context context) {
        super(context);
    }

    public CustomRefreshHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CustomRefreshHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The indicator is found only after inflation, so the trigger callbacks need this view
        // inflated from a layout that has an avi child.
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
    }

    @Override
    public void onRefresh() {
        avi.show();
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        avi.show();
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {
        // Only this callback hides the indicator, and onReset shows it again for the next pull.
        avi.hide();
    }

    @Override
    public void onReset() {
        avi.show();
    }
}
