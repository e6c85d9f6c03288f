/*
 * Tests for adding, editing, deleting and smart-filling shop addresses, checked against the
 * backend records. openAddresses logs in, reaches the address list through the shop's "my" tab and
 * returns its controller, so a test can pause and resume it to reload. addresses reads the stored
 * list by first resolving the phone to a user id. A tall screen and native graphics make text
 * measured and laid out as on a device, which the smart-fill test depends on.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddMyAddressActivityTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The text is set directly, without key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps the row that shows this text in the area picker's list. */
    private static void pickArea(Dialog picker, String label) {
        // Each level of the picker fills its list only after the previous choice, so the label is
        // awaited before the click. Province, city and district must be picked in that order.
        ViewGroup list = picker.findViewById(R.id.area_picker_list);
        AppHost.waitFor(() -> AppHost.texts(list).contains(label));
        AppHost.click(list, label);
    }

    /** The user's addresses in the backend, opened from the "my" tab; gives the address list screen. */
    private static ActivityController<MyAddressActivity> openAddresses(String phone) throws Exception {
        // Login and the launch both go through the shared app host, so the backend user exists
        // before the screen loads.
        AppHost.login(phone, "买家", "MAN");
        MainShopActivity main = AppHost.launch(MainShopActivity.class);
        main.findViewById(R.id.main_tab_my).performClick();
        Activity my = AppHost.openCurrentTab(main);
        // Intents started before this point are cleared, so the next one read is the one from the
        // "我的地址" row.
        shadowOf(main).clearNextStartedActivities();
        AppHost.click(my, "我的地址");
        Intent intent = shadowOf(my).getNextStartedActivity();
        assertEquals(MyAddressActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is returned, not the activity, so callers can pause and resume the list.
        return Robolectric.buildActivity(MyAddressActivity.class, intent).setup();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> addresses(String phone) {
        // findUser is looked up by phone for the id, then by that id for the record that holds the
        // addresses.
        String userId = (String) BackendServer.findUser(phone).get("userId");
        return (List<Map<String, Object>>) BackendServer.findUser(userId).get("addresses");
    }

    @Test
    public void addAnAddressWithTheAreaPickerEveryFieldRequired() throws Exception {
        ActivityController<MyAddressActivity> screen = openAddresses("13814000401");
        Activity list = screen.get();
        AppHost.click(list, "新增地址");
        Activity add = SettlementOrdersActivityTest.next(list, AddMyAddressActivity.class);

        // Each save reports only the first missing field, in the order name, phone, detail
        // address, area.
        AppHost.click(add, "保存");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_name, "孙七");
        AppHost.click(add, "保存");
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_phone, "13814000401");
        AppHost.click(add, "保存");
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_detail_address, "体育西路5号");
        AppHost.click(add, "保存");
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.tv_selector_area).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        pickArea(picker, "湖北省");
        pickArea(picker, "武汉市");
        pickArea(picker, "洪山区");
        // The three picked levels are joined with "-" into one area string.
        assertEquals("湖北省-武汉市-洪山区", text(add, R.id.tv_selector_area));
        // a second tap on a type clears it
        add.findViewById(R.id.school).performClick();
        add.findViewById(R.id.school).performClick();
        // After two taps on the same type no type is checked, shown by the group's id of -1.
        assertEquals(-1, ((RadioGroup) add.findViewById(R.id.rg_service_recharge)).getCheckedRadioButtonId());
        // The home type is stored as "HOME" and shown on the list as "家".
        add.findViewById(R.id.home).performClick();
        ((CheckBox) add.findViewById(R.id.cb_default)).setChecked(true);
        AppHost.click(add, "保存");
        AppHost.waitFor(add::isFinishing);
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
        // A new user has only this address, so it is at index 0.
        Map<String, Object> saved = addresses("13814000401").get(0);
        assertEquals("湖北省-武汉市-洪山区", saved.get("city"));
        assertEquals("HOME", saved.get("addressType"));
        assertEquals(true, saved.get("isDefault"));

        // back on the list, it shows the new address as the default, marked "home"
        screen.pause().resume();
        ViewGroup rows = list.findViewById(R.id.addressRecyclerView);
        AppHost.waitFor(() -> AppHost.texts(rows).contains("体育西路5号"));
        assertTrue(AppHost.texts(rows).containsAll(List.of("孙七", "13814000401", "家")));
        // Only the first row is checked for the default marker, and it is the only address.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.tv_isdefault).getVisibility());
    }

    @Test
    public void editLoadsTheAddressSavesTheChangeAndDeleteRemovesIt() throws Exception {
        // login returns the backend user id, which addAddress needs.
        String userId = AppHost.login("13814000402", "买家", "MAN");
        // The seeded address is not the default and has no type.
        BackendServer.addAddress(userId, "周八", "13814000402", "浙江省-杭州市-西湖区", "文三路6号", false);
        Activity list = openAddresses("13814000402").get();
        ViewGroup rows = list.findViewById(R.id.addressRecyclerView);
        AppHost.waitFor(() -> AppHost.texts(rows).contains("文三路6号"));
        rows.getChildAt(0).findViewById(R.id.iv_edit).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(AddMyAddressActivity.class, intent).setup().get();
        // The form is filled from the backend only after opening, so the name is awaited first.
        AppHost.waitFor(() -> text(edit, R.id.et_name).equals("周八"));
        // The heading switches to edit mode when the intent names an existing address.
        assertEquals("修改地址", text(edit, R.id.tv_updata_address));
        assertEquals("浙江省-杭州市-西湖区", text(edit, R.id.tv_selector_area));
        type(edit, R.id.et_detail_address, "文三路7号");
        // The company type is stored as "CORP", as the second edit shows.
        edit.findViewById(R.id.compant).performClick();
        AppHost.click(edit, "保存");
        AppHost.waitFor(edit::isFinishing);
        assertEquals("文三路7号", addresses("13814000402").get(0).get("address"));
        // Saving an edit replaces the address rather than adding a second one.
        assertEquals(1, addresses("13814000402").size());

        // edited again, only the street: the address keeps its type
        Activity retype = Robolectric.buildActivity(AddMyAddressActivity.class, intent).setup().get();
        AppHost.waitFor(() -> text(retype, R.id.et_name).equals("周八"));
        type(retype, R.id.et_detail_address, "文三路8号");
        AppHost.click(retype, "保存");
        AppHost.waitFor(retype::isFinishing);
        assertEquals("文三路8号", addresses("13814000402").get(0).get("address"));
        // Saving without touching the type keeps the loaded "CORP".
        assertEquals("CORP", addresses("13814000402").get(0).get("addressType"));

        Activity again = Robolectric.buildActivity(AddMyAddressActivity.class, intent).setup().get();
        AppHost.waitFor(() -> text(again, R.id.et_name).equals("周八"));
        AppHost.click(again, "删除地址");
        // The confirm dialog must be answered "是" before the address is deleted.
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        AppHost.waitFor(again::isFinishing);
        assertEquals("地址已删除！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, addresses("13814000402").size());
    }

    @Test
    public void smartFillSplitsAPastedAddressIntoTheFields() {
        AppHost.login("13814000403", "买家", "MAN");
        // Built with no intent, the screen opens as a new address form.
        Activity add = Robolectric.buildActivity(AddMyAddressActivity.class).setup().get();
        // shown as on a device (text measured for real, laid out), so that a view touched from another thread throws
        AppHost.layOut(add);
        // The main looper is idled once the form is laid out, before any text is typed.
        shadowOf(Looper.getMainLooper()).idle();
        // The pasted line holds a name, a phone number and a full address separated by spaces.
        type(add, R.id.zhinengtianxie, "吴九 13814000403 广东省深圳市南山区科技园8号");
        // the parser's worker thread fills the detail address last
        AppHost.waitFor(() -> text(add, R.id.et_detail_address).equals("科技园8号"));
        assertEquals("吴九", text(add, R.id.et_name));
        assertEquals("13814000403", text(add, R.id.et_phone));
        assertEquals("广东省-深圳市-南山区", text(add, R.id.tv_selector_area));
    }
}
