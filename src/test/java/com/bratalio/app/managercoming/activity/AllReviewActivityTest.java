/*
 * Opens the all-reviews screen for goods G1001 and reads the grid through its adapter, turning
 * each row into its review's score. The first test checks the first page of five, the counts on
 * the five tabs, the paging to all seven reviews with the end-of-list message, each filter and the
 * picture popup. The second test checks that a pull ends when the network drops or the server is
 * down, and that the page that failed comes on the next pull.
 */
package com.bratalio.app.managercoming.activity;

import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.ServerTesting;
import com.bratalio.app.managercoming.info.AllReviewDataInfo;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;
import com.bratalio.app.managercoming.widget.ShowImagePopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import java.util.ArrayList;
import java.util.List;

/** All reviews of a goods, as its detail opens them: five filters, pages, a picture. */
@RunWith(RobolectricTestRunner.class)
public class AllReviewActivityTest extends ServerTesting {

    /**
     * The scores in adapter order; with no adapter yet this is an empty list, so a wait can poll
     * before the first reply.
     */
    private static List<Integer> scores(PullToRefreshGridView grid) {
        List<Integer> out = new ArrayList<>();
        ListAdapter a = grid.getRefreshableView().getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.add(((AllReviewDataInfo) a.getItem(i)).getScore());
        }
        return out;
    }

    private static String text(AllReviewActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theFiveTabsFilterAndPage() {
        Intent sent = new Intent(RuntimeEnvironment.getApplication(), AllReviewActivity.class).putExtra("code", "G1001");
        AllReviewActivity all = Robolectric.buildActivity(AllReviewActivity.class, sent).setup().get();
        PullToRefreshGridView grid = all.findViewById(R.id.all_review_listview);
        // The seven reviews come in pages of five: five now and two on the next page.
        waitFor("page 1", () -> scores(grid).size() == 5);
        assertEquals("newest first", List.of(1, 5, 2, 3, 4), scores(grid));
        // The counts on the all, good, middle, bad and picture tabs, in that order; good 4 plus
        // middle 1 plus bad 2 make the 7.
        assertEquals("7 4 1 2 2", text(all, R.id.all_review_num_txt) + " " + text(all, R.id.all_goodreview_num_txt) + " "
                + text(all, R.id.all_midreview_num_txt) + " " + text(all, R.id.all_badreview_num_txt) + " "
                + text(all, R.id.all_showreview_num_txt));
        // A refresh started here asks for the next page, which holds the last two reviews.
        grid.setRefreshing(true);
        waitFor("page 2", () -> scores(grid).size() == 7 && !grid.isRefreshing());
        // With all seven shown, no call is made. The toast and the end of the pull are checked
        // without a wait, so both must happen within this call.
        grid.setRefreshing(true);
        assertEquals("已经是全部评论", ShadowToast.getTextOfLatestToast());
        assertFalse(grid.isRefreshing());

        // Each filter replaces the rows rather than adding to them, which the exact list
        // comparisons below prove.
        all.findViewById(R.id.all_goodreview_rl).performClick();
        waitFor("the good ones", () -> scores(grid).equals(List.of(5, 4, 5, 5)));
        all.findViewById(R.id.all_midreview_rl).performClick();
        waitFor("the middle one", () -> scores(grid).equals(List.of(3)));
        all.findViewById(R.id.all_badreview_rl).performClick();
        waitFor("the bad ones", () -> scores(grid).equals(List.of(1, 2)));
        all.findViewById(R.id.all_showreview_rl).performClick();
        waitFor("those with pictures", () -> scores(grid).equals(List.of(2, 5)));

        // Row 1 of the picture filter is the score-5 review; the click goes to the second picture
        // in its grid.
        GridView pictures = grid.getRefreshableView().getChildAt(1).findViewById(R.id.review_gridview);
        pictures.getChildAt(1).findViewById(R.id.review_gridview_item_img).performClick();
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(shown instanceof ShowImagePopupWindow && shown.isShowing());
    }

    /** A reply that meets the network gone ends the pull; a pull whose page fails ends, and the next pull brings that page. */
    @Test
    public void aPageThatDidNotComeIsAskedForAgain() {
        Intent sent = new Intent(RuntimeEnvironment.getApplication(), AllReviewActivity.class).putExtra("code", "G1001");
        AllReviewActivity all = Robolectric.buildActivity(AllReviewActivity.class, sent).setup().get();
        PullToRefreshGridView grid = all.findViewById(R.id.all_review_listview);
        waitFor("page 1", () -> scores(grid).size() == 5);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the network can be brought back after it is taken away below.
        NetworkInfo online = cm.getActiveNetworkInfo();
        grid.setRefreshing(true);
        // The network goes before the looper handles the reply, so the reply is handled with no
        // network.
        shadowOf(cm).setActiveNetworkInfo(null);
        waitFor("the offline panel", () -> all.findViewById(R.id.all_review_q_rl).getVisibility() == View.VISIBLE);
        assertFalse(grid.isRefreshing());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Tapping the offline panel asks for page 1 again and shows the grid once more.
        all.findViewById(R.id.all_review_rl).performClick();
        waitFor("page 1 again", () -> scores(grid).size() == 5 && grid.getVisibility() == View.VISIBLE);

        // With the server down, the pull for page 2 fails but must still end.
        ShopServer.start().stop();
        grid.setRefreshing(true);
        waitFor("the failed pull to end", () -> !grid.isRefreshing());
        ShopServer.start();
        grid.setRefreshing(true);
        // Page 2 comes, so the failed pull did not count the page as loaded.
        waitFor("page 2", () -> scores(grid).size() == 7 && !grid.isRefreshing());
    }
}
