/*
 * Runs the categories tab against the shop server, opening MainEntry through startApp or launch
 * and switching to the tab with rb_classfy. Each test waits on the page text for the category it
 * expects, then lets outstanding replies finish before tapping, because the first load chains a
 * reload of its category. Taps are checked through the next activity intent the main screen
 * started. The tests cover the tab's navigation, a later start's more-categories cell reopening
 * the last chosen category, and a category reply that arrives after the app is destroyed.
 */
package com.bratalio.app.managercoming.fragment;

import static com.bratalio.app.managercoming.AppTesting.launch;
import static com.bratalio.app.managercoming.AppTesting.startApp;
import static com.bratalio.app.managercoming.AppTesting.texts;
import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static com.bratalio.app.managercoming.AppTesting.waitForReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.ServerTesting;
import com.bratalio.app.managercoming.activity.GoodsInfoActivity;
import com.bratalio.app.managercoming.activity.GoodsListActivity;
import com.bratalio.app.managercoming.activity.HomeSerchActivity;
import com.bratalio.app.managercoming.base.MainEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The categories tab: categories, the chosen one's sub-categories and banner, and where each leads. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyFragmentTest extends ServerTesting {

    /**
     * Pops the next started activity, so each call consumes one intent, and fails if the intent is
     * not for the expected screen.
     */
    private static Intent next(MainEntry app, Class<?> screen) {
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), sent.getComponent().getClassName());
        return sent;
    }

    @Test
    public void theTabShowsTheChosenCategoryAndLeadsToItsGoods() {
        MainEntry app = startApp();
        app.findViewById(R.id.rb_classfy).performClick();
        // classify_ll is null until the fragment's view exists, hence the null check inside the
        // wait.
        waitFor("the first category", () -> app.findViewById(R.id.classify_ll) != null
                && texts(app.findViewById(R.id.classify_ll)).contains("食用油"));
        View page = app.findViewById(R.id.classify_ll);
        String shown = texts(page);
        assertTrue(shown, shown.contains("食品生鲜") && shown.contains("数码产品") && shown.contains("水果") && shown.contains("苹果"));

        // the first category's own reload, which the first load chains, before the tap
        waitForReplies();
        ListView left = app.findViewById(R.id.classify_listview);
        // Position 1 is the second category, and the view passed is that row.
        left.performItemClick(left.getChildAt(1), 1, 1);
        waitFor("the second category", () -> texts(page).contains("连衣裙"));
        // The page swaps its content: the second category's names appear and the first category's
        // "食用油" is gone.
        assertTrue(texts(page).contains("男装") && !texts(page).contains("食用油"));

        // its banner opens the goods it shows
        app.findViewById(R.id.recommend_top_img).performClick();
        assertEquals("G1005", next(app, GoodsInfoActivity.class).getStringExtra("code"));

        // the second sub-category's second child: 女装 / 外套
        ListView right = app.findViewById(R.id.recommend_listview);
        GridView children = right.getChildAt(1).findViewById(R.id.recommend_gridview);
        children.performItemClick(children.getChildAt(1), 1, 1);
        // The column id comes from the tapped child's data.
        assertEquals("222", next(app, GoodsListActivity.class).getStringExtra("column_id"));

        EditText box = app.findViewById(R.id.public_title_edit_edt);
        app.findViewById(R.id.glass_img).performClick();
        // With an empty box the glass only shows a prompt, and no search screen is started.
        assertEquals("请输入您要搜索的商品", ShadowToast.getTextOfLatestToast());
        box.setText(" 耳机 ");
        app.findViewById(R.id.glass_img).performClick();
        // Spaces around the word are trimmed before the search screen receives it.
        assertEquals("耳机", next(app, HomeSerchActivity.class).getStringExtra("editview"));
    }

    /**
     * Only the chosen category's row has its marker view visible.
     */
    private static boolean marked(ListView left, int row) {
        return left.getChildAt(row).findViewById(R.id.item_classify_view).getVisibility() == View.VISIBLE;
    }

    @Test
    @Config(qualifiers = "h300dp")
    public void theMoreCellOfANewStartShowsTheLastCategoryWithItsMark() {
        MainEntry first = startApp();
        first.findViewById(R.id.rb_classfy).performClick();
        waitFor("the first category", () -> first.findViewById(R.id.classify_ll) != null
                && texts(first.findViewById(R.id.classify_ll)).contains("食用油"));
        waitForReplies();
        ListView before = first.findViewById(R.id.classify_listview);
        before.performItemClick(before.getChildAt(2), 2, 2);
        waitFor("the third category", () -> texts(first.findViewById(R.id.classify_ll)).contains("电饭煲"));
        // The first activity is finished before the second start, so only the remembered choice
        // links the two.
        first.finish();

        // the app started again; its home page's last cell is 更多分类
        MainEntry app = startApp();
        GridView cells = app.findViewById(R.id.my_main_gridView);
        waitFor("the home page's cells", () -> cells.getCount() > 0);
        int more = cells.getCount() - 1;
        cells.performItemClick(cells.getChildAt(more), more, more);
        waitFor("the third category", () -> app.findViewById(R.id.classify_ll) != null
                && texts(app.findViewById(R.id.classify_ll)).contains("电饭煲"));
        waitForReplies();
        // on this short screen the list scrolls: down to its end and back
        ListView left = app.findViewById(R.id.classify_listview);
        assertTrue(marked(left, 2));
        // On the 300dp-high screen, scrolling out and back recycles the row views. The mark must
        // follow the chosen category: it stays on row 2 and stays off row 0.
        left.scrollListBy(500);
        left.scrollListBy(-500);
        assertTrue(marked(left, 2));
        assertFalse(marked(left, 0));
    }

    /** A category is tapped and the app closed before its reply: the reply is taken without a crash. */
    @Test
    public void closingTheAppWhileACategoryLoads() {
        // launch returns the controller so the test can drive the activity's lifecycle.
        ActivityController<MainEntry> app = launch();
        app.get().findViewById(R.id.rb_classfy).performClick();
        waitFor("the first category", () -> app.get().findViewById(R.id.classify_ll) != null
                && texts(app.get().findViewById(R.id.classify_ll)).contains("食用油"));
        waitForReplies();
        ListView left = app.get().findViewById(R.id.classify_listview);
        left.performItemClick(left.getChildAt(1), 1, 1);
        app.pause().stop().destroy();
        // The reply for the tapped category arrives after destroy. The test passes as long as
        // handling it throws nothing.
        waitForReplies();
    }
}
