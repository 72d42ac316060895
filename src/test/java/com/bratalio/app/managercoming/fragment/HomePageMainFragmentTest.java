package com.bratalio.app.managercoming.fragment;

import static com.bratalio.app.managercoming.AppTesting.startApp;
import static com.bratalio.app.managercoming.AppTesting.texts;
import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static org.junit.Assert.assertTrue;

import com.bratalio.app.managercoming.base.MainEntry;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class HomePageMainFragmentTest {

    @BeforeClass
    public static void startServer() {
        ShopServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ShopServer.start().stop();
    }

    @Test
    public void theHomeTabShowsTheSectionsTheServerSent() {
        MainEntry activity = startApp();
        waitFor("the home page", () -> texts(activity.getWindow().getDecorView()).contains("长春优选百货店"));
        String shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("食品生鲜"));
        assertTrue(shown, shown.contains("数码产品"));
        assertTrue(shown, shown.contains("烟台红富士苹果"));
    }
}
