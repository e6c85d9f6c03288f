/*
 * Robolectric tests drive the new-topic screen AddTalkActivity and check the result either on the
 * screen itself (toasts, grid item counts, finishing state) or through a newly built
 * TalkListActivity for the same class id. Every test starts with open(), which starts
 * BackendServer, builds the screen and only then grants camera and storage permissions and mounts
 * storage. Because of that order, these settings apply to later taps and not to what the screen
 * does while it is being set up. The picture helpers expect the grid's add tile to be its last
 * item. In the chooser dialog, dialog_delete leads to the album picker and dialog_bianji leads to
 * the camera.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

@RunWith(RobolectricTestRunner.class)
public class AddTalkActivityTest {

    /** The new-topic screen as the topic list opens it for class 3, its pictures allowed and storage mounted. */
    private static AddTalkActivity open() {
        BackendServer.start();
        // talkClassId is the string "3", and the list checks in the first test build
        // TalkListActivity with the same extra, so the posts and the list must use the same value.
        AddTalkActivity add = Robolectric.buildActivity(AddTalkActivity.class,
                new Intent().putExtra("talkClassId", "3")).setup().get();
        // This is granted after setup(), so it only affects taps made afterwards, such as the
        // album and camera choices.
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return add;
    }

    /** Taps the add tile, chooses the album and picks this many pictures; gives the picker's intent. */
    private static Intent pickPictures(AddTalkActivity add, int count) throws Exception {
        // The intent returned is the picker request itself, so callers can read the select count
        // that the screen asked the picker for.
        tapAddTile(add);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete).performClick();
        // getNextStartedActivityForResult removes this request from the shadow's queue, so the
        // camera request in the first test is the next one found.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // System.nanoTime keeps the file names distinct across calls and across repeated picks
            // in one test, so each returned path points to its own file.
            File picture = new File(add.getCacheDir(), "picked" + System.nanoTime() + ".png");
            write(picture);
            paths.add(picture.getAbsolutePath());
        }
        // receiveResult hands the paths to the activity under EXTRA_RESULT, in the place where the
        // picker's answer would arrive.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
        return pick;
    }

    /**
     * This clicks the last grid item, taken to be the add tile. Once nine pictures fill the grid
     * there is no add tile, and the last item is a picture.
     */
    private static void tapAddTile(AddTalkActivity add) {
        GridView grid = add.findViewById(R.id.property_gridview);
        int tile = grid.getAdapter().getCount() - 1;
        // getView builds a fresh item view to pass to performItemClick, and both the position and
        // the row id are the tile index.
        grid.performItemClick(grid.getAdapter().getView(tile, null, grid), tile, tile);
    }

    /**
     * Writes a real 300×200 PNG, creating the parent directories first, so that whatever reads a
     * picked or captured path finds an actual image file.
     */
    private static void write(File picture) throws Exception {
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void aTopicWithPickedAndTakenPicturesIsUploadedPostedAndListed() throws Exception {
        // The user is logged in, unlike in the refused-post test, so the server accepts this post.
        AppHost.login("13817000002", "发帖人", "WOMAN");
        AddTalkActivity add = open();
        ((EditText) add.findViewById(R.id.et_title)).setText("我的书架");
        ((EditText) add.findViewById(R.id.et_think)).setText("整理了一下午");
        // The counter shows only the body's length against 800: "整理了一下午" has 6 characters, while
        // the 4-character title is not counted.
        assertEquals("6/800", ((TextView) add.findViewById(R.id.tv_number)).getText().toString());

        // With no pictures yet, the picker is asked for up to 9, and two pictures are returned.
        assertEquals(9, pickPictures(add, 2).getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
        tapAddTile(add);
        // dialog_bianji asks for the camera. The capture intent carries an EXTRA_OUTPUT Uri, and
        // the test writes the picture to that path itself before reporting RESULT_OK with no data.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bianji).performClick();
        Intent capture = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        write(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(add).receiveResult(capture, Activity.RESULT_OK, null);
        GridView grid = add.findViewById(R.id.property_gridview);
        // 2 picked pictures plus 1 taken picture, plus the add tile, make 4 items.
        assertEquals(4, grid.getAdapter().getCount());
        // the delete mark on the newest picture takes it out again
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_marke).performClick();
        // With item 0 removed, 2 pictures plus the add tile leave 3 items.
        assertEquals(3, grid.getAdapter().getCount());

        // AppHost.click finds the button by its text. The activity finishing is the sign that the
        // upload and the post went through.
        AppHost.click(add, "发布");
        AppHost.waitFor(add::isFinishing);

        TalkListActivity list = Robolectric.buildActivity(TalkListActivity.class,
                new Intent().putExtra("talkClassId", "3")).setup().get();
        RecyclerView rows = list.findViewById(R.id.myRecyclerView);
        // There is exactly one row, since this topic is the only one posted to class 3 at this
        // point.
        AppHost.waitFor(() -> rows.getChildCount() == 1);
        // The list shows the title with a " # " prefix, which is why the expected text starts with
        // a space.
        assertTrue(AppHost.texts(rows).containsAll(java.util.List.of("发帖人", " # 我的书架", "整理了一下午")));
        // The row's inner image list holds 2 items: the two picked pictures that remained after
        // the taken one was deleted.
        assertEquals(2, ((RecyclerView) rows.getChildAt(0).findViewById(R.id.recycleview)).getAdapter().getItemCount());

        // more topics with pictures right after go through too
        for (String title : new String[]{"第二篇", "第三篇"}) {
            // Each pass opens a fresh screen and picks 3 pictures, so posting with pictures is
            // checked several times in a row, not just once.
            AddTalkActivity more = open();
            ((EditText) more.findViewById(R.id.et_title)).setText(title);
            ((EditText) more.findViewById(R.id.et_think)).setText("又来了");
            pickPictures(more, 3);
            AppHost.click(more, "发布");
            AppHost.waitFor(more::isFinishing);
        }
        // A new list screen loads again. containsAll on the texts accepts the new titles wherever
        // they appear among the rows.
        RecyclerView again = Robolectric.buildActivity(TalkListActivity.class,
                new Intent().putExtra("talkClassId", "3")).setup().get().findViewById(R.id.myRecyclerView);
        AppHost.waitFor(() -> AppHost.texts(again).containsAll(java.util.List.of(" # 第二篇", " # 第三篇")));
    }

    @Test
    public void aRefusedPostIsShownAndKeptForAnotherTry() {
        // no one is logged in, so the server refuses the post
        AddTalkActivity add = open();
        ((EditText) add.findViewById(R.id.et_title)).setText("没登录");
        ((EditText) add.findViewById(R.id.et_think)).setText("写好了");
        AppHost.click(add, "发布");
        AppHost.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertEquals("写好了", ((EditText) add.findViewById(R.id.et_think)).getText().toString());
    }

    @Test
    public void titleAndContentAreNeededBeforeAnythingIsSent() {
        AddTalkActivity add = open();
        AppHost.click(add, "发布");
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_title)).setText("只有标题");
        AppHost.click(add, "发布");
        assertEquals("请输入你的想法", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void atMostNinePicturesThePickerAsksOnlyForWhatIsLeft() throws Exception {
        AddTalkActivity add = open();
        pickPictures(add, 4);
        assertEquals(5, pickPictures(add, 5).getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
        assertEquals("最多只能上传9张图片哦", ShadowToast.getTextOfLatestToast());
        // nine pictures and no add tile
        assertEquals(9, ((GridView) add.findViewById(R.id.property_gridview)).getAdapter().getCount());
    }

    @Test
    public void leavingWithTypedTextAsksFirst() {
        AddTalkActivity add = open();
        ((EditText) add.findViewById(R.id.et_think)).setText("还没写完");
        AppHost.click(add, "返回");
        assertFalse(add.isFinishing());
        AppHost.clickInDialog("是");
        assertTrue(add.isFinishing());
    }
}
