/*
 * Tests of the personal tab of the news home: guest login, renaming, avatar capture, cropping and
 * upload, feedback and logout, and the support chat. personalTab starts the server, builds the
 * home and switches tabs. next follows a started intent into a real activity and is shared with
 * other test classes. page reads only the tab's own texts. Most tests first log in through
 * AppHost, act by clicking visible text, then check the page, toasts, the BackendServer user
 * record and the local user kept by Console.
 */
package com.brinerio.privater.external.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.activity.ChatActivity;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.external.model.PrivaterUser;
import com.brinerio.privater.server.BackendServer;
import com.brinerio.privater.shop.activity.LoginShopActivity;
import com.brinerio.privater.shop.utils.CropActivity;
import com.brinerio.privater.utils.photochoose.BottomMenuDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Message;

@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {

    /** The app's news home, on its personal tab ("我的"). */
    static ActivityController<NewsHomeActivity> personalTab() {
        // The server is started before setup, so that requests the home makes while being created
        // have a server to reach.
        BackendServer.start();
        ActivityController<NewsHomeActivity> home = Robolectric.buildActivity(NewsHomeActivity.class).setup();
        // Returning the controller rather than the activity lets callers drive its lifecycle, as
        // the guest test does with pause().resume().
        AppHost.click(home.get(), "我的");
        return home;
    }

    /**
     * Consumes one intent from the activity's queue of started intents and checks its target
     * class. It then builds that class with the same intent so its extras arrive, which means
     * calls must follow the order in which activities were started.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static List<String> page(Activity home) {
        // Only texts under ll_mine count, so dialogs and other tabs do not affect the checks.
        return AppHost.texts(home.findViewById(R.id.ll_mine));
    }

    @Test
    public void aGuestLogsInFromThePageWhichThenShowsTheName() {
        BackendServer.createUser("13820100001", "小周", "MAN");
        ActivityController<NewsHomeActivity> home = personalTab();
        // contains matches whole texts, so "登录" is found while "退出登录", the logout entry, must be
        // absent for a guest.
        assertTrue(page(home.get()).contains("登录"));
        assertFalse(page(home.get()).contains("退出登录"));
        AppHost.click(home.get(), "意见反馈");
        // As a guest, the feedback entry routes to LoginShopActivity instead of the feedback
        // screen.
        assertEquals(LoginShopActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());

        AppHost.click(home.get(), "登录");
        LoginShopActivity login = next(home.get(), LoginShopActivity.class);
        AppHost.enterCodeAndLogin(login, "13820100001");
        AppHost.waitFor(login::isFinishing);
        // Cycles the home through pause and resume, as when coming back from the login screen,
        // before the page is checked.
        home.pause().resume();
        assertTrue(page(home.get()).contains("小周"));
        assertFalse(page(home.get()).contains("登录"));
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.iv_head_mine).getVisibility());
    }

    @Test
    public void theNameIsChangedAndAnEmptyOneIsRefused() {
        String userId = AppHost.login("13820100002", "旧名", "WOMAN");
        NewsHomeActivity home = personalTab().get();
        // A name made only of a space is expected to be refused just like an empty one.
        rename(home, "旧名", " ");
        AppHost.waitFor(() -> "请输入昵称".equals(ShadowToast.getTextOfLatestToast()));
        rename(home, "旧名", "新名");
        AppHost.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page(home).contains("新名"));
        assertEquals("新名", BackendServer.findUser(userId).get("name"));
        // The rename must reach both the backend record and the locally kept PrivaterUser.
        assertEquals("新名", ((PrivaterUser) new Console().queryPrivaterUser(userId).get(0)).getName());
    }

    private static void rename(NewsHomeActivity home, String name, String newName) {
        // Opens the rename dialog by clicking the current name. It types into the first child of
        // the dialog's appcompat custom panel and confirms with "确定".
        AppHost.click(home, name);
        ((EditText) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(newName);
        AppHost.clickInDialog("确定");
    }

    @Test
    public void theAvatarIsTakenOrPickedThenCroppedUploadedAndBound() throws Exception {
        String userId = AppHost.login("13820100003", "头像", "MAN");
        NewsHomeActivity home = personalTab().get();
        home.findViewById(R.id.iv_head_mine).performClick();
        // Without the permissions, a click on the avatar gives only this toast and no
        // BottomMenuDialog.
        assertEquals("请在应用管理中打开“读写存储”和“相机”访问权限！", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomMenuDialog);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent take = avatarMenu(home, "拍照");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
        // the camera, another app, can write only through a content Uri that it is granted
        Uri photo = take.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(ContentResolver.SCHEME_CONTENT, photo.getScheme());
        assertTrue((take.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // The picture is written to the Uri the camera would fill, and the result carries no
        // intent, since the output location was given in EXTRA_OUTPUT.
        cropAndBind(home, take, home.getContentResolver().openOutputStream(photo), null);
        // The first uploaded id is kept so that the second upload can be shown to replace it.
        String taken = (String) BackendServer.findUser(userId).get("headImg");

        Intent pick = avatarMenu(home, "从相册选择");
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(home.getCacheDir(), "picked.png");
        // An album result, unlike the camera's, carries the chosen picture's file Uri as its data.
        cropAndBind(home, pick, new FileOutputStream(picked), new Intent().setData(Uri.fromFile(picked)));
        String headImg = (String) BackendServer.findUser(userId).get("headImg");
        assertFalse(headImg.equals(taken));
        // The local user's file is built from the backend's headImg id with a .png ending.
        assertEquals("http://api.example/files/" + headImg + ".png",
                ((PrivaterUser) new Console().queryPrivaterUser(userId).get(0)).getFile());
    }

    /**
     * Opens the avatar menu, picks the given choice and returns the intent started for result.
     * Taking it off the queue leaves the crop intent next for cropAndBind.
     */
    private static Intent avatarMenu(NewsHomeActivity home, String choice) {
        home.findViewById(R.id.iv_head_mine).performClick();
        AppHost.clickInDialog(choice);
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }

    /** The camera or album hands back a 300x200 picture, which is cropped ("完成"); waits until the page says it is bound. */
    private static void cropAndBind(NewsHomeActivity home, Intent request, OutputStream picture, Intent result) throws Exception {
        // try-with-resources closes the stream, so the 300x200 JPEG at quality 90 is fully written
        // before the result is delivered.
        try (OutputStream out = picture) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivering the camera or album result makes the home start CropActivity for result,
        // which the next line takes.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, result);
        Intent cropIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        AppHost.click(crop, "完成");
        // The toast count is taken before the crop result is handed back, so the wait catches the
        // upload's new toast rather than an earlier one.
        int toasts = ShadowToast.shownToastCount();
        // The crop activity's own result code and intent are passed back unchanged.
        shadowOf(home).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        AppHost.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsSentAndLogoutShowsTheLoginEntryAgain() {
        String userId = AppHost.login("13820100004", "反馈", "MAN");
        NewsHomeActivity home = personalTab().get();
        AppHost.click(home, "意见反馈");
        Feedback2Activity feedback = next(home, Feedback2Activity.class);
        assertTrue(AppHost.texts(feedback.getWindow().getDecorView()).contains("意见反馈"));
        ((EditText) feedback.findViewById(R.id.et_content_feedback)).setText("字太小了");
        feedback.findViewById(R.id.iv_submit_feedback).performClick();
        AppHost.waitFor(feedback::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // The backend keeps feedback as a list, here holding the one text sent.
        assertEquals(List.of("字太小了"), BackendServer.findUser(userId).get("feedback"));

        AppHost.click(home, "退出登录");
        AppHost.clickInDialog("退出");
        AppHost.waitFor(() -> page(home).contains("登录"));
        // The old name "反馈" is gone; the "意见反馈" entry does not match it, because contains compares
        // whole texts.
        assertFalse(page(home).contains("反馈"));
        assertEquals(null, new Console().get(home, "USER"));
        AppHost.click(home, "意见反馈");
        // After logout, feedback routes to login again, as it did for a guest.
        assertEquals(LoginShopActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSupportChatReachesTheServiceAccount() {
        AppHost.login("13820100005", "咨询", "WOMAN");
        NewsHomeActivity home = personalTab().get();
        String me = JMessageClient.getMyInfo().getUserName();
        AppHost.click(home, "联系客服");
        ChatActivity chat = next(home, ChatActivity.class);
        assertEquals("客服", ((TextView) chat.findViewById(R.id.jmui_title_tv)).getText().toString());
        ((EditText) chat.findViewById(R.id.chat_input_et)).setText("在吗");
        AppHost.click(chat, "发送");
        // The input clearing is the sign that sending has completed.
        AppHost.waitFor(() -> ((EditText) chat.findViewById(R.id.chat_input_et)).getText().length() == 0);
        // The test switches to the service account, with a password taken from a system property.
        // It then reads the conversation with the sender, whose first message must be the text
        // sent here.
        JMessageClient.login("service_account1", System.getProperty("jmessage.account.service_account1"), null);
        List<Message> received = JMessageClient.getSingleConversation(me, null).getAllMessage();
        assertEquals("在吗", ((TextContent) received.get(0).getContent()).getText());
    }
}
