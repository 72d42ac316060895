// Stand-in for the Baidu location SDK's LocationClient (a device service, not here). Once
// started it hands each registered listener a network fix on the main looper, and again every
// scan span (when the span is 1000 ms or more) until stopped. The fix is read from the system
// properties baidu.location.latitude / .longitude / .province / .city; unset ones fall back to
// the Changchun default that jpush/MapUtils itself starts with.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static final double DEFAULT_LATITUDE = 43.914127;
    private static final double DEFAULT_LONGITUDE = 125.330695;
    private static final String DEFAULT_PROVINCE = "吉林";
    private static final String DEFAULT_CITY = "长春";

    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private int generation;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    // A start while already started asks for a fresh fix at once.
    public synchronized void start() {
        started = true;
        final int gen = ++generation;
        post(gen, 0);
    }

    public synchronized void stop() {
        started = false;
        generation++;
    }

    private void post(final int gen, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (LocationClient.this) {
                    if (!started || gen != generation) {
                        return;
                    }
                }
                BDLocation location = currentFix();
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
                int span = option.getScanSpan();
                if (span >= 1000) {
                    post(gen, span);
                }
            }
        }, delay);
    }

    private BDLocation currentFix() {
        BDLocation location = new BDLocation();
        location.setLocType(BDLocation.TypeNetWorkLocation);
        location.setLatitude(number("baidu.location.latitude", DEFAULT_LATITUDE));
        location.setLongitude(number("baidu.location.longitude", DEFAULT_LONGITUDE));
        if (option.isNeedAddress()) {
            location.setProvince(text("baidu.location.province", DEFAULT_PROVINCE));
            location.setCity(text("baidu.location.city", DEFAULT_CITY));
        }
        return location;
    }

    private static String text(String key, String fallback) {
        String value = System.getProperty(key);
        return value == null || value.isEmpty() ? fallback : value;
    }

    private static double number(String key, double fallback) {
        String value = System.getProperty(key);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
