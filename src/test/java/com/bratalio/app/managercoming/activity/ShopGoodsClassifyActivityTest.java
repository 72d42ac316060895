/*
 * Opens a store through ShopInfoActivityTest.openStore, follows its category button into
 * ShopGoodsClassifyActivity, then goes into ShopGoodsListActivity by a sub-category, checking what
 * each adapter holds and which intents start. The category list on the left switches the
 * sub-category list on the right, and each sub-category row has its own grid whose cells open the
 * goods list. The second test puts more goods under column 111 so the goods list needs two pages
 * of four. It fails the request for the second page by pointing MyApplication.apiService at
 * AppTesting.NO_SERVER, then restores the service and pulls again.
 */
package com.bratalio.app.managercoming.activity;

import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static com.bratalio.app.managercoming.AppTesting.waitForReplies;
import static com.bratalio.app.managercoming.activity.OrderTesting.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.bratalio.app.managercoming.AppTesting;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.ServerTesting;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.ShopGoodsClassifySonInfo;
import com.bratalio.app.managercoming.info.ShopGoodsListDataInfo;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;
import com.bratalio.app.managercoming.service.APIService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import shopserver.ShopServer;

/** The store's categories, then one sub-category's goods, opened from the store home's button. */
@RunWith(RobolectricTestRunner.class)
public class ShopGoodsClassifyActivityTest extends ServerTesting {

    @SuppressWarnings("unchecked")
    private static String sub(ListView subs, int row) {
        // The sub-category adapter's items are map entries, and the name is read from the entry's
        // value.
        return ((Map.Entry<String, ShopGoodsClassifySonInfo>) subs.getAdapter().getItem(row)).getValue().getName();
    }

    @Test
    public void aCategoryThenASubCategoryListsTheStoresGoods() {
        ShopInfoActivity shop = ShopInfoActivityTest.openStore("1");
        shop.findViewById(R.id.honeyClassfi).performClick();
        Intent sent = shadowOf(shop).getNextStartedActivity();
        ShopGoodsClassifyActivity classify = Robolectric.buildActivity(ShopGoodsClassifyActivity.class, sent).setup().get();
        ListView categories = classify.findViewById(R.id.shop_classify_listview);
        ListView subs = classify.findViewById(R.id.shop_classify_fragment_listview);
        waitFor("the store's categories", () -> categories.getAdapter() != null && subs.getAdapter() != null);
        // The store's goods fall under two categories only, so just those two are listed.
        assertEquals("only the categories holding the store's goods", 2, categories.getAdapter().getCount());
        assertEquals("水果", sub(subs, 0));
        assertEquals("粮油", sub(subs, 1));

        // The top image opens the general goods list for column 111.
        classify.findViewById(R.id.shop_classify_top_img).performClick();
        Intent banner = shadowOf(classify).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("111", banner.getStringExtra("column_id"));

        // Clicks the second category by position and id. Its sub-categories replace the first
        // category's.
        categories.performItemClick(null, 1, 1);
        waitFor("the second category's sub-categories", () -> "厨房电器".equals(sub(subs, 0)));
        // Builds the first sub-category row and clicks its grid's first cell, which is how a
        // sub-category opens its goods.
        View row = subs.getAdapter().getView(0, null, subs);
        ((GridView) row.findViewById(R.id.recommend_gridview)).performItemClick(null, 0, 0);
        Intent open = shadowOf(classify).getNextStartedActivity();
        assertEquals(ShopGoodsListActivity.class.getName(), open.getComponent().getClassName());

        ShopGoodsListActivity list = Robolectric.buildActivity(ShopGoodsListActivity.class, open).setup().get();
        PullToRefreshGridView grid = list.findViewById(R.id.shop_goodslist_gridview);
        waitFor("the sub-category's goods", () -> grid.getRefreshableView().getAdapter() != null);
        // Only G1008 falls in that sub-category, one row in the grid.
        assertEquals(1, grid.getRefreshableView().getAdapter().getCount());
        assertEquals("G1008", ((ShopGoodsListDataInfo) grid.getRefreshableView().getAdapter().getItem(0)).getCode());
        // With everything already loaded, a pull shows the "数据加载完成" toast at once.
        grid.setRefreshing(true);
        assertEquals("数据加载完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPageLostOnTheNetworkComesWithTheNextPull() {
        // three more of store 1's goods under 苹果 (111): five, more than the page of four
        for (String code : new String[]{"G1002", "G1014", "G1003"}) {
            ShopServer.start().state().goods(code).addProperty("column", "111");
        }
        ShopInfoActivity shop = ShopInfoActivityTest.openStore("1");
        shop.findViewById(R.id.honeyClassfi).performClick();
        ShopGoodsClassifyActivity classify = Robolectric.buildActivity(ShopGoodsClassifyActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        ListView subs = classify.findViewById(R.id.shop_classify_fragment_listview);
        waitFor("the sub-categories", () -> subs.getAdapter() != null);
        ((GridView) subs.getAdapter().getView(0, null, subs).findViewById(R.id.recommend_gridview)).performItemClick(null, 0, 0);
        Intent open = shadowOf(classify).getNextStartedActivity();
        // The sub-category's id 111 travels to the goods list as stateId.
        assertEquals("111", open.getExtras().getString("stateId"));
        PullToRefreshGridView grid = Robolectric.buildActivity(ShopGoodsListActivity.class, open).setup().get()
                .findViewById(R.id.shop_goodslist_gridview);
        // Five goods with pages of four put four rows in the first page.
        waitFor("page 1", () -> rows(grid) == 4);

        // The pull for page 2 goes nowhere. Waiting for the replies lets it fail before the real
        // service is put back.
        APIService served = AppTesting.callsTo(AppTesting.NO_SERVER);
        grid.setRefreshing(true);
        waitForReplies();
        MyApplication.apiService = served;
        grid.setRefreshing(true);
        // The next pull loads the page that was lost rather than skipping it, so the grid reaches
        // all five rows.
        waitFor("page 2", () -> rows(grid) == 5);
    }
}
