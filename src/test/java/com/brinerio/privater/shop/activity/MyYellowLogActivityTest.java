/*
 * Verifies the yellow-diamond log screen reached from the My tab. Seven records are seeded
 * straight into BackendServer. The list shows five on the first load and the other two after
 * load-more, newest first. Each row's title, signed amount and kind-specific icon are checked. A
 * long press with a dialog choice then deletes the one purchase record, which must be gone both
 * from the list and from the backend.
 */
package com.brinerio.privater.shop.activity;

import static com.brinerio.privater.shop.activity.TabMyActivityTest.follow;
import static com.brinerio.privater.shop.activity.TabMyActivityTest.openMyTab;
import static com.brinerio.privater.shop.activity.TabMyActivityTest.pickFromDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyYellowLogActivityTest {

    /**
     * Reads the resource id that the row's drawable was created from, through the Robolectric
     * shadow, so icons are compared by R.mipmap id and not by pixels.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.listImg)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theLogIsPagedShowsEachKindAndDeletesARecord() throws Exception {
        String userId = BackendServer.createUser("13816000051", "小明", "MAN");
        // The four recharges are the oldest records; the purchase, the gift and the last recharge
        // follow, seven records in all.
        for (int i = 1; i <= 4; i++) BackendServer.credit(userId, "RECHARGE", "充值" + i, 100);
        BackendServer.credit(userId, "CONSUME", "购买商品", -300);
        BackendServer.credit(userId, "GIVE", "订单返黄钻", 50);
        BackendServer.credit(userId, "RECHARGE", "兑换卡充值", 1000);
        MyYellowLogActivity screen = follow(openMyTab("13816000051"), "黄钻", MyYellowLogActivity.class);
        RecyclerView list = screen.findViewById(R.id.resultRecyclerView);
        // The first load holds five records, and at least three child views are needed because the
        // rows at positions 0 to 2 are inspected.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() >= 3);
        ((SmartRefreshLayout) screen.findViewById(R.id.erl_result)).autoLoadMore();
        // Load-more adds the remaining two records, 5 + 2 = 7.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 7);

        // newest first: a recharge, a gift and a purchase, each with its sign and its own icon
        assertEquals(List.of("兑换卡充值", "+1000"), texts(list.getChildAt(0)));
        assertEquals(R.mipmap.yellow_log_chongzhi, icon(list.getChildAt(0)));
        assertEquals(List.of("订单返黄钻", "+50"), texts(list.getChildAt(1)));
        assertEquals(R.mipmap.yellow_log_zengsong, icon(list.getChildAt(1)));
        assertEquals(List.of("购买商品", "-300"), texts(list.getChildAt(2)));
        assertEquals(R.mipmap.yellow_log_xiaofei, icon(list.getChildAt(2)));

        // A long press opens the row's options dialog, and pickFromDialog chooses the delete
        // entry.
        list.getChildAt(2).performLongClick();
        pickFromDialog("删除记录");
        // After the deletion the list reloads to five rows, and position 2 is no longer the
        // purchase.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 5 && !texts(list.getChildAt(2)).contains("购买商品"));
        List<?> log = (List<?>) BackendServer.myTab(userId).get("yellowLog");
        // Seven records minus the deleted one leave six. The purchase was the only CONSUME record,
        // so none of that type may remain.
        assertEquals(6, log.size());
        for (Object record : log) assertFalse("CONSUME".equals(((Map<?, ?>) record).get("type")));
    }

    /** The title and the amount of a row (the time between them changes). */
    private static List<String> texts(View row) {
        // The first text is the title and the last is the amount; the time shown between them is
        // left out.
        List<String> texts = AppHost.texts(row);
        return List.of(texts.get(0), texts.get(texts.size() - 1));
    }
}
