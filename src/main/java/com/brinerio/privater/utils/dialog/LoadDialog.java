/*
 * Keeps one LoadingDialogN in static fields, together with the context that showed it.
 */
package com.brinerio.privater.utils.dialog;

import android.content.Context;

import com.brinerio.privater.shop.view.LoadingDialogN;

/**
 * 全局加载框：同一时间只显示一个，show 时替换掉别的页面留下的那个。
 */
public class LoadDialog {

    private static LoadingDialogN loadDialog;
    private static Context owner;

    public static void show(Context context) {
        // A second show from the same context while the dialog is up does nothing; any other call
        // replaces the old dialog.
        if (loadDialog != null && owner == context && loadDialog.isShowing()) {
            return;
        }
        dismissCurrent();
        loadDialog = new LoadingDialogN(context);
        owner = context;
        loadDialog.show();
    }

    /**
     * Closes the dialog only when it was shown for this context.
     */
    public static void dismiss(Context context) {
        if (owner == context) {
            dismissCurrent();
        }
    }

    private static void dismissCurrent() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        // Both fields are cleared even if the dialog was already closed, so a later dismiss from
        // the old owner does nothing.
        loadDialog = null;
        owner = null;
    }
}
