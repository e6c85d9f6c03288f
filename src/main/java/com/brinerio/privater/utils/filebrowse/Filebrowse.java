package com.brinerio.privater.utils.filebrowse;

import android.content.Context;
import android.content.Intent;

import com.brinerio.privater.utils.filebrowse.activity.FileBrowseActivity;
import com.brinerio.privater.utils.filebrowse.bean.FileBean;

/**
 * 模拟Intent 集中传值statics
 */
public class Filebrowse {
    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_VIDEO = 1;
    public static FileBean fileBean;

    /**
     * Stores the bean in a static field instead of an Intent extra. FileBrowseActivity reads it
     * while building its tabs and clears it once it finishes.
     */
    public static void start(Context context, FileBean fileBean, int type) {
        Filebrowse.fileBean = fileBean;
        Intent intent = new Intent(context, FileBrowseActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
