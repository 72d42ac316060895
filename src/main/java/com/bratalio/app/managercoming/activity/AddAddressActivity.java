/*
 * Collects a new delivery address and posts it to the server, closing with RESULT_OK when the
 * server reports success. All request parameters live in jsonMap, seeded in onCreate with the user
 * id, token, fallback coordinates and is_default; the location screen, the toggle, the area picker
 * and the save step each overwrite their own keys. Choosing the area is a three-step chain: a tap
 * on the area row requests provinces, each pick in ChooseAddressWindow requests the next level by
 * the picked area id, and STATE records which level the open list shows. Saving checks the fields
 * in order and stops at the first gap.
 */
package com.bratalio.app.managercoming.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.ChooseAreaDataInfo;
import com.bratalio.app.managercoming.utils.AddAddressUtil;
import com.bratalio.app.managercoming.utils.AddressAreaUtil;
import com.bratalio.app.managercoming.utils.Utils;
import com.bratalio.app.managercoming.widget.ChooseAddressWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @Description 新增地址
 *
 */

public class AddAddressActivity extends BaseActivity implements View.OnClickListener,
		ChooseAddressWindow.AreaPositionInterface, PopupWindow.OnDismissListener {
	private RelativeLayout add_address_location_rl, add_address_area_rl;
	private TextView add_address_area_txt, textLocation;
	private EditText add_address_username_edt, add_address_userphone_edt,
			add_address_info_edt;
	private ToggleButton add_address_tbtn;
	private Button add_address_save_btn;

	/**
	 * Keys persist across picks, so a later choice at the same level replaces the earlier id under
	 * the same key.
	 */
	private Map<String, String> jsonMap = new HashMap<String, String>();
	private ChooseAddressWindow chooseAddressWindow;
	/**
	 * The list from the latest area reply; getAreaPosition indexes it by the tapped position, so
	 * it must be the list the open window shows.
	 */
	private List<ChooseAreaDataInfo> data;

	/**
	 * Step markers compared against STATE; only their being distinct matters.
	 */
	private int P = 1, C = 2, A = 3;
	private int STATE = P;// 选择地区的步骤：P 省，C 市，A 区
	/**
	 * Request code for the location screen, matched in onActivityResult.
	 */
	private final int activityResultCode = 0;
	
	private double latitude;
	private double longitude;
	/**
	 * Names picked at the province and city steps, joined into the headings of later steps and
	 * into the final area text.
	 */
	private String  pname,cname;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		setMyTitle("新增收货地址");
		setMyBtnBack();
		initViews();

		jsonMap.put("userid", userId);
		jsonMap.put("token", userToken);
		// Fallback coordinates, replaced in onActivityResult once a location comes back; the same
		// numbers serve there as defaults for missing extras.
		jsonMap.put("lng", "125.372458");
		jsonMap.put("lat", "43.820027");
		// Stays "0" unless the toggle is switched on.
		jsonMap.put("is_default", "0");
	}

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
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				add_address_tbtn.setChecked(isChecked);
				// The toggle is stored as the string flag "1" or "0".
				String s = isChecked ? "1" : "0";
				jsonMap.put("is_default", s);
			}
		});

		add_address_save_btn = (Button) findViewById(R.id.add_address_save_btn);
		add_address_save_btn.setOnClickListener(this);
	}

	/**
	 * 添加收货地址
	 * 
	 * @param map
	 */
	private void addAddressJson(Map<String, String> map) {
		// Runs asynchronously; a success result closes the screen with an empty intent, any other
		// result shows the server's usermessge.
		final Call<AddAddressUtil> call = application.apiService
				.queryAddAddress(map);
		
		call.enqueue(new retrofit2.Callback<AddAddressUtil>() {
			@Override
			public void onResponse(Call<AddAddressUtil> call,
					Response<AddAddressUtil> response) {
				// An unsuccessful HTTP status shows the user nothing; onFailure tells of a network failure.
				if (response.isSuccessful() && response.errorBody() == null) {
					if (response.body() != null) {
						AddAddressUtil util = response.body();
						if (util.result == Utils.resultSuccessCode) {
							toastMessage("地址添加成功");
							Intent intent = new Intent();
							setResult(RESULT_OK, intent);
							finish();
						}else{
							toastMessage(util.usermessge);
						}
					} else {
						toastMessage("地址添加失败,请稍候重试");
					}
				}

			}

			@Override
			public void onFailure(Call<AddAddressUtil> call, Throwable t) {
				toastMessage("地址添加失败,请稍候重试");
			}
		});

	}

	/**
	 * 选择地区
	 * 
	 * @param userid
	 * @param token
	 * @param area
	 * @param view
	 * @param name
	 */
	private void ChooseAreaJson(String userid, String token, String area,
			final View view, final String name) {
		// Fetches one level of areas: area is "province" for the top level or a parent area id,
		// view anchors the popup and name becomes its heading.
		final Call<AddressAreaUtil<List<ChooseAreaDataInfo>>> call = application.apiService
				.queryAddressArea(userid, token, area);
		call.enqueue(new retrofit2.Callback<AddressAreaUtil<List<ChooseAreaDataInfo>>>() {
			@Override
			public void onResponse(
					Call<AddressAreaUtil<List<ChooseAreaDataInfo>>> call,
					Response<AddressAreaUtil<List<ChooseAreaDataInfo>>> response) {
				// Whatever the reply, the row can be tapped again; a picker that opens disables it.
				add_address_area_rl.setEnabled(true);
				if (response.isSuccessful() && response.errorBody() == null) {
					if (response.body() != null) {
						if (response.body().getResult() == Utils.resultSuccessCode) {
							// Disabled while the picker is open; onDismiss enables it again.
							add_address_area_rl.setEnabled(false);
							data = response.body().getData();
							// Every level opens the same window; STATE matters only when a pick
							// comes back in getAreaPosition.
							if (STATE == P) {
								showPubWindow(view, data, name);
							} else if (STATE == C) {
								showPubWindow(view, data, name);
							} else if (STATE == A) {
								showPubWindow(view, data, name);
							}
						} else if(response.body().result==Utils.resultRequestFailCode || response.body().result==Utils.resultNotLoginCode){
							goLogin();
						}else{
							toastMessage(response.body().usermessge);
							add_address_area_rl.setEnabled(true);
						}
					}
				}
			}

			@Override
			public void onFailure(
					Call<AddressAreaUtil<List<ChooseAreaDataInfo>>> call,
					Throwable t) {
				add_address_area_rl.setEnabled(true);
			}
		});

	}
	
	/**
	 * 隐藏软键盘
	 * @param context
	 * @param token
	 */
	private void hideInput(Context context, View token) {
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(token.getWindowToken(), 0);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_address_location_rl:
			Intent mIntent = new Intent();
			// The location screen returns its result under activityResultCode, which
			// onActivityResult reads.
			mIntent.setClass(this, AddAddressLoaction.class);
			startActivityForResult(mIntent, activityResultCode);
			break;
		case R.id.add_address_area_rl:
			// Disabled first so a second tap cannot start another request; the offline branch
			// below, or the reply or failure handler in ChooseAreaJson, enables it again.
			add_address_area_rl.setEnabled(false);
			if (NetIsOK(this)) {
				initUserToken();
				// "province" fetches the top level, so the picker starts there even after a later
				// step's request failed. Later steps pass the chosen area id instead.
				STATE = P;
				ChooseAreaJson(userId, userToken, "province", v, "请选择所在省份...");
			hideInput(this, v);	
			} else {
			hideInput(this, v);	
			toastMessage("当前网络不可用,请稍后重试");
			add_address_area_rl.setEnabled(true);
			}
			break;
		case R.id.add_address_save_btn:
			// Checks run in this order, and the first that fails shows its message and returns;
			// "未定位" is the text set in initViews and changed only by onActivityResult.
			if (textLocation.getText().equals("未定位")) {
				toastMessage("请定位您的当前位置");
				return;
			} else if (add_address_username_edt.getText().toString().trim()
					.isEmpty()) {
				toastMessage("请填写用户名");
				return;
			} else if (add_address_userphone_edt.getText().toString().trim()
					.isEmpty()) {
				toastMessage("请填写手机号");
				return;
			} else if (add_address_userphone_edt.getText().toString().trim()
					.length() != 11) {
				toastMessage("请正确填写手机号码");
				return;
			} else if (add_address_area_txt.getText().toString().equals("请选择")) {
				toastMessage("请选择所在地区");
				return;
			} else if (add_address_info_edt.getText().toString().trim()
					.isEmpty()) {
				toastMessage("请填写地址详情,以便准确发货");
				return;
			} else {
				if (NetIsOK(this)) {
					// The contact fields are added only now, after the checks; coordinates, area
					// ids and is_default were put earlier.
					jsonMap.put("consignee", add_address_username_edt.getText()
							.toString().trim());
					jsonMap.put("mobile", add_address_userphone_edt.getText()
							.toString().trim());
					jsonMap.put("detail", add_address_info_edt.getText()
							.toString().trim());
					addAddressJson(jsonMap);
				} else {
					toastMessage("当前网络不可用,请稍后重试");
				}
			}
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case activityResultCode:
			// A null intent, as when the location screen returns without setting a result, leaves
			// the previous location, text and coordinates unchanged.
			if(data!=null){
				add_address_info_edt.setText("");
				add_address_info_edt.setText(data.getStringExtra("loactionDetail"));
				// Missing extras fall back to the same coordinates seeded in onCreate.
				latitude = data.getDoubleExtra("latitude", 43.820027);
				longitude = data.getDoubleExtra("longitude", 125.372458);
				jsonMap.put("lng", String.valueOf(longitude));
				jsonMap.put("lat", String.valueOf(latitude));
				// Marks the form as located, which the first save check requires.
				textLocation.setText("已定位");
			}
			break;
		}
	}

	private void showPubWindow(View v, List<ChooseAreaDataInfo> data,
			String name) {
		// A new window is built for each step, so chooseAddressWindow refers to the latest one
		// shown, which getAreaPosition and onDismiss act on.
		chooseAddressWindow = new ChooseAddressWindow(this, getWindow(),
				getApplication(), data, name);
		chooseAddressWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		chooseAddressWindow.setAreaPosition(this);
		chooseAddressWindow.setOnDismissListener(this);
	}

	/**
	 * Advances the area chain by one step: a province pick stores its id and name and asks for
	 * cities, a city pick does the same for districts, and a district pick stores its id, writes
	 * the joined names and resets STATE. For example picking province X, city Y and district Z
	 * shows "X  Y  Z".
	 */
	@Override
	public void getAreaPosition(int position, View view) {
		if (STATE == P) {
			// Dismissed before STATE is advanced, because dismissal runs onDismiss, which resets
			// STATE to P; advancing first would be undone.
			chooseAddressWindow.dismiss();
			String area_id_province = data.get(position).getArea_id();
			jsonMap.put("province", area_id_province);
			pname = data.get(position).getName();
			// The 省 suffix appears only in this heading; the final area text uses the bare name.
			String nameP = pname+"省  " + "请选择所在城市...";
			STATE = C;
			ChooseAreaJson(userId, userToken, area_id_province, view, nameP);
		} else if (STATE == C) {
			chooseAddressWindow.dismiss();
			String area_id_ctiy = data.get(position).getArea_id();
			jsonMap.put("city", area_id_ctiy);
			cname =  data.get(position).getName();
			String NameC = pname +"  " +cname+"  "+  "请选择所在市区...";
			STATE = A;
			ChooseAreaJson(userId, userToken, area_id_ctiy, view, NameC);
		} else if (STATE == A) {
			chooseAddressWindow.dismiss();
			STATE = P;
			String area_id_area = data.get(position).getArea_id();
			jsonMap.put("area", area_id_area);
			String AllName =pname+"  "+ cname+"  "+data.get(position).getName();
			add_address_area_txt.setText(AllName);
		}

	}

	@Override
	public void onDismiss() {
		// Runs on every dismissal, including those in getAreaPosition before the next step, so
		// closing the picker without a pick restarts at the province level.
		STATE = P;
		chooseAddressWindow.changeLight2close();
		// The row becomes tappable again; the next step's reply disables it once its list arrives.
		add_address_area_rl.setEnabled(true);
	}
}
