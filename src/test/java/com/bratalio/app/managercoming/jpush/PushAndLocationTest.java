/*
 * Tests three parts of the app under Robolectric: the notice store in PushUtils, MapUtils'
 * location handling and PushUtils' push-state request. Saved notices are read back newest first.
 * Location fixes either come from LocationClient, which reads them from system properties, or are
 * handed straight to MapUtils' listener, and the tests read the static fields MapUtils.locprovince
 * and loccity. The last test puts a server that answers every call with 503 on the shop server's
 * port and checks that push is not stopped.
 */
package com.bratalio.app.managercoming.jpush;

import static com.bratalio.app.managercoming.AppTesting.waitForReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Looper;

import com.baidu.location.BDLocation;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.bean.NewsBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushAndLocationTest {

    /**
     * LocationClient builds its fix from these properties and uses its default province and city
     * when they are unset, so clearing them after each test keeps one test's values out of the
     * next.
     */
    @After
    public void clearLocationSetting() {
        System.clearProperty("baidu.location.province");
        System.clearProperty("baidu.location.city");
    }

    @Test
    public void savedNoticesComeBackNewestFirst() {
        NewsBean first = new NewsBean();
        first.setNewsTitle("first");
        NewsBean second = new NewsBean();
        second.setNewsTitle("second");
        PushUtils.saveNews(RuntimeEnvironment.getApplication(), first);
        PushUtils.saveNews(RuntimeEnvironment.getApplication(), second);

        List<NewsBean> news = PushUtils.getNews(RuntimeEnvironment.getApplication());
        assertEquals(2, news.size());
        assertEquals("second", news.get(0).getNewsTitle());
        assertEquals("first", news.get(1).getNewsTitle());
    }

    @Test
    public void aNetworkFixSetsProvinceAndCityWithoutTheirSuffixes() {
        System.setProperty("baidu.location.province", "广东省");
        System.setProperty("baidu.location.city", "深圳市");
        // start posts the first fix to the main looper with no delay, and idling the looper runs
        // it. The listener then gets 广东省/深圳市, and the assertions expect MapUtils to drop the
        // trailing 省 and 市.
        MapUtils.instanceLocClient(RuntimeEnvironment.getApplication()).start();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("广东", MapUtils.locprovince);
        assertEquals("深圳", MapUtils.loccity);
    }

    @Test
    public void onlyGpsAndNetworkFixesMoveTheLocation() {
        // The province is set first so the test can see that a fix with type 0 leaves it alone; 0
        // is neither TypeGpsLocation (61) nor TypeNetWorkLocation (161).
        MapUtils.locprovince = "吉林";
        BDLocation failed = new BDLocation();
        failed.setLocType(0);
        failed.setProvince("广东省");
        failed.setCity("深圳市");
        new MapUtils.MyLocationListenner().onReceiveLocation(failed);
        assertEquals("吉林", MapUtils.locprovince);

        // The GPS fix's city "上海市" loses its 市. Its province "上海" has no suffix and is kept as
        // given.
        BDLocation gps = new BDLocation();
        gps.setLocType(BDLocation.TypeGpsLocation);
        gps.setProvince("上海");
        gps.setCity("上海市");
        new MapUtils.MyLocationListenner().onReceiveLocation(gps);
        assertEquals("上海", MapUtils.locprovince);
        assertEquals("上海", MapUtils.loccity);
    }

    @Test
    public void aServerErrorOnThePushStateLeavesPushAsItWas() throws Exception {
        // the shop server answers every call with 503 (down for maintenance)
        ShopServer.start().stop();
        // ShopServer.start().stop() leaves the shop server stopped, so its HTTP_PORT can be bound
        // here and PushUtils' request reaches this handler. stop(0) in the finally block frees the
        // port even when the assertion fails.
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), ShopServer.HTTP_PORT), 0);
        down.createContext("/", ex -> {
            // A length of -1 tells HttpServer to send no response body.
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        down.start();
        try {
            PushUtils.getPustState((MyApplication) RuntimeEnvironment.getApplication(), "10001", "token");
            // waitForReplies lets the 503 reply be handled first. isPushStopped stays false only
            // if that handling never called stopPush.
            waitForReplies();
            assertFalse(JPushInterface.isPushStopped(RuntimeEnvironment.getApplication()));
        } finally {
            down.stop(0);
        }
    }
}
