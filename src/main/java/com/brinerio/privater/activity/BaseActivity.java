/*
 * Base screen for the app's activities. onCreate sets the base layout and registers for JMessage
 * events, and onDestroy unregisters. onCreate also records screen metrics for subclasses and loads
 * the stored user's PrivaterUser through Console. Touches outside focused views hide the soft
 * keyboard. initTitle configures a shared title bar. onEvent turns JMessage command notifications
 * into EventBus Events for other screens. For group-invitation JSON it also saves a
 * FriendRecommendEntry and increments the cached new-friend count.
 */
package com.brinerio.privater.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.event.CommandNotificationEvent;
import cn.jpush.im.android.api.model.GroupInfo;

import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.database.FriendRecommendEntry;
import com.brinerio.privater.entity.Event;
import com.brinerio.privater.entity.EventType;
import com.brinerio.privater.entity.FriendInvitation;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.external.model.PrivaterUser;
import com.brinerio.privater.shop.activity.MainShopActivity;
import com.brinerio.privater.utils.IsActiveUtils;
import com.brinerio.privater.utils.SharePreferenceManager;
import com.brinerio.privater.utils.swipeback.app.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends SwipeBackActivity {

    public static boolean isActive = false;

    private PrivaterUser privaterUser;

    private IsActiveUtils isActiveUtils = new IsActiveUtils();

    private JGApplication app;

    private Console console;

    private TextView mJmui_title_left;
    private TextView mJmui_title_tv;
    public Button mJmui_commit_btn;
    private ImageButton mReturn_btn;

    private Dialog dialog;

    protected int mWidth;
    protected int mHeight;
    protected float mRatio;
    protected int mAvatarSize;
    protected float mDensity;
    protected int mDensityDpi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // Lets JMessage deliver events to this activity's onEvent. It is paired with
        // unRegisterEventReceiver in onDestroy.
        JMessageClient.registerEventReceiver(this);

        //屏幕参数
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mDensity = dm.density;
        mDensityDpi = dm.densityDpi;
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        int width720 = 720;
        int height1280 = 1280;
        // Scale relative to a 720x1280 reference, using the smaller axis. For 1080x2400 the
        // factors are 1.5 and 1.875, giving 1.5.
        mRatio = Math.min((float) mWidth / width720, mHeight / (float) height1280);
        // 50dp in pixels, so at density 3.0 this is 150.
        mAvatarSize = (int) (50 * mDensity);

        app = (JGApplication) this.getApplication();

        console = new Console();
        // privaterUser stays null when no stored row matches the "USER" value.
        if (console.queryPrivaterUser((String) console.get(BaseActivity.this.getApplicationContext(), "USER"))
                .size() > 0) {
            privaterUser = console.queryPrivaterUser((String) console.get(BaseActivity.this.getApplicationContext(), "USER"))
                    .get(0);
        }
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        JMessageClient.unRegisterEventReceiver(this);
        // Dismissed before super.onDestroy so the dialog does not outlive the window.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();

    }

    /**
     * When a view has focus, returns whether the keyboard was hidden and skips the default
     * handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Finishing after the start means back navigation does not return to this screen.
     */
    public void goToActivity(Context context, Class cls) {
        startActivity(new Intent(context, cls));
        finish();
    }

    /**
     * Needs a layout containing these ids. Flags only make views visible and never hide them, so
     * with false the layout's own visibility stays. The title is always set.
     */
    public void initTitle(boolean isShowReturnBtn, boolean isShowLeftText, String leftString, String title,
                          boolean isShowCommit, String commitText) {
        mReturn_btn = (ImageButton) findViewById(R.id.return_btn);
        mJmui_title_left = (TextView) findViewById(R.id.jmui_title_left);
        mJmui_title_tv = (TextView) findViewById(R.id.jmui_title_tv);
        mJmui_commit_btn = (Button) findViewById(R.id.jmui_commit_btn);
        if (isShowReturnBtn) {
            mReturn_btn.setVisibility(View.VISIBLE);
            mReturn_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseActivity.this.finish();
                }
            });
        }
        if (isShowLeftText) {
            mJmui_title_left.setVisibility(View.VISIBLE);
            mJmui_title_left.setText(leftString);
        }
        mJmui_title_tv.setText(title);
        if (isShowCommit) {
            mJmui_commit_btn.setVisibility(View.VISIBLE);
            mJmui_commit_btn.setText(commitText);
        }
    }

    /**
     * When flag is true, writes "NO" and "PUSH" through Console. It then brings MainShopActivity
     * forward with REORDER_TO_FRONT, reusing an existing instance in the task.
     */
    private void hide(boolean flag) {
        if (flag) {
            console.write(getApplicationContext(), "NO", "PUSH");
            Intent intent = new Intent(this, MainShopActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }

    /**
     * The message is one of three fixed refresh commands, forwarded as a draft Event with the same
     * text, or else group-invitation JSON.
     */
    public void onEvent(CommandNotificationEvent event) {
        String text = event.getMsg();
        switch (text) {
            case "refreshUserList":
                EventBus.getDefault().post(new Event.Builder().setType(EventType.draft).setDraft("refreshUserList").build());
                break;
            case "refreshDispUserList":
                EventBus.getDefault().post(new Event.Builder().setType(EventType.draft).setDraft("refreshDispUserList").build());
                break;
            case "refreshDispMessage":
                EventBus.getDefault().post(new Event.Builder().setType(EventType.draft).setDraft("refreshDispMessage").build());
                break;
            default:
                // Needs "type", "fromImUser" and "gid". Non-JSON text or a missing key throws and
                // is only logged.
                try {
                    JSONObject json = new JSONObject(text);
                    String type = json.getString("type");
                    final String fromImUser = json.getString("fromImUser");
                    final long gid = json.getLong("gid");
                    if (type.equals("groupVerification")) {
                        // The lookup is asynchronous. The entry is saved later, while the counter
                        // bump and event post below run immediately.
                        JMessageClient.getGroupInfo(gid, new GetGroupInfoCallback() {
                            @Override
                            public void gotResult(int i, String s, GroupInfo groupInfo) {
                                // A non-zero code or missing group ends the callback without
                                // saving.
                                if (i != 0 || groupInfo == null) {
                                    return;
                                }
                                // The avatar path is stored only when the avatar string is
                                // non-empty and a file object exists, otherwise null.
                                if (!"".equals(groupInfo.getAvatar()) && groupInfo.getAvatarFile() != null) {
                                    // Ids are gid plus "G", so gid 12345 becomes "12345G".
                                    FriendRecommendEntry friendRecommendEntry = new FriendRecommendEntry(groupInfo.getGroupID(), gid + "G",
                                            groupInfo.getGroupName(), fromImUser, groupInfo.getOwnerAppkey(), groupInfo.getAvatarFile().getPath(), gid + "G", "邀请你加入群", FriendInvitation.INVITED.getValue(), JGApplication.getUserEntry(), 0);
                                    friendRecommendEntry.save();
                                }else {
                                    FriendRecommendEntry friendRecommendEntry = new FriendRecommendEntry(groupInfo.getGroupID(), gid + "G",
                                            groupInfo.getGroupName(), fromImUser, groupInfo.getOwnerAppkey(), null, gid + "G", "邀请你加入群", FriendInvitation.INVITED.getValue(), JGApplication.getUserEntry(), 0);
                                    friendRecommendEntry.save();
                                }
                            }
                        });
                        // Counts the invitation at once, even if the group lookup later fails.
                        SharePreferenceManager.setCachedNewFriendNum(SharePreferenceManager.getCachedNewFriendNum() + 1);
                        EventBus.getDefault().post(new Event.Builder().setType(EventType.draft).setDraft(text).build());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
