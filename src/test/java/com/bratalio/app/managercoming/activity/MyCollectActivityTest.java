/*
 * Drives the collection screen against the running shop server and checks both what the screen
 * shows and what the server kept. The first test walks one session in order: load three collects,
 * open one, enter edit mode, try an empty delete, delete one ticked row, then select all and
 * delete the rest. The second seeds eleven collects for another user so the list needs two pages.
 * It then checks that a pull made while the server is down ends with a toast, and that the next
 * pull still brings page 2.
 */
package com.bratalio.app.managercoming.activity;

import static com.bratalio.app.managercoming.AppTesting.texts;
import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static com.bratalio.app.managercoming.activity.OrderTesting.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.ServerTesting;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;
import com.bratalio.app.managercoming.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** My collection (opened from the me tab with no extras): the list, editing, ticking and deleting. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest extends ServerTesting {

    @Test
    public void ticksAreDeletedAndTheRestStays() throws Exception {
        AccountTesting.signIn("13800000000", "123456");
        MyCollectActivity mine = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        View root = mine.getWindow().getDecorView();
        // The pull-to-refresh wrapper holds the real GridView; its children are the rows that are
        // laid out, so getChildCount counts the collects on screen.
        GridView list = ((com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView)
                mine.findViewById(R.id.my_collect_listview)).getRefreshableView();
        // The list arrives from the server after setup returns, so each check that depends on it
        // polls with waitFor instead of asserting at once.
        waitFor("the list", () -> list.getChildCount() == 3);
        String shown = texts(root);
        // "(3)" is the collect count shown with the list, and 编辑 is the label of the edit switch
        // outside edit mode.
        assertTrue(shown, shown.contains("(3)") && shown.contains("冰丝凉席 1.8米") && shown.contains("蓝牙耳机") && shown.contains("编辑"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), detail.getComponent().getClassName());
        // The goods code travels under the "code" extra; G1099 is the goods of the first row.
        assertEquals("G1099", detail.getStringExtra("code"));

        mine.findViewById(R.id.my_collect_edit_txt).performClick();
        assertTrue(texts(root).contains("完成"));
        // With nothing ticked, delete answers only with a toast and the list keeps its three rows.
        mine.findViewById(R.id.my_collect_delete_btn).performClick();
        assertEquals("请选择要删除的收藏商品", ShadowToast.getTextOfLatestToast());
        // Ticks the second row, which the later check shows is the 蓝牙耳机 collect.
        list.getChildAt(1).findViewById(R.id.collect_good_cbox).performClick();
        mine.findViewById(R.id.my_collect_delete_btn).performClick();
        waitFor("two left", () -> texts(root).contains("(2)") && list.getChildCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The label back at 编辑 shows that a finished delete leaves edit mode, which is why edit is
        // tapped again before select all.
        assertTrue(!texts(root).contains("蓝牙耳机") && texts(root).contains("编辑"));
        // Checks the server side too, so a row removed only on screen would fail here;
        // ShopServer.start() is used to reach the running server's state.
        assertEquals(2, ShopServer.start().state().recordsOf("collects", "1001").size());

        mine.findViewById(R.id.my_collect_edit_txt).performClick();
        mine.findViewById(R.id.my_collect_allcheck_cb).performClick();
        mine.findViewById(R.id.my_collect_delete_btn).performClick();
        // With nothing left, the my_collect_q_rl placeholder becomes visible.
        waitFor("none left", () -> mine.findViewById(R.id.my_collect_q_rl).isShown());
        assertTrue(texts(root).contains("(0)"));
    }

    /** Signs in the user without collects and collects eleven goods: one page and one more. */
    private static void elevenCollects() throws Exception {
        String token = AccountTesting.signIn("13600000003", "123456");
        for (int i = 1; i <= 11; i++) {
            // Posts codes G1001 to G1011, eleven collects, so a page of ten leaves one for page 2.
            AccountTesting.post("wap_inter/member/add_collect", "userid", "1003", "token", token, "code", "G" + (1000 + i));
        }
    }

    @Test
    public void aPullThatFailsIsToldAndTheNextPullBringsItsPage() throws Exception {
        elevenCollects();
        MyCollectActivity mine = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        PullToRefreshGridView grid = mine.findViewById(R.id.my_collect_listview);
        waitFor("page 1", () -> rows(grid) == 10);
        // Stopping the server makes the next pull fail at the network.
        ShopServer.start().stop();
        grid.setRefreshing(true);
        waitFor("the failed pull to end", () -> !grid.isRefreshing());
        assertEquals(Utils.strGetDataFial, ShadowToast.getTextOfLatestToast());
        ShopServer.start();
        // Signs in and posts the collects again against the restarted server before the next pull.
        elevenCollects();
        grid.setRefreshing(true);
        // Eleven rows, not ten, means the failed pull did not use up page 2.
        waitFor("page 2", () -> rows(grid) == 11 && !grid.isRefreshing());
    }
}
