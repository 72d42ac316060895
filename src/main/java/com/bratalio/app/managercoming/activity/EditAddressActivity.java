/*
 * Edits one saved delivery address: onCreate reads the address id from the intent, showInfoJson
 * loads that address and fills the form, and saveEditAddressJson posts the result. jsonMap is the
 * shared request body that every step writes into, so the save sends whatever province, city,
 * area, id, lng, lat and is_default the load, the pickers and the toggle left there. The region is
 * picked through a chain of three popups driven by STATE, where each pick in getAreaPosition
 * fetches the next level through ChooseAreaJson. The location comes back from AddAddressLoaction
 * through onActivityResult, and saving is refused until it has.
 */
package com.bratalio.app.managercoming.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.bean.EditAddressBean;
import com.bratalio.app.managercoming.info.ChooseAreaDataInfo;
import com.bratalio.app.managercoming.utils.AddressAreaUtil;
import com.bratalio.app.managercoming.utils.AddressEditListUtil;
import com.bratalio.app.managercoming.utils.AddressSaveEditUtil;
import com.bratalio.app.managercoming.utils.Utils;
import com.bratalio.app.managercoming.widget.ChooseAddressWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 修改地址信息类
 */
public class EditAddressActivity extends BaseActivity implements View.OnClickListener, ChooseAddressWindow.AreaPositionInterface, PopupWindow.OnDismissListener{


    //初始化View
    private TextView add_address_area_txt, textLocation;
    private EditText add_address_username_edt, add_address_userphone_edt, add_address_info_edt;
    private RelativeLayout add_address_location_rl, add_address_area_rl;
    private ToggleButton add_address_tbtn;
    private Button add_address_save_btn;
    private ChooseAddressWindow chooseAddressWindow;

    /**
     * The list most recently fetched by ChooseAreaJson; getAreaPosition indexes into it, so it
     * must be the list the open popup shows.
     */
    private List<ChooseAreaDataInfo> data;

    //定位变量
    private double latitude, longitude;

    /**
     * Request parameters for the save call; keys are overwritten in place, so the last writer of
     * each key wins, and "id" is filled only by a successful load.
     */
    private Map<String,String> jsonMap = new HashMap<>();

    /**
     * Step markers for the region picker: province, then city, then area.
     */
    private int P = 1, C = 2, A = 3;

    /**
     * Names of the chosen province and city, kept across steps to build the popup titles and the
     * final label.
     */
    private String pname, cname;

    //解析地址信息Gson
    private Gson gson = new Gson();

    /**
     * Current picker step; getAreaPosition moves it from P to C to A and back to P, and both
     * onDismiss and a click on the area row reset it to P.
     */
    private int STATE = P;


    //Activity 请求码
    private final int activityResultCode = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        setMyTitle("修改地址信息");
        setMyBtnBack();

