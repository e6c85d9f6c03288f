package com.brinerio.privater.shop.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.brinerio.privater.AppHost;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/** What the browsing tests read off the screens. */
final class BrowseScreens {

    private BrowseScreens() {
    }

    /** The started screen's simple name and its one extra. */
    static String describe(Intent intent) {
        String name = intent.getComponent().getClassName();
        String key = intent.getExtras().keySet().iterator().next();
        return name.substring(name.lastIndexOf('.') + 1) + " " + key + "=" + intent.getExtras().get(key);
    }

    /** The views under root with the id (View.NO_ID: root's own children), depth first. */
    static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View child = ((ViewGroup) root).getChildAt(i);
            if (id == View.NO_ID) {
                found.add(child);
            } else {
                if (child.getId() == id) found.add(child);
                found.addAll(views(child, id));
            }
        }
        return found;
    }

    /** Whether the list's footer says that the last page is in. */
    static boolean noMoreData(SmartRefreshLayout paging) {
        return AppHost.texts(paging).contains("没有更多数据了");
    }
}
