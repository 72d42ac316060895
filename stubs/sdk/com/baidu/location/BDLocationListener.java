// Stand-in for the Baidu location SDK's listener: jpush/MapUtils implements onReceiveLocation only.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
