/*
 * Checks the 我 page of the private side against the in-process backend and IM client: blue
 * diamonds and nickname editing, changing the room password, a second-level password for room
 * members who are also friends, the blacklist, and orders hidden under the room password. Each
 * test uses its own phone and room password, so their backend records stay apart. Screens are
 * followed by building activities from the intents each tap starts. Backend state is also checked
 * directly through BackendServer.findUser and its rooms list.
 */
package com.brinerio.privater.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.activity.BlackListActivity;
import com.brinerio.privater.activity.MainActivity;
import com.brinerio.privater.activity.MyCodeActivity;
import com.brinerio.privater.activity.PersonalActivity;
import com.brinerio.privater.activity.PrivateSide;
import com.brinerio.privater.external.activity.CreateChildActivity;
import com.brinerio.privater.external.activity.EditPasswordActivity;
import com.brinerio.privater.server.BackendServer;
import com.brinerio.privater.shop.activity.MainShopActivity;
import com.brinerio.privater.shop.activity.MyOrderActivity;
import com.brinerio.privater.shop.activity.fragment.FragmentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.JMessageClient;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    /**
     * Recipient name, phone, province-city-district joined by dashes, and street, passed to each
     * order this class creates.
     */
    static final String[] ADDRESS = {"张三", "13818000000", "浙江省-杭州市-西湖区", "文三路1号"};

    @Test
    public void meShowsBlueDiamondsAndThePersonalPageChangesTheNickname() {
        String userId = PrivateSide.login("13818000031", "8031");
        // Seven blue diamonds, shown on the page with a leading plus as +7.
        BackendServer.setBlueDiamond(userId, 7);
        MainActivity main = PrivateSide.open(PrivateSide.search("8031"));
        String me = JMessageClient.getMyInfo().getUserName();
        AppHost.click(main, "我");
        AppHost.waitFor(() -> AppHost.texts(main.getWindow().getDecorView()).contains("+7"));

        // The row carrying the IM user name opens the personal page, which also receives a
        // personal_photo extra.
        AppHost.click(main, me);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.hasExtra("personal_photo"));
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
        assertTrue(AppHost.texts(personal.getWindow().getDecorView()).contains(me));
        EditText nickName = personal.findViewById(R.id.personal_nickname);
        // A single space counts as no nickname.
        nickName.setText(" ");
        AppHost.click(personal, "保存昵称");
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        nickName.setText("夜猫");
        AppHost.click(personal, "保存昵称");
        AppHost.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new nickname reaches the IM client's own user info, not only the screen.
        assertEquals("夜猫", JMessageClient.getMyInfo().getNickname());
    }

    @Test
    public void theRoomPasswordIsChangedAndOpensThePrivateSideFromThen() {
        // Another user's room holds 8033 first, so it can be offered below as a used password;
        // createUser returns the new userId.
        BackendServer.addPrivateRoom(BackendServer.createUser("13818000033", "别人", "MAN"), "8033", "2099-12-31", true);
        MainActivity main = PrivateSide.enter("13818000032", "8032");
        AppHost.click(main, "我");
        AppHost.click(main, "修改房间密码");
        EditPasswordActivity edit = Robolectric.buildActivity(EditPasswordActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Wrong old password and mismatched repeats are asserted straight after the tap; the used
        // password's toast is waited for.
        submit(edit, "8000", "8034", "8034");
        assertEquals("原始密码错误", ShadowToast.getTextOfLatestToast());
        submit(edit, "8032", "8034", "8035");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        submit(edit, "8032", "8033", "8033");
        AppHost.waitFor(() -> "该密码已被使用".equals(ShadowToast.getTextOfLatestToast()));

        // A free password succeeds: the edit screen finishes and the user's first room now holds
        // 8034.
        submit(edit, "8032", "8034", "8034");
        AppHost.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(edit.isFinishing());
        assertEquals("8034", rooms("13818000032").get(0).get("password"));
        // Each call of this condition consumes one started intent, so it keeps draining until the
        // shop's main screen shows up.
        AppHost.waitFor(() -> {
            Intent next = shadowOf(edit).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(MainShopActivity.class.getName());
        });
        // back on the private side, my QR code is the changed room's recommendation code
        AppHost.click(main, "我的二维码");
        MyCodeActivity code = Robolectric.buildActivity(MyCodeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The room code is unchanged by the new password: still R, the user id and -1.
        assertTrue(AppHost.texts(code.getWindow().getDecorView()).contains("推荐码：R" + BackendServer.findUser("13818000032").get("userId") + "-1"));
        // 8034 now opens the private side, while the old 8032 gets a plain search carrying it back
        // as keyWord.
        assertEquals(MainActivity.class.getName(), PrivateSide.search("8034").getComponent().getClassName());
        assertEquals("8032", PrivateSide.search("8032").getStringExtra("keyWord"));
    }

    @Test
    public void aSecondLevelPasswordIsMadeForChosenRoomMembersWhoAreFriends() {
        String userId = PrivateSide.login("13818000041", "8041");
        String me = JMessageClient.getMyInfo().getUserName();
        // Both are made IM friends below, but only member joins the room, so membership alone
        // separates them.
        String member = PrivateSide.imUser("13818000042");
        String stranger = PrivateSide.imUser("13818000043");
        BackendServer.addRoomMember(userId, "8041", member);
        for (String phone : new String[]{"13818000042", "13818000043"}) {
            // Each other account sends a friend request while the IM client is logged in as it;
            // both requests are then accepted as me.
            PrivateSide.as(phone, () -> ContactManager.sendInvitationRequest(me, null, "加个好友", null));
        }
        ContactManager.acceptInvitation(member, null, null);
        ContactManager.acceptInvitation(stranger, null, null);
        MainActivity main = PrivateSide.open(PrivateSide.search("8041"));
        AppHost.click(main, "我");
        AppHost.click(main, "创建二级密码");
        CreateChildActivity child = Robolectric.buildActivity(CreateChildActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        AppHost.waitFor(() -> ((ListView) child.findViewById(R.id.lv_password_child)).getAdapter() != null);
        // 完成 stands at the right end of the title bar, the search icon being hidden
        AppHost.layOut(child);
        // Laid out at phone width, 完成's right edge is 1080, the screen's right edge.
        assertEquals(1080, child.findViewById(R.id.tv_edit).getRight());
        ListView friends = child.findViewById(R.id.lv_password_child);
        assertEquals(View.VISIBLE, friends.getVisibility());
        // Only member is listed: stranger is a friend but not in the room.
        assertEquals(1, friends.getAdapter().getCount());
        View row = friends.getAdapter().getView(0, null, friends);
        assertTrue(AppHost.texts(row).contains(member));

        AppHost.click(child, "完成");
        assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
        ((CheckBox) row.findViewById(R.id.cb_childlist)).performClick();
        ((EditText) child.findViewById(R.id.et_password_child)).setText("8041");
        AppHost.click(child, "完成");
        AppHost.waitFor(() -> "该密码已被使用".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) child.findViewById(R.id.et_password_child)).setText("8044");
        AppHost.click(child, "完成");
        AppHost.waitFor(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(child.isFinishing());
        // Index 1 is the room made here, after the login room at index 0.
        Map<String, Object> second = rooms("13818000041").get(1);
        assertEquals("8044", second.get("password"));
        assertEquals(MainActivity.class.getName(), PrivateSide.search("8044").getComponent().getClassName());
    }

    @Test
    public void theBlacklistShowsBlockedUsersAndLetsThemBack() {
        MainActivity main = PrivateSide.enter("13818000051", "8051");
        String blocked = PrivateSide.imUser("13818000052");
        JMessageClient.addUsersToBlacklist(Collections.singletonList(blocked), null);
        AppHost.click(main, "我");
        AppHost.click(main, "我的黑名单");
        BlackListActivity blacklist = Robolectric.buildActivity(BlackListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = blacklist.findViewById(R.id.friend_recommend_list_view);
        AppHost.waitFor(() -> list.getAdapter() != null);
        assertTrue(AppHost.texts(blacklist.getWindow().getDecorView()).contains("我的黑名单"));
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(AppHost.texts(row).contains(blocked));
        AppHost.click(row, "移出黑名单");
        AppHost.waitFor(() -> list.getAdapter().getCount() == 0);
        // A new blacklist screen built without an intent reloads from the IM client, so its empty
        // list shows the removal was kept and not only dropped from the first adapter.
        BlackListActivity again = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        ListView none = again.findViewById(R.id.friend_recommend_list_view);
        AppHost.waitFor(() -> none.getAdapter() != null);
        assertEquals(0, none.getAdapter().getCount());
    }

    @Test
    public void roomOrdersListTheOrdersHiddenUnderTheRoomPassword() throws Exception {
        String userId = PrivateSide.login("13818000061", "8061");
        // Two orders for the same user; only this one is hidden under the room password below.
        long hidden = BackendServer.createOrder(userId, "SHOP_PRODUCT", "SHIPPED", ADDRESS, 7, 701, 1);
        BackendServer.createOrder(userId, "SHOP_PRODUCT", "PAID", ADDRESS, 2, 201, 1);
        // Hides that order with a form POST to the shop backend, keyed by user, order id and room
        // password.
        HttpURLConnection hide = (HttpURLConnection) new URL("http://shop.example/shopProductOrderWaybill.do?method=addHide").openConnection();
        hide.setDoOutput(true);
        try (OutputStream out = hide.getOutputStream()) {
            out.write(("userId=" + userId + "&shopProductOrderId=" + hidden + "&password=8061").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, hide.getResponseCode());
        MainActivity main = PrivateSide.open(PrivateSide.search("8061"));
        AppHost.click(main, "我");
        AppHost.click(main, "房间订单");
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The room orders screen receives the room password along with the start intent.
        assertEquals("8061", intent.getStringExtra("privatePassword"));
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
        ViewPager pager = orders.findViewById(R.id.viewpager);
        // Gets the fragment for the pager's current page from its adapter.
        Fragment page = ((FragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        AppHost.waitFor(() -> page.getView() != null && AppHost.texts(page.getView()).contains("纯棉白衬衫"));
        ExpandableListView list = page.getView().findViewById(R.id.cart_expandablelistview);
        // One group in the list, though the user has two orders.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
    }

    /**
     * Fills in old, new and repeated password, then taps the submit image.
     */
    private static void submit(EditPasswordActivity edit, String old, String password, String again) {
        ((EditText) edit.findViewById(R.id.et_opassword_editpassword)).setText(old);
        ((EditText) edit.findViewById(R.id.et_npassword_editpassword)).setText(password);
        ((EditText) edit.findViewById(R.id.et_npasswordagain_editpassword)).setText(again);
        edit.findViewById(R.id.iv_submit_editpassword).performClick();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> rooms(String phone) {
        // Unchecked cast of the backend's rooms list; each room is read as a map with a password
        // key.
        return (List<Map<String, Object>>) BackendServer.findUser(phone).get("rooms");
    }
}
