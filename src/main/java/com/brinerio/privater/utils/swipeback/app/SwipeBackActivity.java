package com.brinerio.privater.utils.swipeback.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the private side's screens (BaseActivity). The swipe-to-close gesture is not rebuilt:
 * the screens close with their back button.
 */
public class SwipeBackActivity extends AppCompatActivity {
}
