/*
 * Loads one order's detail, shows its goods in a list with check boxes, and submits the codes of
 * the ticked goods as a return. goods is one list shared with the adapter: initJsonData refills it
 * in place, collectCheckBox sets an item's choosed flag, and onClick reads those flags to build
 * the codes. showChoosedNum recounts the ticked items after each of these changes. A successful
 * submit closes the screen; any other answer enables the button again.
 */
package com.bratalio.app.managercoming.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.adapter.ReturnGoodsListViewAdapter;
import com.bratalio.app.managercoming.bean.MyOrderInfoBean;
import com.bratalio.app.managercoming.info.MyOrderInfoGoodsInfo;
import com.bratalio.app.managercoming.utils.MyOrderInfoUtils;
import com.bratalio.app.managercoming.utils.ReturnGoodsUtils;
import com.bratalio.app.managercoming.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 申请退货: lists the goods of one completed order ("orderId") so the user can tick the ones to
 * return; goods already returned cannot be ticked. Submitting sends the ticked goods' codes
 * (member/return_goods) and closes the screen once the return is taken.
 */
public class ReturnGoodsActivity extends BaseActivity implements ReturnGoodsListViewAdapter.CheckBoxInterface, View.OnClickListener {

    private ListView return_goods_listview;
    private TextView return_goods_num_txt;
    private Button return_goods_submit_btn;
    private RelativeLayout return_q_rl, return_qnet_rl;
    private ReturnGoodsListViewAdapter adapter;
    /**
     * The adapter keeps this reference, so the list is changed in place and never reassigned.
     */
    private List<MyOrderInfoGoodsInfo> goods = new ArrayList<>();
    private String order_id;
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_goods);
        setMyTitle("申请退货");
        setMyBtnBack();

        Bundle bundle = getIntent().getExtras();
        // Missing extras give an empty order id, which is still sent to the server.
        order_id = bundle == null ? "" : bundle.getString("orderId", "");

        initViews();

        // Without a network the list is hidden and the no-network layout shown; nothing here tries
        // again later.
        if (NetIsOK(this)) {
            if (getLoginState()) {
                goLogin();
            } else {
                initUserToken();
                initJsonData(userId, userToken, order_id);
            }
        } else {
            return_goods_listview.setVisibility(View.GONE);
            return_qnet_rl.setVisibility(View.VISIBLE);
            toastMessage("当前网络不可用,请稍后重试");
        }
    }

    private void initViews() {
        return_goods_listview = (ListView) findViewById(R.id.return_goods_listview);
        return_goods_num_txt = (TextView) findViewById(R.id.return_goods_num_txt);
        return_q_rl = (RelativeLayout) findViewById(R.id.return_q_rl);
        return_qnet_rl = (RelativeLayout) findViewById(R.id.return_qnet_rl);
        return_goods_submit_btn = (Button) findViewById(R.id.return_goods_submit_btn);
        return_goods_submit_btn.setOnClickListener(this);
        adapter = new ReturnGoodsListViewAdapter(this, goods, getApplication());
        // Registers this screen as the check box callback, so each tick reaches collectCheckBox.
        adapter.checkBoxState(this);
        return_goods_listview.setAdapter(adapter);
        // Shows a count of 0 before any data arrives.
        showChoosedNum();
    }

    /**
     * The goods come from the order detail (wap_inter/member/orderDetail).
     */
    private void initJsonData(String userid, String token, String orderId) {
        Call<MyOrderInfoUtils> call = application.apiService.queryMyOrderInfo(userid, token, orderId);
        call.enqueue(new Callback<MyOrderInfoUtils>() {
            @Override
            public void onResponse(Call<MyOrderInfoUtils> call, Response<MyOrderInfoUtils> response) {
                if (response.isSuccessful() && response.errorBody() == null && response.body() != null) {
                    if (response.body().result == Utils.resultSuccessCode && response.body().data != null) {
                        MyOrderInfoBean myOrderInfo = gson.fromJson(response.body().data.toString(), MyOrderInfoBean.class);
                        // clear() followed by addAll() keeps the list object the adapter holds, so
                        // notifyDataSetChanged redraws the new goods.
                        goods.clear();
                        if (myOrderInfo.getGoods() != null) {
                            goods.addAll(myOrderInfo.getGoods());
                        }
                        adapter.notifyDataSetChanged();
                        showChoosedNum();
                        // The empty layout shows only when the order came back with no goods.
                        return_q_rl.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
                    } else if (response.body().result == Utils.resultRequestFailCode || response.body().result == Utils.resultNotLoginCode) {
                        goLogin();
                    } else if (response.body().usermessge != null) {
                        toastMessage(response.body().usermessge);
                    }
                }
            }

            @Override
            public void onFailure(Call<MyOrderInfoUtils> call, Throwable t) {
            }
        });
    }

    @Override
    public void collectCheckBox(int position, boolean isChecked, List<MyOrderInfoGoodsInfo> goods) {
        // position indexes the list the adapter passes in. Setting the flag on the item itself is
        // what onClick and showChoosedNum read later.
        goods.get(position).setChoosed(isChecked);
        adapter.notifyDataSetChanged();
        showChoosedNum();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.return_goods_submit_btn) {
            StringBuilder codes = new StringBuilder();
            for (MyOrderInfoGoodsInfo info : goods) {
                if (info.isChoosed()) {
                    // Codes are joined with "|" and no leading separator, in list order: ticked
                    // items with codes A and C give "A|C".
                    codes.append(codes.length() == 0 ? "" : "|").append(info.getCode());
                }
            }
            if (codes.length() == 0) {
                toastMessage("请选择要退货的商品");
            } else if (!NetIsOK(this)) {
                toastMessage("当前网络不可用,请稍后重试");
            } else {
                // The button stays disabled until an answer arrives, so one return is not
                // submitted twice.
                return_goods_submit_btn.setEnabled(false);
                initUserToken();
                returnGoodsJson(userId, userToken, order_id, codes.toString());
            }
        }
    }

    private void returnGoodsJson(String userid, String token, String orderId, String codes) {
        Call<ReturnGoodsUtils> call = application.apiService.queryReturnGoods(userid, token, orderId, codes);
        call.enqueue(new Callback<ReturnGoodsUtils>() {
            @Override
            public void onResponse(Call<ReturnGoodsUtils> call, Response<ReturnGoodsUtils> response) {
                // The button is enabled again on every answer, including success just before
                // finish().
                return_goods_submit_btn.setEnabled(true);
                if (response.isSuccessful() && response.errorBody() == null && response.body() != null) {
                    if (response.body().result == Utils.resultSuccessCode) {
                        // On success the server's message is shown, then the screen closes.
                        toastMessage(response.body().usermessge);
                        finish();
                    } else if (response.body().result == Utils.resultRequestFailCode || response.body().result == Utils.resultNotLoginCode) {
                        goLogin();
                    } else {
                        // Other result codes show the server's message and leave the screen open
                        // for another try.
                        toastMessage(response.body().usermessge);
                    }
                }
            }

            @Override
            public void onFailure(Call<ReturnGoodsUtils> call, Throwable t) {
                return_goods_submit_btn.setEnabled(true);
                toastMessage("当前网络不可用,请稍后重试");
            }
        });
    }

    /**
     * Counts the goods with choosed set; for example, two ticked items out of five show 2.
     */
    private void showChoosedNum() {
        int num = 0;
        for (MyOrderInfoGoodsInfo info : goods) {
            if (info.isChoosed()) {
                num++;
            }
        }
        return_goods_num_txt.setText("已选择" + num + "件商品");
    }
}
