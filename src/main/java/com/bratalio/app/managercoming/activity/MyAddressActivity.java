/*
 * Shows the user's delivery addresses and lets them add, edit, delete or set a default address.
 * When opened with the "address" extra equal to "order", tapping a row returns that address to the
 * caller. Every onResume checks the network and login state and then reloads the list through
 * initJsonData. initJsonData parses the reply into a MyAddressBean, marks default entries as
 * chosen and builds a fresh MyAddressAdapter. It registers this activity as that adapter's delete,
 * edit, checkbox and row listener. When a request returns resultRequestFailCode or
 * resultNotLoginCode, goLogin is called instead.
 */
package com.bratalio.app.managercoming.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.adapter.MyAddressAdapter;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.bean.MyAddressBean;
import com.bratalio.app.managercoming.info.MyAddressDataInfo;
import com.bratalio.app.managercoming.utils.AddressDeleteUtil;
import com.bratalio.app.managercoming.utils.AddressSetDefaultUtil;
import com.bratalio.app.managercoming.utils.AddressUtils;
import com.bratalio.app.managercoming.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的收货地址
 */
public class MyAddressActivity extends BaseActivity implements
		MyAddressAdapter.DeleteItemInterface, View.OnClickListener,
		MyAddressAdapter.EditItemInterface,
		MyAddressAdapter.CheckBoxStateInterface,
		MyAddressAdapter.SeleteRlInterface {

	private ListView mListView;
	private Gson gson = new Gson();
	private MyAddressAdapter myAddressAdapter;
	/**
	 * Holds the delete confirmation dialog, which deleteItem rebuilds on each call.
	 */
	private AlertDialog alert;
	private Button address_new_btn;
	/**
	 * Replaced on each successful load and read by seleterl, so it stays null until the first load
	 * succeeds.
	 */
	private List<MyAddressDataInfo> data;
	private String address; // 判断是从order跳转过来还是从个人中心跳转过来
	/**
	 * Shown when the server answers with a result code that is neither success nor a login code.
	 */
	private RelativeLayout address_q_rl;
	/**
	 * Shown only when the network check fails.
	 */
	private RelativeLayout address_qnet_rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_address);
		Intent intent = getIntent();
		// 获取值
		Bundle extras = intent.getExtras();
		// The extra must be present, because seleterl calls equals on this value.
		address = extras.getString("address");
		initViews();
		setMyTitle("收货地址");
		setMyBtnBack();
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Offline, only the network panel stays visible and the list, empty-state panel and add
        // button are hidden.
        if(!NetIsOK(MyAddressActivity.this))
        {
            address_qnet_rl.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            address_q_rl.setVisibility(View.GONE);
            address_new_btn.setVisibility(View.GONE);
        }
        else {
            // A true result from getLoginState sends the user to login without loading anything.
            if(getLoginState())
            {
                // 未重新登陆则直接跳转到登陆
                goLogin();
            }
            else {
                // initUserToken fills the userId and userToken fields that the request uses.
                initUserToken();
                initJsonData(userId, userToken);
                address_qnet_rl.setVisibility(View.GONE);
                address_new_btn.setVisibility(View.VISIBLE);
            }
        }
    }

	private void initViews() {
		mListView = (ListView) findViewById(R.id.my_address_listview);
		address_q_rl = (RelativeLayout) findViewById(R.id.address_q_rl);
		address_qnet_rl = (RelativeLayout) findViewById(R.id.address_qnet_rl);
		address_new_btn = (Button) findViewById(R.id.address_new_btn);
		address_new_btn.setOnClickListener(MyAddressActivity.this);
	}

	/**
	 * 初始化方法
	 */
	private void initEvens(MyAddressBean myAddressBean) {
		// 实例化适配器
		myAddressAdapter = new MyAddressAdapter(this, myAddressBean,
				getApplication());

		// 设置删除的监听
		myAddressAdapter.setDeleteItem(MyAddressActivity.this);
		// 设置修改的监听
		myAddressAdapter.setEdtiItem(MyAddressActivity.this);
		// 设置radiobutton的监听
		myAddressAdapter.setCheckBoxState(MyAddressActivity.this);
		// 设置整个条目的监听
		myAddressAdapter.setSeleteRl(MyAddressActivity.this);
		myAddressAdapter.notifyDataSetChanged();
		mListView.setAdapter(myAddressAdapter);

	}

	/**
	 * 初始化接口
	 */
	private void initJsonData(String userid, String usertoken) {
		Call<AddressUtils> call = application.apiService.queryAddress(userid,
				usertoken);
		call.enqueue(new retrofit2.Callback<AddressUtils>() {

            @Override
            public void onResponse(Call<AddressUtils> call, Response<AddressUtils> response) {
				// 判断网络
				if(NetIsOK(MyAddressActivity.this)) {
					address_qnet_rl.setVisibility(View.GONE);
					address_new_btn.setVisibility(View.VISIBLE);
					if (response.isSuccessful()) {
						if (response.errorBody() == null) {
							if (response.body() != null) {
								AddressUtils addressUtils = response.body();
								// With no address payload, the view is left as it was.
								if (addressUtils.address != null) {
									// The payload is printed with toString and parsed by Gson into
									// MyAddressBean.
									MyAddressBean myAddressBean = gson.fromJson(
											addressUtils.address.toString(),
											MyAddressBean.class);
									if (myAddressBean.getResult() == Utils.resultSuccessCode) {
										data = myAddressBean.getData();
										mListView.setVisibility(View.VISIBLE);
										address_q_rl.setVisibility(View.GONE);

										// 根据json返回数据设置checkbox的状态
										checkBoxJsonState(myAddressBean);

										initEvens(myAddressBean);
									} else if(myAddressBean.getResult() == Utils.resultRequestFailCode || myAddressBean.getResult() == Utils.resultNotLoginCode) {
										// 再次登陆
										goLogin();
									} else {
										mListView.setVisibility(View.GONE);
										address_q_rl.setVisibility(View.VISIBLE);
									}
								}
							}
						}
					}
				}
				else
				{
					address_qnet_rl.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					address_q_rl.setVisibility(View.GONE);
					address_new_btn.setVisibility(View.GONE);
				}
            }

            @Override
            public void onFailure(Call<AddressUtils> call, Throwable throwable) {

            }
        });
	}

	/**
	 * 根据json返回数据设置checkbox的状态
	 */
	private void checkBoxJsonState(MyAddressBean myAddressBean) {
		// Each entry whose is_default equals "1" is marked chosen, and the others keep their
		// parsed state; for a list of three where only the second is "1", only index 1 is set.
		for (int x = 0; x < myAddressBean.getData().size(); x++) {
			if (myAddressBean.getData().get(x).getIs_default().equals("1")) {
				myAddressBean.getData().get(x).setChoosed(true);
			}
		}
	}

	/**
	 * 删除item实现接口方法
	 */
	@Override
	public void deleteItem(final int position, final MyAddressBean data) {
		
		   // The dialog's buttons are set on the built dialog, and cancel does nothing.
		   AlertDialog.Builder builder = new AlertDialog.Builder(this);
           alert = builder.create();
           alert.setTitle("操作提示");
           alert.setMessage("您确定要删除此地址吗?");
           alert.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                           new DialogInterface.OnClickListener() {
                                   public void onClick(DialogInterface dialog,
                                                   int which) {

                                   }
                           });
           alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                           new DialogInterface.OnClickListener() {
                                   public void onClick(DialogInterface dialog,
                                                   int which) {

                                           // The id is looked up only when delete is confirmed,
                                           // using the position the adapter passed into the bean's
                                           // list.
                                           String id = data.getData().get(position)
                                                           .getId();

                                       // The token fields are refreshed right before the request
                                       // so it uses the stored login.
                                       initUserToken();
                                       deleteAddressJson(userId, userToken,id);
                                   }

                           });
           alert.show();
	}

	/**
	 * 删除接口
	 */
	private void deleteAddressJson(String userid, String usertoken,
			String addrId) {
		Call<AddressDeleteUtil> call = application.apiService
				.queryDeleteAddress(userid, usertoken, addrId);
		call.enqueue(new retrofit2.Callback<AddressDeleteUtil>() {
			@Override
            public void onResponse(Call<AddressDeleteUtil> call, Response<AddressDeleteUtil> response) {
				if (response.isSuccessful()) {
					if (response.errorBody() == null) {
						if (response.body() != null) {
							AddressDeleteUtil addressDeleteUtil = response.body();

							// The server's message is shown whatever the result code.
							toastMessage(addressDeleteUtil.usermessge);
							if (addressDeleteUtil.result == Utils.resultSuccessCode) {

                                // After a delete succeeds, the whole list is reloaded, so the
                                // removed row disappears and a new adapter is set.
                                initJsonData(userId, userToken);
							}
							else if(addressDeleteUtil.result == Utils.resultRequestFailCode || addressDeleteUtil.result == Utils.resultNotLoginCode)
                            {
                                // 再次登陆
                                goLogin();
                            }

						}
					}
				}
			}

			@Override
			public void onFailure(Call<AddressDeleteUtil> call, Throwable t) {

			}
		});
	}

	/**
	 * 点击事件实现类方法
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// 新建地址
		case R.id.address_new_btn:
			intent = new Intent(MyAddressActivity.this,
					AddAddressActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 修改item实现接口方法
	 */
	@Override
	public void editItem(int position, MyAddressBean data) {
		// Only the address id is passed, so the edit screen works from that id alone.
		String position_id = data.getData().get(position).getId();
		toActivity(EditAddressActivity.class,"id",position_id);

	}

	/**
	 * 设置给selectitem设置状态的接口实现类方法
	 */
	@Override
	public void cbIsChecked(int position, boolean cbIsChecked,
			MyAddressBean myAddressBean) {
		Log.i("sss---", "ss");
		// 设置全局变量值使页面刷新
		Utils.ifRefreshHomePageFragment = true;
		List<MyAddressDataInfo> list = myAddressBean.getData();
		// Every entry is first set to the opposite of cbIsChecked, and then the tapped one gets
		// cbIsChecked; with three entries and position 2 checked true, entries 0 and 1 become
		// false and entry 2 becomes true.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setChoosed(!cbIsChecked);
		}
		list.get(position).setChoosed(cbIsChecked);

		initUserToken();
		// The local flags change before the server answers, and the request is sent for the tapped
		// entry's id.
		setDefaultAddress(userId, userToken, list.get(position).getId());

		// Redraws the rows with the updated flags without waiting for the reply.
		myAddressAdapter.notifyDataSetChanged();
	}

	/**
	 * 点击设置默认地址网络请求
	 */
	private void setDefaultAddress(final String userid, final String usertoken,
			final String addrId) {
		Call<AddressSetDefaultUtil> call = application.apiService
				.querySetDefaultAddress(userid, usertoken, addrId);
		call.enqueue(new retrofit2.Callback<AddressSetDefaultUtil>() {
			@Override
            public void onResponse(Call<AddressSetDefaultUtil> call, Response<AddressSetDefaultUtil>response) {
				if (response.isSuccessful()) {
					if (response.errorBody() == null) {
						if (response.body() != null) {
							// Only the login codes are acted on here, and other results leave the
							// local state as it is.
							if(response.body().result == Utils.resultRequestFailCode || response.body().result == Utils.resultNotLoginCode)
							{
								// 再次登陆
                                goLogin();
							}

						}
					}
				}
			}

			@Override
			public void onFailure(Call<AddressSetDefaultUtil> call, Throwable t) {
			}
		});
	}

	/**
	 * 整个条目监听
	 */
	@Override
	public void seleterl(int positon) {
		// Row taps act only when the screen was opened from an order, and otherwise they do
		// nothing.
		if (address.equals("order")) {
			Intent intent = new Intent();
			// 需要回传的值
			intent.putExtra("adrId", data.get(positon).getId());
			intent.putExtra("adraddress", data.get(positon).getAddress());
			intent.putExtra("adrname", data.get(positon).getConsignee());
			intent.putExtra("adrdetail", data.get(positon).getDetail());
			intent.putExtra("adrmobile", data.get(positon).getMobile());
			// setResult comes before finish so the result reaches the activity that started this
			// screen.
			setResult(RESULT_OK, intent);
			finish();
			
			toastMessage("已选择该地址");
		}
	}

}
