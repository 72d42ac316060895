/*
 * Tests the profile screens: a picture from the gallery or the camera that is cropped, uploaded
 * and shown, the storage permission request, the nickname and the real-name record. Before each
 * test ShopServer is started, the phone account is signed in and MediaStoreProvider is registered;
 * after each, the server is stopped. profile opens UserEditActivity and loaded waits for the
 * account's nickname, while cropAndUpload answers the crop request and waits for the upload. What
 * was saved is read back from the server's record for user 1001 through user.
 */
package com.bratalio.app.managercoming.activity;

import static com.bratalio.app.managercoming.AppTesting.startApp;
import static com.bratalio.app.managercoming.AppTesting.texts;
import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static com.bratalio.app.managercoming.AppTesting.waitForReplies;
import static com.bratalio.app.managercoming.activity.AccountTesting.click;
import static com.bratalio.app.managercoming.activity.AccountTesting.next;
import static com.bratalio.app.managercoming.activity.AccountTesting.open;
import static com.bratalio.app.managercoming.fragment.ShopCartFragmentTest.started;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MainEntry;
import com.example.device.MediaStoreProvider;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import shopserver.State;

@RunWith(RobolectricTestRunner.class)
public class UserEditTest {
    /**
     * Application context for building intents and for granting permissions on its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        ShopServer.start();
        AccountTesting.signIn("13800000000", "123456");
        // the device's media store, which turns the camera's file:// output into a content URI
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void stopServer() {
        ShopServer.start().stop();
    }

    /**
     * Reads the server's own record, so checks see what was saved rather than what the screen
     * shows.
     */
    private static State.User user() {
        return ShopServer.start().state().user("1001");
    }

    private UserEditActivity profile() {
        return loaded(open(UserEditActivity.class, new Intent(app, UserEditActivity.class)));
    }

    /** The profile once its account has come, which would put back the picture that an upload before it shows. */
    private static UserEditActivity loaded(UserEditActivity edit) {
        // Polls until the nickname text matches the account's name.
        waitFor("the account", () -> "长春小王".contentEquals(((TextView) edit.findViewById(R.id.user_edit_name_txt)).getText()));
        return edit;
    }

    /** Answers the crop that the profile starts with a cropped picture, then waits for the picture's upload. */
    private static void cropAndUpload(UserEditActivity edit) {
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        // The profile must ask for the camera crop action once a picture is chosen or taken.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap cropped = Bitmap.createBitmap(68, 68, Bitmap.Config.ARGB_8888);
        // A 68 by 68 bitmap filled with one colour, returned in the data extra; the colour lets
        // the camera test find this very picture on the profile.
        cropped.eraseColor(0xffa143ea);
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // A non-empty pic in the server record means the upload was stored.
        waitFor("the uploaded picture", () -> !user().pic.isEmpty());
    }