        Bundle bundle = getIntent().getExtras();
        String addressId = bundle.getString("id");
        initViews();
        initUserToken();
        jsonMap.put("userid",userId);
        jsonMap.put("token",userToken);
        // Default coordinates sent until onActivityResult replaces them with a picked location;
        // onActivityResult uses the same values as its fallbacks.
        jsonMap.put("lng","125.372458");
        jsonMap.put("lat","43.820027");
        // Starts as not default; the toggle listener overwrites it whenever the checked state
        // changes.
        jsonMap.put("is_default","0");
        // The load is asynchronous, so the fields stay empty and jsonMap lacks province, city,
        // area and id until the reply arrives.
        showInfoJson(userId,userToken,addressId);
    }


    //初始化View对象
    private void initViews() {
        textLocation = (TextView) findViewById(R.id.textLocation);
        textLocation.setText("未定位");
        add_address_location_rl = (RelativeLayout) findViewById(R.id.add_address_location_rl);
        add_address_location_rl.setOnClickListener(this);
        add_address_area_rl = (RelativeLayout) findViewById(R.id.add_address_area_rl);
        add_address_area_rl.setOnClickListener(this);
        add_address_area_txt = (TextView) findViewById(R.id.add_address_area_txt);
        add_address_username_edt = (EditText) findViewById(R.id.add_address_username_edt);
        add_address_userphone_edt = (EditText) findViewById(R.id.add_address_userphone_edt);
        add_address_info_edt = (EditText) findViewById(R.id.add_address_info_edt);
        add_address_tbtn = (ToggleButton) findViewById(R.id.add_address_tbtn);
        add_address_tbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                add_address_tbtn.setChecked(isChecked);
                String tag = isChecked ? "1":"0";
                // After onCreate the toggle is the only writer of is_default, which holds "1" or
                // "0" as strings.
                jsonMap.put("is_default",tag);
            }
        });
        add_address_save_btn = (Button) findViewById(R.id.add_address_save_btn);
        add_address_save_btn.setOnClickListener(this);
    }

    //保存修改地址信息Json
    private void saveEditAddressJson(Map<String,String> map){
        // Sends the map as it stands; the server's usermessge is shown for any parsed reply.
        Call<AddressSaveEditUtil> call = application.apiService.querySaveEditAddress(map);
        call.enqueue(new retrofit2.Callback<AddressSaveEditUtil>() {
            @Override
            public void onResponse(Call<AddressSaveEditUtil> call, Response<AddressSaveEditUtil> response) {
                // HTTP errors and empty bodies are ignored silently; onFailure tells of a network failure.
                if (response.isSuccessful()&&response.errorBody()==null){
                    if (response.body()!=null){
                        AddressSaveEditUtil util = response.body();
                        toastMessage(util.usermessge);
                        // Only a result equal to Utils.resultSuccessCode closes the screen; any
                        // other result keeps it open so the user can correct the form and save
                        // again.
                        if (util.result==Utils.resultSuccessCode){
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AddressSaveEditUtil> call, Throwable t) {
                toastMessage("保存失败,请稍后重试");
            }
        });

    }

    //展示修改地址信息Json
    private void showInfoJson(String userId,String userToken,String addressId){
        // Fetches the address by id; only a success result fills the form, while a fail or
        // not-logged-in result calls goLogin.
        Call<AddressEditListUtil> call = application.apiService.queryEditListAddress(userId,userToken,addressId);
        call.enqueue(new retrofit2.Callback<AddressEditListUtil>() {
            @Override
            public void onResponse(Call<AddressEditListUtil> call, Response<AddressEditListUtil> response) {
                if (response.isSuccessful()&&response.errorBody()==null){
                    if (response.body()!=null){
                        if (response.body().result == Utils.resultSuccessCode){
                            AddressEditListUtil util= response.body();
                            // The data payload is turned back into text and parsed by Gson as
                            // EditAddressBean.
                            EditAddressBean bean = gson.fromJson(util.data.toString(),EditAddressBean.class);
                            add_address_username_edt.setText(bean.getConsignee());
                            add_address_userphone_edt.setText(bean.getMobile());
                            add_address_info_edt.setText(bean.getDetail());
                            add_address_area_txt.setText(bean.getAddress());
                            // Region ids from the loaded address are kept, so a save without using
                            // the picker resends them unchanged.
                            jsonMap.put("province",bean.getProvince());
                            jsonMap.put("city",bean.getCity());
                            jsonMap.put("area",bean.getArea());
                            jsonMap.put("id",bean.getId());

                            // setChecked fires the toggle's listener when the state changes, and
                            // that listener copies the loaded state into jsonMap's is_default.
                            add_address_tbtn.setChecked(toggleButtonState(bean));
                        }else if (response.body().result == Utils.resultRequestFailCode||response.body().result == Utils.resultNotLoginCode){
                            goLogin();
                        }
                    }
                }
            }


            @Override
            public void onFailure(Call<AddressEditListUtil> call, Throwable t) {

            }
        });
    }

    //设置开关状态
    public boolean toggleButtonState(EditAddressBean bean){
        // True only when is_default is exactly "1"; any other string gives an unchecked toggle.
        if (bean.getIs_default().equals("1")){
            return true;
        }else {
            return false;
        }
    }

    //选择地址Json
    private void ChooseAreaJson(String userId,String userToken,String area_id,final View v,final String name){
        // Fetches the children of area_id ("province" for the top level) and opens a popup titled
        // with name over them; any result other than success or the two login codes opens no
        // popup.
        Call<AddressAreaUtil<List<ChooseAreaDataInfo>>> call = application.apiService.queryAddressArea(userId,userToken,area_id);
        call.enqueue(new retrofit2.Callback<AddressAreaUtil<List<ChooseAreaDataInfo>>>() {
            @Override
            public void onResponse(Call<AddressAreaUtil<List<ChooseAreaDataInfo>>> call, Response<AddressAreaUtil<List<ChooseAreaDataInfo>>> response) {
                if (response.isSuccessful()&&response.errorBody()==null){
                    if (response.body()!=null){
                        if (response.body().getResult() == Utils.resultSuccessCode){
                            // Replaces the previous level's list, which is no longer needed once a
                            // choice was made from it.
                            data = response.body().getData();
                            if (STATE == P){
                                showPubWindow(v,data,name);
                            }else if (STATE == C){
                                showPubWindow(v,data,name);
                            }else if (STATE == A){
                                showPubWindow(v,data,name);
                            }
                        }else if (response.body().result == Utils.resultRequestFailCode||response.body().result == Utils.resultNotLoginCode){
                            goLogin();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AddressAreaUtil<List<ChooseAreaDataInfo>>> call, Throwable t) {

            }
        });
    }

    //展示选择省、市、区PopupWindow
    private void showPubWindow(View v , List<ChooseAreaDataInfo> data , String name){
        // A new window is built for each level, and this activity receives both its pick and its
        // dismiss callbacks.
        chooseAddressWindow = new ChooseAddressWindow(EditAddressActivity.this ,getWindow(), getApplication(),data,name);
        chooseAddressWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        chooseAddressWindow.setAreaPosition(this);
        chooseAddressWindow.setOnDismissListener(this);
    }

    //回调事件
    @Override
    public void getAreaPosition(int position,View v) {
        // Trace: picking an entry on the province list stores its area_id as "province", keeps its
        // name, moves to C and fetches that province's cities; the city pick moves to A, and the
        // area pick writes "area", resets to P and shows the three names joined by two spaces.
        if (STATE == P){
            // dismiss() runs before STATE is advanced, so if the dismiss listener fires here its
            // reset to P is overwritten by the next step.
            chooseAddressWindow.dismiss();
            String area_id_province = data.get(position).getArea_id();
            jsonMap.put("province",area_id_province);
            pname = data.get(position).getName();
            String nameP = pname+"省  "+"请选择所在城市...";
            STATE = C ;
            ChooseAreaJson(userId,userToken,area_id_province,v,nameP);
        }else if (STATE == C){
            chooseAddressWindow.dismiss();
            String area_id_ctiy = data.get(position).getArea_id();
            jsonMap.put("city",area_id_ctiy);
            cname = data.get(position).getName();
            String NameC = pname+"  "+cname+"  "+"请选择所在市区...";
            STATE = A;
            ChooseAreaJson(userId,userToken,area_id_ctiy,v,NameC);
        }else if (STATE == A){
            chooseAddressWindow.dismiss();
            STATE = P;
            String area_id_area = data.get(position).getArea_id();
            jsonMap.put("area",area_id_area);
            String AllName = pname+"  "+cname+"  "+data.get(position).getName();
            add_address_area_txt.setText(AllName);
        }
    }

    //控件响应事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //启动地图定位控件
            case R.id.add_address_location_rl:
                Intent intent = new Intent(this, AddAddressLoaction.class);
                // The chosen location arrives in onActivityResult under activityResultCode.
                startActivityForResult(intent, activityResultCode);
                break;
            case R.id.add_address_area_rl:
                // The region list is fetched fresh from the server, so the picker needs both a
                // network and a login; goLogin is called when getLoginState() returns true.
                if (NetIsOK(EditAddressActivity.this)) {
                    initUserToken();
                    if (getLoginState()){
                        goLogin();
                    }else {
                        // The picker starts at the province step, also after a step whose list failed.
                        STATE = P;
                        ChooseAreaJson(userId,userToken,"province",v,"请选择所在省份...");
                    }
                }else {
                    toastMessage("当前网络不可用,请稍后重试");
                }
                break;
            // Checks run in order and stop at the first failure: the location flag is the label
            // text that only onActivityResult changes, the trimmed phone must be exactly 11
            // characters with no digit check, and the area label is compared with the placeholder
            // "请选择", which a successful load replaces.
            case R.id.add_address_save_btn:
                //验证数据完整性
                if (textLocation.getText().equals("未定位")) {
                    toastMessage("请定位您的当前位置");
                } else if (add_address_username_edt.getText().toString().trim().isEmpty()) {
                    toastMessage("请填写用户名");
                } else if (add_address_userphone_edt.getText().toString().trim().isEmpty()) {
                    toastMessage("请填写手机号");
                } else if (add_address_userphone_edt.getText().toString().trim().length() != 11) {
                    toastMessage("请正确填写手机号码");
                }else if (add_address_area_txt.getText().toString().equals("请选择")){
                    toastMessage("请选择所在地区");
                } else if (add_address_info_edt.getText().toString().trim().isEmpty()) {
                    toastMessage("请填写地址详情,以便准确发货");
                } else if (!NetIsOK(EditAddressActivity.this)) {
                    toastMessage("当前网络不可用,请稍后重试");
                } else {
                    // Text fields are read only here, so edits are copied into jsonMap at save
                    // time, on top of the earlier region and toggle writes.
                    jsonMap.put("consignee",add_address_username_edt.getText().toString().trim());
                    jsonMap.put("mobile",add_address_userphone_edt.getText().toString().trim());
                    jsonMap.put("detail",add_address_info_edt.getText().toString().trim());
                    saveEditAddressJson(jsonMap);
                }
                break;
        }
    }

    @Override
    public void onDismiss() {
        // Closing a popup without a pick restarts the chain at the province step.
        STATE = P;
        chooseAddressWindow.changeLight2close();
    }

    //接受界面返回的数据信息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case activityResultCode:
                // A null Intent, such as when the location screen returns none, leaves the
                // location unset and saving blocked.
                if (data != null) {
                    add_address_info_edt.setText("");
                    // A missing detail extra clears the field, and missing coordinates fall back
                    // to the defaults from onCreate.
                    add_address_info_edt.setText(data.getStringExtra("loactionDetail"));
                    latitude = data.getDoubleExtra("latitude", 43.820027);
                    longitude = data.getDoubleExtra("longitude", 125.372458);
                    jsonMap.put("lng",String.valueOf(longitude));
                    jsonMap.put("lat",String.valueOf(latitude));
                    textLocation.setText("已定位");
                }
                break;
        }
    }
}
