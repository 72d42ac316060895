/*
 * Opens store 2 through ShopInfoActivityTest.openStore, clicks its shopMessage button and builds
 * ShopIntrActivity from the intent that click records. The introduction fills in asynchronously,
 * so the test waits for the phone number and then checks the title and store name in one snapshot
 * of the window's text.
 */
package com.bratalio.app.managercoming.activity;

import static com.bratalio.app.managercoming.AppTesting.texts;
import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.ServerTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The store introduction, opened from the store home's button. */
@RunWith(RobolectricTestRunner.class)
public class ShopIntrActivityTest extends ServerTesting {

    @Test
    public void theIntroductionShowsTheStoresNameAndPhone() {
        ShopInfoActivity shop = ShopInfoActivityTest.openStore("2");
        shop.findViewById(R.id.shopMessage).performClick();
        Intent sent = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShopIntrActivity.class.getName(), sent.getComponent().getClassName());

        ShopIntrActivity intr = Robolectric.buildActivity(ShopIntrActivity.class, sent).setup().get();
        waitFor("the store's details", () -> texts(intr.getWindow().getDecorView()).contains("0431-85557777"));
        // Read once after the wait, and passed as the message so a failure shows everything on
        // screen.
        String shown = texts(intr.getWindow().getDecorView());
        assertTrue(shown, shown.contains("店铺介绍"));
        assertTrue(shown, shown.contains("时尚服饰数码店"));
    }
}
