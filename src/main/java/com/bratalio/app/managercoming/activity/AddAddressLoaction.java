/*
 * Locates the device once and lets the user confirm or edit an address text, then returns that
 * text with the coordinates to the caller. onCreate finds the views, sets up the LocationClient
 * for a single fix and starts it. The registered listener hands each fix to showLocation, which
 * stores latitude and longitude, may fill the detail field, and stops the client. The again button
 * restarts the client. The sure button returns the result with RESULT_OK only after at least one
 * fix has succeeded, and onDestroy stops the client when the screen goes away.
 */
package com.bratalio.app.managercoming.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bratalio.app.managercoming.R;

/**
 * 定位: locates the device once and lets the user confirm the address text for the new or edited
 * receiving address. Started for a result by AddAddressActivity and EditAddressActivity, it
 * hands back "loactionDetail" (String), "latitude" and "longitude" (double). Leaving without
 * confirming returns no data, so the caller keeps its earlier location.
 */
public class AddAddressLoaction extends BaseActivity implements View.OnClickListener {

    private TextView location_state_txt, location_latlng_txt;
    private EditText location_detail_edt;
    private Button location_again_btn, location_sure_btn;

    private LocationClient locationClient;
    /**
     * Once a fix succeeds this stays true, so a later failed retry keeps the earlier coordinates
     * and the sure button still works.
     */
    private boolean located = false;
    private double latitude, longitude;
    /**
     * The address text taken from the last fix, to tell it apart from what the user typed.
     */
    private String areaText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address_location);
        setMyTitle("定位");
        setMyBtnBack();

        initViews();
        // initLocation must run before startLocation, because start() relies on the listener and
        // options registered there.
        initLocation();
        startLocation();
    }

    private void initViews() {
        location_state_txt = (TextView) findViewById(R.id.location_state_txt);
        location_latlng_txt = (TextView) findViewById(R.id.location_latlng_txt);
        location_detail_edt = (EditText) findViewById(R.id.location_detail_edt);
        location_again_btn = (Button) findViewById(R.id.location_again_btn);
        location_sure_btn = (Button) findViewById(R.id.location_sure_btn);
        location_again_btn.setOnClickListener(this);
        location_sure_btn.setOnClickListener(this);
    }

    /**
     * The same settings as jpush/MapUtils, but a single fix instead of a repeating one.
     */
    private void initLocation() {
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                showLocation(location);
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // A scan span of 0 asks for one fix per start() call, which is why the again button calls
        // start() again instead of waiting for updates.
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        locationClient.setLocOption(option);
    }

    private void startLocation() {
        location_state_txt.setText("正在定位...");
        locationClient.start();
    }

    private void showLocation(BDLocation location) {
        // Fixes arrive asynchronously, so a fix that comes in while the screen is closing is
        // dropped without touching its views.
        if (isFinishing()) {
            return;
        }
        // Only GPS and network fixes count. A null or any other type changes only the status line,
        // worded by whether an earlier fix is still kept.
        if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
                && location.getLocType() != BDLocation.TypeNetWorkLocation)) {
            location_state_txt.setText(located ? "定位失败,已保留上次定位" : "定位失败,请重新定位");
            return;
        }
        located = true;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        location_state_txt.setText("定位成功");
        location_latlng_txt.setText("经度:" + longitude + "  纬度:" + latitude);

        // A missing province or city becomes empty text: province "P" with a null city gives "P".
        String area = (location.getProvince() == null ? "" : location.getProvince())
                + (location.getCity() == null ? "" : location.getCity());
        String typed = location_detail_edt.getText().toString().trim();
        // The located area fills the text only while the user has not written his own.
        if (typed.isEmpty() || typed.equals(areaText)) {
            location_detail_edt.setText(area);
            location_detail_edt.setSelection(area.length());
        }
        // Stored after the check, so the next fix compares the field with this fix's area. If the
        // field still reads "P", a new fix giving "PQ" replaces it; if the user typed over it, it
        // stays.
        areaText = area;
        // Only a successful fix stops the client here, because the failure branch returns before
        // this line.
        locationClient.stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location_again_btn:
                startLocation();
                break;
            case R.id.location_sure_btn:
                String detail = location_detail_edt.getText().toString().trim();
                // A fix is required before the typed text is checked, so an empty field on a
                // screen that is still locating shows the waiting message.
                if (!located) {
                    toastMessage("正在定位,请稍候");
                } else if (detail.isEmpty()) {
                    toastMessage("请填写地址详情,以便准确发货");
                } else {
                    Intent data = new Intent();
                    // These extra keys, including the spelling "loactionDetail", are what the
                    // calling screens read back.
                    data.putExtra("loactionDetail", detail);
                    data.putExtra("latitude", latitude);
                    data.putExtra("longitude", longitude);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
    }
}
