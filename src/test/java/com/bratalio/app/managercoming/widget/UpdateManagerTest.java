/*
 * Starts the app against a shop server that reports version code 2 with name "1.1" and answers the
 * start's permission request as granted. It then waits for the update dialog, checks that the
 * dialog names the version and presses its positive button. The expected result is a started
 * ACTION_VIEW intent typed as an Android package archive. After each test the server is stopped so
 * the version setting does not reach other tests.
 */
package com.bratalio.app.managercoming.widget;

import static com.bratalio.app.managercoming.AppTesting.startApp;
import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bratalio.app.managercoming.base.MainEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import shopserver.ShopServer;

/** A newer version on the server shows the update dialog once storage may be used; its button fetches the package. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    @After
    public void stopServer() {
        ShopServer.start().stop();
    }

    @Test
    public void aNewerVersionIsOfferedAndItsPackageFetched() {
        ShopServer.start().state().setVersion(2, "1.1");
        MainEntry activity = startApp();

        // the user allows the storage permissions that the start asks for
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // onRequestPermissionsResult pairs results with permissions by index, so the array has one
        // PERMISSION_GRANTED entry for each requested permission. grantPermissions also makes the
        // app's own permission checks see them as granted.
        int[] granted = new int[request.requestedPermissions.length];
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The result is delivered by calling the activity directly, which stands for the user's
        // answer to the system prompt.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        // The dialog appears only after the version check, so it is polled for rather than read at
        // once.
        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("1.1"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the screens started before it (the permission request) are passed over
        Intent[] install = new Intent[1];
        // Each getNextStartedActivity call takes one started intent off the queue, and intents
        // that are not ACTION_VIEW are skipped. The match goes in install[0] because the lambda
        // can only write into an element of an effectively final array.
        waitFor("the installer", () -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install[0] = next;
            }
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }
}
