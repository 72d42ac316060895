/*
 * Drives the order review screen under Robolectric against the local shop server. Each test signs
 * in, opens UserReviewActivity with an "orderId" extra, waits for its goods rows, then fills or
 * taps slots inside those rows. A photo reaches a row in one of two ways: the album path runs a
 * real AlbumActivity and feeds its result intent back with receiveResult, and the camera path
 * feeds back a bitmap under "data". After a submit the test reads the server's order and review
 * records, and the comments endpoint, to confirm what was stored and shown. The Photos provider
 * answers the album's media query with one image.
 */
package com.bratalio.app.managercoming.activity;

import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static com.bratalio.app.managercoming.AppTesting.waitForReplies;
import static com.bratalio.app.managercoming.activity.AccountTesting.post;
import static com.bratalio.app.managercoming.activity.OrderTesting.record;
import static com.bratalio.app.managercoming.activity.OrderTesting.records;
import static com.bratalio.app.managercoming.activity.OrderTesting.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.photoUpLoad.activity.AlbumActivity;
import com.bratalio.app.managercoming.photoUpLoad.activity.GalleryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import shopserver.ShopServer;

/**
 * The review form goes to the server's TLS port, served by the JDK's own TLS: Conscrypt stays out, and the
 * server starts inside the tests, once Robolectric has taken Conscrypt away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UserReviewActivityTest {

    /** The device's media store, holding one photo. */
    public static class Photos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Every argument is ignored, so any query the album makes gets the same one-row cursor.
         * The album test's wait for an adapter count of exactly 1 rests on this.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data"});
            // The path is relative to the test's working directory and is made absolute here,
            // since the "_data" column is read as a full file path.
            c.addRow(new Object[]{"1", new File("stubs/server/img/blue.png").getAbsolutePath()});
            return c;
        }

        /**
         * The provider only serves reads: a type lookup gives null, and insert, delete and update
         * change nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Runs once after every test in the class. The tests start the server themselves, in open or
     * directly, so this is the one place it is stopped.
     */
    @AfterClass
    public static void stopServer() {
        ShopServer.start().stop();
    }

    /** The review screen as the order screens open it, once its goods rows are shown. */
    private static UserReviewActivity open(String orderId, int goods) throws Exception {
        // The server must be up before setup, because the goods rows that the wait below counts
        // are filled from its reply.
        ShopServer.start();
        signIn();
        // The permission is granted before the activity is built. Robolectric starts with
        // permissions denied, and the photo flows below run with it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent().putExtra("orderId", orderId);
        // setup() drives create, start, resume and visible, so the list can lay out its rows once
        // the adapter fills.
        UserReviewActivity a = Robolectric.buildActivity(UserReviewActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.user_review_listview);
        // The wait compares the row count exactly with goods. For example, order 3011 yields 2
        // rows.
        waitFor("the goods", () -> list.getChildCount() == goods);
        return a;
    }

    /**
     * getChildAt sees only rows that are laid out, so the row must be on screen. The tall 1280dp
     * qualifier keeps that true for these orders.
     */
    private static View slot(Activity a, int row, int id) {
        return ((ListView) a.findViewById(R.id.user_review_listview)).getChildAt(row).findViewById(id);
    }

    /** Taps a row's add slot and then the popup's button. */
    private static ShadowActivity.IntentForResult pick(Activity a, int row, int button) {
        // The add slot's click shows a popup, which the latest-popup lookup on the next line then
        // finds.
        slot(a, row, R.id.imgAdd00).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(button).performClick();
        // The popup button starts an activity for result. Its recorded intent is returned so the
        // caller can answer it with receiveResult, which matches on that intent.
        return shadowOf(a).getNextStartedActivityForResult();
    }

    private static void takePhoto(Activity a, int row) {
        ShadowActivity.IntentForResult camera = pick(a, row, R.id.item_popupwindows_camera);
        // A blank 60x60 ARGB bitmap under "data" is enough for the screen to fill a slot.
        Bitmap shot = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", shot));
    }

    @Test
    public void aReviewWithAlbumAndCameraPhotosIsStoredAndShownWithTheGoods() throws Exception {
        // Registering under the "media" authority routes the album's media store queries to
        // Photos.
        Robolectric.setupContentProvider(Photos.class, "media");
        UserReviewActivity a = open("3011", 2);

        ShadowActivity.IntentForResult album = pick(a, 0, R.id.item_popupwindows_Photo);
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        // The album is built from the exact intent the review screen sent, so it sees any extras
        // that screen set.
        AlbumActivity picker = Robolectric.buildActivity(AlbumActivity.class, album.intent).setup().get();
        android.widget.GridView grid = picker.findViewById(R.id.album_gridview);
        // The grid fills asynchronously, so the test waits until the single row from Photos is in
        // the adapter.
        waitFor("the album", () -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        picker.findViewById(R.id.album_ok_txt).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent back = shadowOf(picker).getResultIntent();
        // The position is 0 because the album was opened from row 0, and row 0 is where the photo
        // is expected below.
        assertEquals(0, back.getIntExtra("listViewSelectPosition", -1));
        shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, back);
        takePhoto(a, 1);
        // imgAdd01 showing in a row marks one photo added there. imgAdd02 staying GONE in row 0
        // shows that the album added exactly one.
        waitFor("the photos", () -> slot(a, 0, R.id.imgAdd01).isShown() && slot(a, 1, R.id.imgAdd01).isShown());
        assertEquals(View.GONE, slot(a, 0, R.id.imgAdd02).getVisibility());

        ((RatingBar) slot(a, 0, R.id.item_ur_ratingbar)).setRating(4);
        ((EditText) slot(a, 0, R.id.item_ur_edt)).setText("很新鲜,很甜");
        ((EditText) slot(a, 1, R.id.item_ur_edt)).setText("包装很好");
        a.findViewById(R.id.user_review_commit_btn).performClick();
        // A successful submit finishes the screen, so isFinishing is the sign that the server has
        // answered.
        waitFor("the submit", a::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        // An evaluate_state of "1" marks the order as reviewed.
        assertEquals("1", record("orders", "order_id", "3011").get("evaluate_state").getAsString());
        // G1001 is row 0's goods, so it carries the rating of 4 and the album photo.
        JsonObject apple = record("reviews", "_goods", "G1001");
        assertEquals("很新鲜,很甜", apple.get("content").getAsString());
        assertEquals(4, apple.get("score").getAsInt());
        JsonArray images = apple.getAsJsonArray("images");
        assertEquals(1, images.size());
        // The stored image reference must be one the server recognises as an image, so the upload
        // itself arrived, not just a name.
        assertTrue(ShopServer.start().state().isImage(images.get(0).getAsJsonObject().get("image").getAsString()));
        // G1004 is row 1's goods, and its single image is the camera shot.
        assertEquals(1, record("reviews", "_goods", "G1004").getAsJsonArray("images").size());

        // Page 1 of all G1001 comments must list the new review first.
        JsonObject shown = post("wap_inter/comments", "code", "G1001", "page", "1", "commerts", "all")
                .getAsJsonObject("comment").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("很新鲜,很甜", shown.get("content").getAsString());
    }

    @Test
    public void submittingWithNothingWrittenGivesTheScreensMessage() throws Exception {
        UserReviewActivity a = open("3010", 1);
        // The count is taken before the tap, so the check below shows that nothing was posted.
        int before = records("reviews").size();
        a.findViewById(R.id.user_review_commit_btn).performClick();
        // This is asserted with no wait, so the empty-content check runs on the main thread before
        // any request is made.
        assertEquals("评价内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, records("reviews").size());
    }

    /** An order whose goods aren't given (it can't be reviewed): submit asks for the review, and back leaves. */
    @Test
    public void withoutTheGoodsSubmitAsksForTheReviewAndBackLeaves() throws Exception {
        ShopServer.start();
        signIn();
        UserReviewActivity a = Robolectric.buildActivity(UserReviewActivity.class, new Intent().putExtra("orderId", "3018")).setup().get();
        // No goods wait is possible here because order 3018 yields no rows. Instead, the order
        // request is allowed to settle.
        waitForReplies();
        a.findViewById(R.id.user_review_commit_btn).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // The loading panel stays hidden, so the refused submit started no request.
        assertFalse(a.findViewById(R.id.relativeLayoutLoading).isShown());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void theGalleryDropsAChosenPhoto() throws Exception {
        // Order 3009 has one goods row.
        UserReviewActivity a = open("3009", 1);
        takePhoto(a, 0);
        waitFor("the photo", () -> slot(a, 0, R.id.imgAdd01).isShown());
        // Once the slot holds a photo, its click starts GalleryActivity for result instead of
        // showing the popup.
        slot(a, 0, R.id.imgAdd00).performClick();
        ShadowActivity.IntentForResult look = shadowOf(a).getNextStartedActivityForResult();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, look.intent).setup().get();
        gallery.findViewById(R.id.gallery_delete_txt).performClick();
        assertTrue(gallery.isFinishing());
        // The gallery's own result intent is passed back as the screen's result, so the screen
        // removes the deleted photo.
        shadowOf(a).receiveResult(look.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        waitFor("the empty slots", () -> !slot(a, 0, R.id.imgAdd01).isShown());
    }
}