    @Test
    public void aPictureFromTheGalleryIsCroppedUploadedAndShownOnTheMeTab() {
        // Granted first, so the gallery opens straight away without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserEditActivity edit = profile();
        click(edit, R.id.user_edit_phoneimg_btn);
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A content URI in the media store, which the MediaStoreProvider registered in signIn
        // answers for.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        cropAndUpload(edit);
        // The stored path is under upload/member and begins with the user id.
        assertTrue(user().pic.startsWith("upload/member/1001_"));

        MainEntry entry = startApp();
        click(entry, R.id.rb_me);
        String url = "http://www.shop-server.example:8081/" + user().pic;
        // Universal Image Loader keys its memory cache by the image URI followed by a size suffix,
        // so a key starting with the server's address plus the stored path means the me tab loaded
        // that picture.
        waitFor("the picture on the me tab", () -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(url)));
    }

    @Test
    public void aPictureFromTheCameraIsCroppedUploadedAndShownOnTheProfile() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainEntry entry = startApp();
        click(entry, R.id.rb_me);
        waitFor("the me tab", () -> texts(entry.getWindow().getDecorView()).contains("长春小王"));
        click(entry, R.id.my_user_manager_rl);
        // Reached from the me tab's row, opened from the intent that click started.
        UserEditActivity edit = loaded(open(UserEditActivity.class, started(UserEditActivity.class)));
        click(edit, R.id.user_edit_takepicture_btn);
        ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera must be handed a content URI, not a file path.
        assertEquals("content", camera.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getScheme());
        // left without a photo: nothing to crop, and the next try goes on as usual
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        ShadowActivity.IntentForResult after = shadowOf(edit).getNextStartedActivityForResult();
        // A cancelled shot may start nothing at all, but never a crop.
        assertTrue(after == null || !"com.android.camera.action.CROP".equals(after.intent.getAction()));
        click(edit, R.id.user_edit_takepicture_btn);
        camera = shadowOf(edit).getNextStartedActivityForResult();
        // OK comes with a null data intent, as a camera writing to EXTRA_OUTPUT returns it.
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
        cropAndUpload(edit);
        ImageView shown = edit.findViewById(R.id.user_edit_img);
        // The top-left pixel must be the crop's fill colour, so the profile shows the uploaded
        // crop.
        waitFor("the picture on the profile", () -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(0, 0) == 0xffa143ea);
    }

    @Test
    public void theStoragePermissionGrantedFromTheReminderOpensTheGallery() {
        // Storage is not granted here, so the gallery button asks for it first.
        UserEditActivity edit = profile();
        click(edit, R.id.user_edit_phoneimg_btn);
        int asked = shadowOf(edit).getLastRequestedPermission().requestCode;
        // an interrupted request decides nothing
        edit.onRequestPermissionsResult(asked, new String[0], new int[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denial brings a reminder dialog whose positive button asks for the permission again.
        edit.onRequestPermissionsResult(asked, storage, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        int askedAgain = shadowOf(edit).getLastRequestedPermission().requestCode;
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granted on the shadow and reported as granted, the reminder's request opens the gallery
        // pick.
        edit.onRequestPermissionsResult(askedAgain, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, shadowOf(edit).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void theNicknameIsShownAndChangedAndAnEmptyOneIsRefused() {
        UserEditActivity edit = profile();
        click(edit, R.id.user_edit_name_rl);
        UserNameChangeActivity name = open(UserNameChangeActivity.class, next(edit));
        EditText field = name.findViewById(R.id.user_name_change_edt);
        waitFor("the current nickname", () -> "长春小王".contentEquals(field.getText()));
        // A whitespace-only nickname is refused with a toast.
        field.setText("  ");
        click(name, R.id.user_name_change_btn);
        assertEquals("请输入您的昵称", ShadowToast.getTextOfLatestToast());
        field.setText("王小二");
        click(name, R.id.user_name_change_btn);
        // The screen finishes once the server has saved the name.
        waitFor("the saved nickname", name::isFinishing);
        assertEquals("王小二", user().nickname);
    }

    @Test
    public void theRealNameIsSubmittedAndThenShownAsVerified() {
        UserEditActivity edit = profile();
        click(edit, R.id.user_real_rl);
        // Kept so the same screen can be opened again afterwards.
        Intent intent = next(edit);
        UserRealNameActivity real = open(UserRealNameActivity.class, intent);
        waitForReplies();
        // Before verification the save button is enabled.
        assertTrue(real.findViewById(R.id.user_real_save_btn).isEnabled());
        click(real, R.id.user_real_women_txt);
        ((TextView) real.findViewById(R.id.user_real_id_edt)).setText("22010119900101123X");
        ((TextView) real.findViewById(R.id.user_real_name_edt)).setText("王丽");
        click(real, R.id.user_real_save_btn);
        waitFor("the verification", real::isFinishing);
        // The women choice is saved as sex 1 in the identity record.
        assertEquals(1, user().identity.get("sex").getAsInt());

        UserRealNameActivity again = open(UserRealNameActivity.class, intent);
        waitFor("the verified record", () -> texts(again.getWindow().getDecorView()).contains("王丽"));
        assertTrue(texts(again.getWindow().getDecorView()).contains("22010119900101123X"));
        // Once verified, the record is shown read-only: save and name both disabled.
        assertFalse(again.findViewById(R.id.user_real_save_btn).isEnabled());
        assertFalse(again.findViewById(R.id.user_real_name_edt).isEnabled());
    }
}
