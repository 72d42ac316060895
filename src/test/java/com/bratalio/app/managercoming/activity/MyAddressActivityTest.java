/*
 * Exercises the address screens against the local shop server. The list screen sets the default,
 * deletes, and hands an address back to checkout. The add screen checks its fields in order and
 * picks location and area. The edit screen loads the saved values and keeps the changed ones.
 * Helpers tap the location row and relay the picker's result by hand. They choose area names level
 * by level in the popup that `picker` finds as the application's latest. Failure tests stop the
 * server or swap `MyApplication.apiService`, and restore it in `finally`. After a server restart
 * the old sign-in fails, so `signIn` is called again.
 */
package com.bratalio.app.managercoming.activity;

import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static com.bratalio.app.managercoming.AppTesting.waitForReplies;
import static com.bratalio.app.managercoming.activity.AccountTesting.post;
import static com.bratalio.app.managercoming.activity.OrderTesting.record;
import static com.bratalio.app.managercoming.activity.OrderTesting.records;
import static com.bratalio.app.managercoming.activity.OrderTesting.signIn;
import static com.bratalio.app.managercoming.activity.OrderTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.EditText;
import android.view.View;

import com.bratalio.app.managercoming.AppTesting;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.service.APIService;
import com.bratalio.app.managercoming.ServerTesting;
import com.google.gson.JsonObject;
import com.bratalio.app.managercoming.info.ChooseAreaDataInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MyAddressActivityTest extends ServerTesting {

    @Test
    public void theListSetsTheDefaultDeletesAndHandsAnAddressBackToCheckout() throws Exception {
        String token = signIn();
        // Adds a non-default address for user 1001 straight through the API, so the list holds one
        // more row than the seed.
        post("wap_inter/member/add_address", "userid", "1001", "token", token, "lng", "123.43", "lat", "41.80",
                "is_default", "0", "province", "21", "city", "2101", "area", "210102", "consignee", "李华",
                "mobile", "13900000000", "detail", "中华路8号");
        // `n` counts user 1001's addresses after the add; the new one is expected as the last row.
        long n = records("addresses").stream().filter(o -> o.get("userid").getAsString().equals("1001")).count();
        // The `address` extra "order" puts the list in checkout mode, where tapping a row returns
        // it.
        Intent intent = new Intent().putExtra("address", "order");
        MyAddressActivity a = Robolectric.buildActivity(MyAddressActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.my_address_listview);
        waitFor("the addresses", () -> list.getAdapter() != null && list.getAdapter().getCount() == n);
        // The row shows province, city and area names, each with its suffix, then the detail,
        // joined by single spaces.
        assertEquals("辽宁省 沈阳市 和平区 中华路8号", text(list.getAdapter().getView((int) n - 1, null, list), R.id.address_info_txt));

        list.getAdapter().getView((int) n - 1, null, list).findViewById(R.id.address_cb).performClick();
        // Making the new address the default also clears the default on the seeded address 7001.
        waitFor("the new default", () -> record("addresses", "consignee", "李华").get("is_default").getAsString().equals("1"));
        assertEquals("0", record("addresses", "id", "7001").get("is_default").getAsString());

        list.getAdapter().getView((int) n - 1, null, list).findViewById(R.id.address_delete_txt).performClick();
        // Deleting asks for confirmation; the positive button sends the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the delete", () -> record("addresses", "consignee", "李华") == null && list.getAdapter().getCount() == n - 1);

        list.getAdapter().getView(0, null, list).findViewById(R.id.address_rl).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Checkout mode finishes with RESULT_OK and passes the chosen address's id and phone back.
        assertEquals("7001", shadowOf(a).getResultIntent().getStringExtra("adrId"));
        assertEquals("13800000000", shadowOf(a).getResultIntent().getStringExtra("adrmobile"));
    }

    /** Taps the location row and confirms the location stand-in's fix in the picker. */
    private static void locate(Activity a) {
        a.findViewById(R.id.add_address_location_rl).performClick();
        // The location row starts the picker for a result; the test builds the picker from that
        // same intent.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        AddAddressLoaction picker = Robolectric.buildActivity(AddAddressLoaction.class, asked.intent).setup().get();
        waitFor("the fix", () -> text(picker.getWindow().getDecorView(), R.id.location_state_txt).equals("定位成功"));
        picker.findViewById(R.id.location_sure_btn).performClick();
        // Robolectric does not route the picker's result between separately built activities, so
        // it is fed to `a` by hand.
        shadowOf(a).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("已定位", text(a.getWindow().getDecorView(), R.id.textLocation));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String save(Activity a) {
        a.findViewById(R.id.add_address_save_btn).performClick();
        // Returns the latest toast, which is whatever was shown last if the save shows none.
        return ShadowToast.getTextOfLatestToast();
    }

    private static PopupWindow picker() {
        // The application's latest popup may be an earlier, closed one, so callers also check
        // `isShowing` or compare with the previous window.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Picks each name in turn in the area picker that is open or opening. */
    private static void pick(String... names) {
        for (String name : names) {
            // Each level's list comes from a server call, so the wait lasts until a popup is
            // showing.
            waitFor(name, () -> picker() != null && picker().isShowing());
            ListView areas = picker().getContentView().findViewById(R.id.choose_window_listview);
            for (int i = 0; i < areas.getAdapter().getCount(); i++) {
                // A row is matched by its item's name; clicking it asks for the next level.
                if (((ChooseAreaDataInfo) areas.getAdapter().getItem(i)).getName().equals(name)) {
                    View row = areas.getAdapter().getView(i, null, areas);
                    areas.performItemClick(row, i, i);
                }
            }
        }
    }

    /** A picker step whose call fails, then a call that meets an old sign-in: the row can be tapped again and starts at the province. */
    @Test
    public void anAreaCallThatFailsLeavesTheRowToPickAgain() throws Exception {
        signIn();
        AddAddressActivity a = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        View row = a.findViewById(R.id.add_address_area_rl);
        // Opens the area picker at the province level.
        row.performClick();
        waitFor("the provinces", () -> picker() != null && picker().isShowing());
        ShopServer.start().stop();
        // With the server stopped, picking a province fails the city call.
        pick("吉林");
        // Waits out pending replies so the failure has been handled before the row is checked.
        waitForReplies();
        // The failed call leaves the area row enabled so it can be tapped again.
        assertTrue(row.isEnabled());
        ShopServer.start();
        row.performClick();
        // After the restart, the call meets an old sign-in and the screen sends the user to login.
        waitFor("the login", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(LogInActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(row.isEnabled());

        // Signing in again lets the picker run through all three levels from the province.
        signIn();
        row.performClick();
        pick("吉林", "长春", "朝阳区");
        // The picked names are joined by two spaces each.
        assertEquals("吉林  长春  朝阳区", text(a.getWindow().getDecorView(), R.id.add_address_area_txt));
    }

    @Test
    public void anAddressIsAddedFieldByFieldWithItsAreaPickedLevelByLevel() throws Exception {
        signIn();
        AddAddressActivity a = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        // Validation order starts with the location, before any field.
        assertEquals("请定位您的当前位置", save(a));
        locate(a);
        // Locating fills the detail field with the located province and city names.
        assertEquals("吉林长春", ((EditText) a.findViewById(R.id.add_address_info_edt)).getText().toString());
        assertEquals("请填写用户名", save(a));
        type(a, R.id.add_address_username_edt, "张三");
        type(a, R.id.add_address_userphone_edt, "1381111");
        // A seven-digit number is refused; the eleven-digit one passes.
        assertEquals("请正确填写手机号码", save(a));
        type(a, R.id.add_address_userphone_edt, "13811112222");
        assertEquals("请选择所在地区", save(a));

        a.findViewById(R.id.add_address_area_rl).performClick();
        pick("吉林", "长春", "朝阳区");
        assertEquals("吉林  长春  朝阳区", text(a.getWindow().getDecorView(), R.id.add_address_area_txt));
        type(a, R.id.add_address_info_edt, "");
        // An emptied detail field is refused after the area is set.
        assertEquals("请填写地址详情,以便准确发货", save(a));
        type(a, R.id.add_address_info_edt, "人民大街200号");
        // The toggle makes the new address the default, as the saved `is_default` "1" shows.
        a.findViewById(R.id.add_address_tbtn).performClick();
        // `callsTo(NO_SERVER)` installs a service that cannot reach the server and returns the
        // previous one, which `finally` puts back.
        APIService served = AppTesting.callsTo(AppTesting.NO_SERVER);
        try {
            save(a);
            waitFor("the failed save", () -> "地址添加失败,请稍候重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            MyApplication.apiService = served;
        }
        save(a);
        waitFor("the save", a::isFinishing);
        assertEquals("地址添加成功", ShadowToast.getTextOfLatestToast());

        JsonObject added = record("addresses", "consignee", "张三");
        // The saved address uses the full names with their province, city and area suffixes,
        // though the picker rows lack them.
        assertEquals("吉林省 长春市 朝阳区", added.get("address").getAsString());
        assertEquals("1", added.get("is_default").getAsString());
        // The coordinates come from the location step, so only their leading digits are checked.
        assertTrue(added.get("_lat").getAsString().startsWith("43.9"));
        assertTrue(added.get("_lng").getAsString().startsWith("125.3"));
        assertEquals("0", record("addresses", "id", "7001").get("is_default").getAsString());
    }

    @Test
    public void anEditShowsTheSavedValuesAndKeepsTheChangedOnes() throws Exception {
        signIn();
        Intent intent = new Intent().putExtra("id", "7001");
        EditAddressActivity e = Robolectric.buildActivity(EditAddressActivity.class, intent).setup().get();
        // The saved values load asynchronously; the consignee name marks that they have arrived.
        waitFor("the address", () -> text(e.getWindow().getDecorView(), R.id.add_address_username_edt).equals("王小明"));
        assertEquals("吉林省 长春市 朝阳区", text(e.getWindow().getDecorView(), R.id.add_address_area_txt));
        // The edit is saved after a new location step.
        locate(e);
        type(e, R.id.add_address_username_edt, "王大明");
        type(e, R.id.add_address_info_edt, "人民大街101号");
        save(e);
        waitFor("the save", e::isFinishing);
        JsonObject kept = record("addresses", "id", "7001");
        assertEquals("王大明", kept.get("consignee").getAsString());
        assertEquals("人民大街101号", kept.get("detail").getAsString());
        // Fields not touched keep their saved values: the area and the mobile number.
        assertEquals("吉林省 长春市 朝阳区", kept.get("address").getAsString());
        assertEquals("13800000000", kept.get("mobile").getAsString());
    }


    /** In each window the area picker opens after the given one, taps that level's name. */
    private static void pickAreas(PopupWindow before, String... names) {
        for (String name : names) {
            // Copies the previous window into an effectively final local for the lambda.
            PopupWindow last = before;
            // Waits for a window other than the previous one, so each level reads its own new
            // popup.
            waitFor(name, () -> picker() != last);
            before = picker();
            ListView areas = before.getContentView().findViewById(R.id.choose_window_listview);
            for (int i = 0; i < areas.getAdapter().getCount(); i++) {
                if (((ChooseAreaDataInfo) areas.getAdapter().getItem(i)).getName().equals(name)) {
                    areas.performItemClick(areas.getAdapter().getView(i, null, areas), i, i);
                }
            }
        }
    }

    @Test
    public void anEditTellsOfAFailedSaveAndPicksTheAreaAgainAfterAFailedCityList() throws Exception {
        signIn();
        EditAddressActivity e = Robolectric.buildActivity(EditAddressActivity.class, new Intent().putExtra("id", "7001")).setup().get();
        waitFor("the address", () -> text(e.getWindow().getDecorView(), R.id.add_address_username_edt).equals("王小明"));
        locate(e);
        // Remembers the popup that was latest before opening, possibly none, so the wait can tell
        // the province window apart from it.
        PopupWindow none = picker();
        e.findViewById(R.id.add_address_area_rl).performClick();
        waitFor("the provinces", () -> picker() != none);
        ShopServer.start().stop();
        try {
            // The province pick fails its city call with the server down.
            pickAreas(none, "吉林");
            waitForReplies();
            save(e);
            // A save while the server is down shows the edit screen's save-failed toast.
            waitFor("the failed save", () -> "保存失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The server is restarted even if the checks fail, so later tests find it running.
            ShopServer.start();
        }
        // The restart loses the sign-in, so the user signs in again before picking.
        signIn();
        // The province window from the failed attempt becomes the "previous" one, so the next wait
        // needs a freshly opened picker.
        PopupWindow failed = picker();
        e.findViewById(R.id.add_address_area_rl).performClick();
        pickAreas(failed, "辽宁", "沈阳", "和平区");
        // The area row now shows the newly picked names.
        assertEquals("辽宁  沈阳  和平区", text(e.getWindow().getDecorView(), R.id.add_address_area_txt));
    }
}
