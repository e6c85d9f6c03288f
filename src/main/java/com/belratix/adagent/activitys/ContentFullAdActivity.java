/*
 * Full-screen variant of the ad content page: it hides the title bar and sets the fullscreen flag,
 * then lets the parent build and load the WebView.
 */
package com.belratix.adagent.activitys;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * 全屏的广告内容页
 */
public class ContentFullAdActivity extends ContentAdActivity {

	public ContentFullAdActivity() {
	}

	public ContentFullAdActivity(String param) {
		super(param);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before super.onCreate calls setContentView, or
		// requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
	}
}
