/*
 * Builds the order confirmation screen for one cart: it loads the cart by id, groups its goods by
 * shop, and works out per-shop goods totals, full-cut discounts, coupon eligibility, shipping and
 * the amount to pay. initJsonData fills dataMapList, fullcutMapList, fMoney and voucher_code, all
 * indexed by the same shop position, and every later step depends on that shared indexing. Coupon
 * picks come from CouponWindow into setCouponPosition, and point entries come from the list
 * adapter into goodsPoint. Each of these updates moneyMap, recomputes the total in realGoodsMoney
 * and rebuilds the submit parameters in commitMap. Submitting posts commitMap and then opens a
 * payment screen or a success screen, depending on whether the total formats as 0.00.
 */
package com.bratalio.app.managercoming.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.adapter.PayOrderListViewAdapter;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.bean.PayOderBean;
import com.bratalio.app.managercoming.info.PayOderCartDataGoodsInfo;
import com.bratalio.app.managercoming.info.PayOderCartDataInfo;
import com.bratalio.app.managercoming.info.PayOrderAddressDataInfo;
import com.bratalio.app.managercoming.info.PayOrderCartDataGoodsFull_cutInfo;
import com.bratalio.app.managercoming.info.PayOrderCartDataGoodsVoucherInfo;
import com.bratalio.app.managercoming.utils.CommitOrderUtils;
import com.bratalio.app.managercoming.utils.MyOrderUtils;
import com.bratalio.app.managercoming.utils.Utils;
import com.bratalio.app.managercoming.widget.CouponWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives three callbacks: the coupon window reports a picked coupon, the adapter reports a
 * tapped shop, and the adapter reports an entered point amount. Clicks on the submit button and
 * the address views are handled here as well.
 */
public class PayOderActivity extends BaseActivity implements CouponWindow.CouponPositionInterface,
        PayOrderListViewAdapter.ShopPositionInterface, PayOrderListViewAdapter.PointInterface
        , View.OnClickListener{

    private RelativeLayout relativeLayoutFalse;
    private RelativeLayout relativeLayoutOK;
    private TextView textToast;
    private ImageView btnBack;
    private LinearLayout order_address_ll;
    private RelativeLayout add_adress_rl;
    private Button add_adress_btn;
    private TextView order_userinfo_txt;
    private TextView order_useraddress_txt;
    private TextView order_coupons_txt;
    private TextView order_all_moeny_txt;
    private TextView order_goods_money;
    private TextView order_take_money_txt;
    private TextView go_order_btn;
    private TextView order_point_txt;
    private TextView order_full_txt;
    private TextView order_user_have_point;//我的积分
    private ListView order_listview;

    /**
     * Vouchers of the shop last tapped, set in getShopPosition; twoPositon reads the picked coupon
     * from this list, so a shop tap must come before a coupon pick.
     */
    private List<PayOrderCartDataGoodsVoucherInfo> voucher;
    /**
     * Shop index from the last tap; setCouponPosition pairs it with the coupon index, so it must
     * be set before the window reports a pick.
     */
    private int shopPosition;
    private int couponPosition;
    /**
     * Money value of the points entered for each shop, indexed like dataMapList; it is summed into
     * moneyMap "point" and sent scaled by 100 in "point_id".
     */
    private float[] fMoney;
    /**
     * Selected voucher code per shop, one slot per shop, reset to "" on every load and handed to
     * CouponWindow each time it opens.
     */
    private String[] voucher_code;
    private Gson gson = new Gson();
    private String cartId;
    private int userPoint;
    /**
     * Number of points per unit of money: entered points are divided by it, so with 100, an entry
     * of 500 points is worth 5.00.
     */
    private int pointData;
    /**
     * Total shipping across all shops, added to the payable amount in realGoodsMoney.
     */
    private float shopPrice;
    private String orderId;

    private PayOrderListViewAdapter payOrderListViewAdapter;
    /**
     * Per-shop full-cut result maps from fullCutData; "afterMoney" here is the base for coupons,
     * shipping thresholds and the total.
     */
    private List<Map<String, Object>> fullcutMapList;
    private List<Map.Entry<String, PayOderCartDataInfo>> dataMapList;
    /**
     * Running sums under "voucherMoney", "point" and "allMoney"; realGoodsMoney reads the first
     * two, so they are seeded with 0 before any load.
     */
    private Map<String, Float> moneyMap = new HashMap<>();
    /**
     * Stays empty until the first coupon pick after a load. After that it holds exactly one entry
     * per shop.
     */
    private List<Map<String, Object>> voucherList = new ArrayList<>();//优惠券的集合
    /**
     * Scratch map rebuilt on every coupon pick; only the entries stored in voucherList matter.
     */
    private Map<String, Object> voucherMap;//优惠券的map
    /**
     * Form fields posted on submit: userid, token, cart_id, address_id, voucher_id and point_id,
     * filled over the screen's lifetime.
     */
    private Map<String, String> commitMap = new HashMap<>();
    /**
     * Gates submission: it is set only when the loaded data carries a successful address result,
     * and cleared when it does not.
     */
    private boolean addressState = false;
    /**
     * Request code for picking an existing address; REQUSET2 marks the add-address screen.
     */
    private int REQUSET = 1;
    private int REQUSET2 = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_oder);

        // getExtras() is read without a null check, so this screen needs an Intent with extras,
        // and "cartId" falls back to "" when absent.
        cartId = getIntent().getExtras().getString("cartId", "");
        setMyTitle("提交订单");
        btnBack = (ImageView) findViewById(R.id.my_back_btn);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        initViews();

        // Seeding the sums lets realGoodsMoney unbox them without a null value before any coupon
        // or point is chosen.
        moneyMap.put("voucherMoney", 0.00f);
        moneyMap.put("point", 0.00f);
        // userId and userToken are inherited from the base activity and go into every submit.
        commitMap.put("userid", userId);
        commitMap.put("token", userToken);
        commitMap.put("cart_id", cartId);

//初始化数据
        if (NetIsOK(this)) {//检查网络是否可用
            initUserToken();
            initJsonData(userId, userToken, cartId);
        } else {
            toastMessage("当前网络不可用,请稍后重试");
        }

    }

    private void initViews() {
        relativeLayoutFalse = (RelativeLayout) findViewById(R.id.relativeLayoutFalse);
        relativeLayoutOK = (RelativeLayout) findViewById(R.id.relativeLayoutOK);
        textToast = (TextView) findViewById(R.id.textToast);
        order_address_ll = (LinearLayout) findViewById(R.id.order_address_ll);
        add_adress_rl = (RelativeLayout) findViewById(R.id.add_adress_rl);
        add_adress_btn = (Button) findViewById(R.id.add_adress_btn);


        order_userinfo_txt = (TextView) findViewById(R.id.order_userinfo_txt);
        order_useraddress_txt = (TextView) findViewById(R.id.order_useraddress_txt);
        order_coupons_txt = (TextView) findViewById(R.id.order_coupons_txt);
        order_all_moeny_txt = (TextView) findViewById(R.id.order_all_moeny_txt);
        order_goods_money = (TextView) findViewById(R.id.order_goods_money);
        order_take_money_txt = (TextView) findViewById(R.id.order_take_money_txt);
        go_order_btn = (TextView) findViewById(R.id.go_order_btn);
        order_point_txt = (TextView) findViewById(R.id.order_point_txt);
        order_full_txt = (TextView) findViewById(R.id.order_full_txt);
        order_user_have_point = (TextView) findViewById(R.id.order_user_have_point);
        order_listview = (ListView) findViewById(R.id.order_listview);


        go_order_btn.setOnClickListener(this);
        add_adress_btn.setOnClickListener(this);
        order_address_ll.setOnClickListener(this);
    }

    /**
     * The adapter gets the same voucherList instance that twoPositon fills in place, then the
     * activity registers itself so shop taps reach getShopPosition and point entries reach
     * goodsPoint.
     */
    private void initAdapter(List<Map.Entry<String, PayOderCartDataInfo>> dataMapList, List<Map<String, Object>>
            fullcutMapList, int[] isCoupon, int point, int[] goodsAllPoint) {
        payOrderListViewAdapter = new PayOrderListViewAdapter(this, dataMapList, getApplication(), fullcutMapList, isCoupon,
                point, goodsAllPoint, voucherList);
        order_listview.setAdapter(payOrderListViewAdapter);
        payOrderListViewAdapter.setShopPosition(this);
        payOrderListViewAdapter.setPoint(this);
    }

    /**
     * The window gets the shop's post-full-cut amount and the per-shop code array, is shown at the
     * bottom of v's window, and reports its pick back through setCouponPosition.
     */
    private void showCouponWindow(List<PayOrderCartDataGoodsVoucherInfo> voucher, float goodsAllMoeny, View v, String[] voucher_code, int
            shopPosition) {
        CouponWindow mWindow = new CouponWindow(PayOderActivity.this, getWindow(), getApplication(), voucher,
                goodsAllMoeny, voucher_code, shopPosition);
        //指定父布局的位置
        mWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        mWindow.couponPosition(this);
    }




    /**
     * Loads the cart asynchronously; the callback runs on the main thread and nothing happens on
     * network failure or on a response with null data.
     */
    private void initJsonData(String userid, final String token, final String id) {
        Call<MyOrderUtils> call = MyApplication.apiService.queryPayOrder(userid, token, id);
        call.enqueue(new Callback<MyOrderUtils>() {
            @Override
            public void onResponse(Call<MyOrderUtils> call, Response<MyOrderUtils> response) {
                if (response.isSuccessful() && response.errorBody() == null && response.body() != null) {

                    if (response.body().data == null) {
                        return;
                    }
                    // The payload arrives as a generic data object, so it is turned back into a
                    // string and parsed again with Gson into PayOderBean.
                    PayOderBean payOderBean = gson.fromJson(response.body().data.toString(), PayOderBean.class);

                    Log.i("message---", "" + payOderBean.getResult());
                    if (payOderBean.getResult() == Utils.resultSuccessCode) {//请求数据成功
                        relativeLayoutOK.setVisibility(View.VISIBLE);
                        relativeLayoutFalse.setVisibility(View.GONE);
                        go_order_btn.setBackgroundColor(Color.parseColor("#a244e9"));
                        if (payOderBean.getAddress().getResult() == Utils.resultSuccessCode) {
                            order_address_ll.setVisibility(View.VISIBLE);
                            add_adress_rl.setVisibility(View.GONE);
                            // Only the first address in the result is shown, and its id goes into
                            // commitMap as the default delivery address.
                            PayOrderAddressDataInfo data = payOderBean.getAddress().getData().get(0);
                            order_userinfo_txt.setText("收货人:" + data.getConsignee() + "        联系电话:" + data.getMobile());
                            order_useraddress_txt.setText("收货地址:" + data.getAddress() + data.getDetail());
                            commitMap.put("address_id", data.getId());
                            addressState = true;
                        } else {
                            // Without an address the submit button is greyed and addressState
                            // stays false, so onClick refuses to submit.
                            go_order_btn.setBackgroundColor(Color.parseColor("#999999"));
                            order_address_ll.setVisibility(View.GONE);
                            add_adress_rl.setVisibility(View.VISIBLE);
                            addressState = false;
                        }
                        //拿到积分  拿到积分兑换比例
                        userPoint = payOderBean.getPoint().getPoint();
                        order_user_have_point.setText("您的可用积分" + userPoint);
                        pointData = payOderBean.getIntegral_money().getData();


                        //购物车数据(dataMapList)以店铺分组
                        Map<String, PayOderCartDataInfo> cartData = payOderBean.getCart().getData();
                        // Map entries are copied into a list so that every per-shop array and list
                        // can share one index order, the order of cartData's entry set.
                        dataMapList = new ArrayList<>();
                        for (Map.Entry<String, PayOderCartDataInfo> data : cartData.entrySet()) {
                            dataMapList.add(data);
                        }
//初始化每个店铺的优惠券  string
                        voucher_code = new String[dataMapList.size()];
                        for (int k = 0; k < voucher_code.length; k++) {
                            voucher_code[k] = "";
                        }
                        // A fresh zeroed array on each load drops the point amounts of the
                        // previous load; it must exist before addcommitMapData iterates it.
                        fMoney = new float[dataMapList.size()];
                        // A reload also drops the coupons and points picked before it, and their
                        // sums.
                        voucherList.clear();
                        moneyMap.put("voucherMoney", 0.00f);
                        moneyMap.put("point", 0.00f);
                        order_coupons_txt.setText("");
                        order_point_txt.setText("");
                        //每个店铺各自满减(fullcutMapList)处理后的数据
                        float[] showMoeny = shopGoodsMoney(dataMapList);
                        boolean[] fullCutState = isFullCut(dataMapList, showMoeny);
                        fullcutMapList = fullCutData(dataMapList, fullCutState, showMoeny);

                        shopPrice = shoppingPrice(dataMapList);

                        initAdapter(dataMapList, fullcutMapList, isCoupon(dataMapList, fullcutMapList), userPoint, goodsPoint(dataMapList));

                        // realGoodsMoney needs shopPrice and fullcutMapList, and addcommitMapData
                        // needs fMoney and dataMapList, so both run last.
                        realGoodsMoney();
                        addcommitMapData();

                    } else if (payOderBean.getResult() == 231) {
                        // Result 231 shows a toast and closes the screen; results 230, login
                        // failure and request failure each take their own branch below, and any
                        // other code changes nothing.
                        Toast.makeText(PayOderActivity.this, "该商品已下架", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (payOderBean.getResult() == Utils.resultRequestFailCode || payOderBean.getResult() == Utils.resultNotLoginCode) {
                        goLogin();
                    } else if (payOderBean.getResult() == 230) {//数据请求失败
                        relativeLayoutOK.setVisibility(View.GONE);
                        relativeLayoutFalse.setVisibility(View.VISIBLE);
                        // For result 230 the server's own message is shown in the failure layout
                        // and in a toast.
                        textToast.setText(payOderBean.getUsermessge());
                        toastMessage(payOderBean.getUsermessge());
                    }
                }

            }

            @Override
            public void onFailure(Call<MyOrderUtils> call, Throwable t) {

            }
        });


    }

    //每个店铺的商品总  数组
    private float[] shopGoodsMoney(List<Map.Entry<String, PayOderCartDataInfo>> dataMapList) {
        // For each shop, sums quantity times unit price; for example, 2 × 15.5 plus 1 × 9 gives
        // 40. The grand total is written to the goods-price text as a side effect.
        float[] everyShopGoodsMoney = new float[dataMapList.size()];
        for (int i = 0; i < dataMapList.size(); i++) {
            float goodsmoney = 0.00f;
            List<PayOderCartDataGoodsInfo> goodsdata = dataMapList.get(i).getValue().getGoods();
            for (int k = 0; k < goodsdata.size(); k++) {
                float beforemoney = goodsdata.get(k).getGoods_price();
                goodsmoney += goodsdata.get(k).getGoods_num() * beforemoney;
            }
            everyShopGoodsMoney[i] = goodsmoney;
        }
        float showMoeny = 0.00f;
        for (int i = 0; i < everyShopGoodsMoney.length; i++) {
            showMoeny += everyShopGoodsMoney[i];
        }
        order_goods_money.setText("商品总价: ¥" + setFloatTwoZero(showMoeny));

        return everyShopGoodsMoney;
    }

    //是否满减:   数组
    private boolean[] isFullCut(List<Map.Entry<String, PayOderCartDataInfo>> dataMapList, float[] showMoeny) {
        // A shop qualifies if any rule's cost is at or below its goods total; a zero total never
        // qualifies, even against a rule that costs 0.
        boolean[] isFullState = new boolean[dataMapList.size()];
        for (int i = 0; i < dataMapList.size(); i++) {
            List<PayOrderCartDataGoodsFull_cutInfo> goodsfull_cut = dataMapList.get(i).getValue().getFull_cut();

            for (int k = 0; k < goodsfull_cut.size(); k++) {
                float fullotMoeny = goodsfull_cut.get(k).getCost();
                if (showMoeny[i] != 0f && showMoeny[i] >= fullotMoeny) {
                    isFullState[i] = true;
                    break;
                }
            }
        }
        return isFullState;
    }

    //每个店铺各自满减处理后数据  List<Map<String, Object> >
    private List<Map<String, Object>> fullCutData(List<Map.Entry<String, PayOderCartDataInfo>> dataMapList,
                                                  boolean[] isFullCut, float[] everyShopGoodsMoney) {
        // Each shop gets one map, and "state" records the case: 1 means a rule applies, 2 means
        // there are rules but none is met, and 3 means the shop has no rules.
        List<Map<String, Object>> fullCutData = new ArrayList<>();
        for (int i = 0; i < dataMapList.size(); i++) {
            Map<String, Object> fullMap = new HashMap<>();
            List<PayOrderCartDataGoodsFull_cutInfo> fullDatacut = dataMapList.get(i).getValue().getFull_cut();
            if (isFullCut[i]) {
                // All rules are scanned and each one that qualifies overwrites the map, so the
                // last qualifying rule in list order wins. With a total of 120 and rules [100 less
                // 10, 50 less 5], afterMoney ends as 115.
                for (int k = 0; k < fullDatacut.size(); k++) {
                    float fullCost = fullDatacut.get(k).getCost();
                    if (everyShopGoodsMoney[i] >= fullCost) {
                        fullMap.put("id", fullDatacut.get(k).getId());
                        fullMap.put("cost", fullDatacut.get(k).getCost());
                        fullMap.put("reduce", fullDatacut.get(k).getReduce());
                        fullMap.put("txtReduce", fullDatacut.get(k).getReduce());
                        fullMap.put("afterMoney", everyShopGoodsMoney[i] - fullDatacut.get(k).getReduce());
                        fullMap.put("state", 1);
                    }
                }
                fullCutData.add(fullMap);
            } else {
                if (!fullDatacut.isEmpty()) {
                    fullMap.put("id", fullDatacut.get(0).getId());
                    fullMap.put("cost", fullDatacut.get(0).getCost());
                    fullMap.put("reduce", fullDatacut.get(0).getReduce());
                    // "reduce" keeps the rule's amount for display, while "txtReduce" is the
                    // discount actually applied, here 0, and that is what realGoodsMoney sums.
                    fullMap.put("txtReduce", 0f);//购买实际打折
                    fullMap.put("afterMoney", everyShopGoodsMoney[i]);
                    fullMap.put("state", 2);
                    fullCutData.add(fullMap);
                    order_full_txt.setText("");
                } else {
                    // Placeholder values keep every map's keys present, so later casts of
                    // "afterMoney" and "txtReduce" to float find a value.
                    fullMap.put("id", "0");
                    fullMap.put("cost", 0f);
                    fullMap.put("reduce", 0f);
                    fullMap.put("txtReduce", 0f);//购买实际打折
                    fullMap.put("afterMoney", everyShopGoodsMoney[i]);
                    fullMap.put("state", 3);
                    fullCutData.add(fullMap);
                    order_full_txt.setText("");
                }
            }
        }
        return fullCutData;
    }


    //获取优惠券的点击位置
    @Override
    public void setCouponPosition(int position, boolean isPlatform) {
        // shopPosition still holds the shop tapped before the window opened.
        this.couponPosition = position;
        twoPositon(couponPosition, shopPosition, isPlatform);
    }

    @Override
    public void getShopPosition(int position, View v) {
        shopPosition = position;
        voucher = dataMapList.get(position).getValue().getVoucher();
        // The post-full-cut amount is what the coupon window receives as the goods total for this
        // shop.
        float afterMoney = (float) fullcutMapList.get(position).get("afterMoney");
        showCouponWindow(voucher, afterMoney, v, voucher_code, shopPosition);
    }

    //确定位置后    改价格
    private void twoPositon(int couponPosition, int shopPosition, boolean isPlatform) {
        voucherMap = new HashMap<>();
        PayOderCartDataInfo dataInfo = dataMapList.get(shopPosition).getValue();
        String store_id = dataInfo.getStore_id();
        // Only platform picks record a code in voucher_code, and the code is taken from the same
        // shop's voucher list that the window showed.
        if (isPlatform) {
            voucher_code[shopPosition] = dataInfo.getVoucher().get(couponPosition).getVoucher_code();
        }
//        优惠卷的处理
        if (voucherList.isEmpty()) {
            // On the first pick after a load, every shop gets a zero placeholder so that
            // set(shopPosition) has a slot. All placeholders carry the current shop's store id,
            // but addcommitMapData takes store ids from StoreId() and not from these maps.
            for (int ii = 0; ii < dataMapList.size(); ii++) {
                voucherMap = new HashMap<>();
                voucherMap.put("voucherTitle", "0");
                voucherMap.put("voucherId", "0");
                voucherMap.put("voucherMoney", 0.00f);
                voucherMap.put("storeId", store_id);
                voucherList.add(voucherMap);
            }
        }

        voucherMap = new HashMap<>();
        PayOrderCartDataGoodsVoucherInfo voucherInfo = voucher.get(couponPosition);
        voucherMap.put("voucherTitle", voucherInfo.getTitle());
        voucherMap.put("voucherId", voucherInfo.getVoucher_code());
        voucherMap.put("voucherMoney", voucherInfo.getMoney());
        voucherMap.put("storeId", store_id);
        // Replacing the slot means each shop holds at most one coupon, and a new pick for the same
        // shop replaces the old one.
        voucherList.set(shopPosition, voucherMap);
        payOrderListViewAdapter.notifyDataSetChanged();

        // The sum over all shops is recomputed, and realGoodsMoney runs inside it, before
        // commitMap is rebuilt.
        allCouponMoeny(voucherList);
        addcommitMapData();
    }

    //每个店铺是否可以使用优惠券  isCoupon[i] == 1 可以使用 2.不可以
    private int[] isCoupon(List<Map.Entry<String, PayOderCartDataInfo>> dataMapList,
                           List<Map<String, Object>> afterMoeny) {
        // Codes: 1 means usable, 2 means the minimum is not met, 3 means the minimum is 0 but
        // still not met, and 0 means the shop has no vouchers. The loop overwrites per voucher, so
        // the last voucher in the list decides the value.
        int[] isCoupon = new int[dataMapList.size()];
        for (int i = 0; i < dataMapList.size(); i++) {
            List<PayOrderCartDataGoodsVoucherInfo> goodsVoucher = dataMapList.get(i).getValue().getVoucher();
            for (int k = 0; k < goodsVoucher.size(); k++) {
                float goodsVoucheCost = goodsVoucher.get(k).getMin_amount();
                float afMoney = (float) afterMoeny.get(i).get("afterMoney");
                if (afMoney >= goodsVoucheCost) {
                    isCoupon[i] = 1;
                } else {
                    if (goodsVoucheCost == 0) {
                        isCoupon[i] = 3;
                    } else {
                        isCoupon[i] = 2;
                    }
                }
            }
        }

        return isCoupon;
    }

    //每个店铺的商品积分
    private int[] goodsPoint(List<Map.Entry<String, PayOderCartDataInfo>> dataMapList) {
        // Each pass overwrites allPoint, so a shop's value is the use_points of its last goods
        // entry, or 0 with no goods.
        int[] goodsPoint = new int[dataMapList.size()];
        for (int i = 0; i < dataMapList.size(); i++) {
            int allPoint = 0;
            List<PayOderCartDataGoodsInfo> goodsdata = dataMapList.get(i).getValue().getGoods();
            for (int k = 0; k < goodsdata.size(); k++) {
                allPoint = goodsdata.get(k).getUse_points();
            }
            goodsPoint[i] = allPoint;
        }

        return goodsPoint;
    }

    @Override
    public void goodsPoint(String point, int shopPoistion) {
        // An empty entry clears that shop's point money and rebuilds the sum, and a zero sum hides
        // the points line.
        if (point.isEmpty() || point.equals("")) {
            float money = 0;
            for (int i = 0; i < fMoney.length; i++) {
                fMoney[shopPoistion] = 0;
            }
            for (int i = 0; i < fMoney.length; i++) {
                money += fMoney[i];
            }
            moneyMap.put("point", money);
            if (money == 0) {
                order_point_txt.setText("");
            } else {
                order_point_txt.setText("积分:¥-" + setFloatTwoZero(moneyMap.get("point")));
            }
        } else {
            // Entered points are turned into money by dividing by pointData; for example, "300"
            // with a pointData of 100 gives 3.00 for this shop. Float.valueOf throws on
            // non-numeric text.
            float p = Float.valueOf(point);
            float pMoney = p / pointData;
            fMoney[shopPoistion] = pMoney;
            float money = 0;
            for (int i = 0; i < fMoney.length; i++) {
                money += fMoney[i];
            }
            moneyMap.put("point", money);
            order_point_txt.setText("积分:¥-" + setFloatTwoZero(moneyMap.get("point")));
        }

        realGoodsMoney();
        addcommitMapData();
    }

    //实际支付金额
    private void realGoodsMoney() {
        // Total = sum of afterMoney − coupons − points + shipping; for example, 200 − 10 − 5 + 8 =
        // 193. The result is stored as "allMoney", which submission later reads.
        float realMoney = 0;
        float fullMoeny = 0;
        for (int i = 0; i < fullcutMapList.size(); i++) {
            realMoney += (float) fullcutMapList.get(i).get("afterMoney");
            // The discounts actually applied are summed from "txtReduce", so state 2 and 3 shops
            // add nothing.
            fullMoeny += (float) fullcutMapList.get(i).get("txtReduce");
        }
        if (fullMoeny == 0) {
            order_full_txt.setText("");
        } else {
            order_full_txt.setText("满减:-¥" + setFloatTwoZero(fullMoeny));
        }

        float allmoney = (realMoney - moneyMap.get("voucherMoney") - moneyMap.get("point")) + shopPrice;
        moneyMap.put("allMoney", allmoney);
        order_all_moeny_txt.setText(" ¥" + setFloatTwoZero(moneyMap.get("allMoney")));

    }

    //优惠券的总价钱
    private void allCouponMoeny(List<Map<String, Object>> voucherList) {
        // Adds up the per-shop coupon values; placeholder entries add 0, so only shops that hold a
        // real coupon count.
        float voucherMoney = 0;
        for (int i = 0; i < voucherList.size(); i++) {
            voucherMoney += (float) voucherList.get(i).get("voucherMoney");
        }

        moneyMap.put("voucherMoney", voucherMoney);
        if (moneyMap.get("voucherMoney") == 0) {
            order_coupons_txt.setText("");
        } else {
            order_coupons_txt.setText("优惠卷:¥-" + setFloatTwoZero(moneyMap.get("voucherMoney")));
        }

        realGoodsMoney();
    }

    //返回总物流价格
    private float shoppingPrice(List<Map.Entry<String, PayOderCartDataInfo>> dataMapList) {
        // free_shipping "-1" always charges the shop's shipping price, "0.00" means no charge, and
        // any other value is a threshold. With a threshold of "99", an afterMoney of 120 ships
        // free, while 80 pays shipping_price.
        float shoppingPrice = 0f;
        float[] free = new float[dataMapList.size()];
        for (int i = 0; i < dataMapList.size(); i++) {
            float afterMoney = (float) fullcutMapList.get(i).get("afterMoney");
            String f = dataMapList.get(i).getValue().getFree_shipping();
            if (f.equals("-1")) {
                free[i] = dataMapList.get(i).getValue().getShipping_price();
            } else if (f.equals("0.00")) {//免运费
                free[i] = 0f;
            } else if (afterMoney >= Float.valueOf(f)) {
                free[i] = 0f;//没运费;
            } else {
                free[i] = dataMapList.get(i).getValue().getShipping_price();
            }
        }

        for (int i = 0; i < dataMapList.size(); i++) {
            shoppingPrice += free[i];
        }

        order_take_money_txt.setText("运费: ¥" + setFloatTwoZero(shoppingPrice));

        return shoppingPrice;
    }

    //每个店铺id
    private String[] StoreId() {
        // Store ids in dataMapList order, which keeps them aligned with voucherList and fMoney
        // indexes.
        String[] everyStoreid = new String[dataMapList.size()];
        for (int i = 0; i < dataMapList.size(); i++) {
            String id = dataMapList.get(i).getValue().getStore_id();
            everyStoreid[i] = id;
        }
        return everyStoreid;
    }

    /**
     * Builds "voucher_id" and "point_id" as comma-joined "storeId|value" pairs, for example
     * "s1|0,s2|0". Each loop pass rewrites the key with the trailing comma cut off, so the last
     * pass leaves the full string. With no shops, neither key is written.
     */
    private void addcommitMapData() {
        String strVoucher = "";
        String strPoint = "";

//优惠券
        if (!voucherList.isEmpty()) {
            for (int i = 0; i < voucherList.size(); i++) {
                String voucherId = voucherList.get(i).get("voucherId").toString();
                String storeId = StoreId()[i];

                strVoucher += storeId + "|" + voucherId + ",";
                commitMap.put("voucher_id", strVoucher.substring(0, strVoucher.length() - 1));
            }
        } else {
            for (int i = 0; i < StoreId().length; i++) {
                String storeId = StoreId()[i];
                strVoucher += storeId + "|0,";
                commitMap.put("voucher_id", strVoucher.substring(0, strVoucher.length() - 1));
            }
        }
//积分
        for (int i = 0; i < fMoney.length; i++) {
            // Point money is scaled by 100 before formatting, so 5.00 becomes 500.
            String pMoney = setFloatNoZero(fMoney[i] * 100.00f);
            String storeId = StoreId()[i];
            strPoint += storeId + "|" + pMoney + ",";
            commitMap.put("point_id", strPoint.substring(0, strPoint.length() - 1));
        }
    }

    /**
     * Posts the form asynchronously; network failure is ignored, and every non-success result only
     * shows the server message.
     */
    private void commitOrderJson(Map<String, String> map) {
        Call<CommitOrderUtils<List<String>>> call = MyApplication.apiService.queryCommitOrder(map);
        call.enqueue(new Callback<CommitOrderUtils<List<String>>>() {
            @Override
            public void onResponse(Call<CommitOrderUtils<List<String>>> call, Response<CommitOrderUtils<List<String>>> response) {
                if (response.isSuccessful() && response.errorBody() == null && response.body() != null) {
                    CommitOrderUtils<List<String>> commitOrderUtils = response.body();
                    if (commitOrderUtils.result == Utils.resultSuccessCode) {
                        toastMessage(commitOrderUtils.usermessge);
                        // These static flags are set so that the cart and main screens reload
                        // their data.
                        Utils.ifRefreshShopCart = true;
                        Utils.ifRefreshMyMain = true;
                        // Without braces, this check guards the whole if/else below, so an empty
                        // data list opens neither the success screen nor the payment screen.
                        if (!commitOrderUtils.getData().isEmpty())
                        if (setFloatTwoZero(moneyMap.get("allMoney")).equals("0.00")) {
                            Intent intent = new Intent(PayOderActivity.this, PaySuccessActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("payMoney", "0.00");
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        } else {
                            // The first entry of the returned data is used as the order id for the
                            // payment screen, together with the formatted total.
                            orderId = commitOrderUtils.getData().get(0);
                            ImmediatelyPayActivity.start(PayOderActivity.this,orderId, "总管来了",
                                    "自选商品",setFloatTwoZero(moneyMap.get("allMoney")));
                        }
                    } else if (commitOrderUtils.result == 252) {
                        toastMessage(commitOrderUtils.usermessge);
                    } else {
                        toastMessage(commitOrderUtils.usermessge);
                    }


                }
            }

            @Override
            public void onFailure(Call<CommitOrderUtils<List<String>>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_order_btn://提交订单
                // Submission needs addressState and a working network; commitMap is sent as it
                // stands, already rebuilt after each pick.
                if (addressState) {
                    if (NetIsOK(this)) {
                        commitOrderJson(commitMap);
                    } else {
                        toastMessage("当前网络不可用,请稍后重试");
                    }
                } else {
                    toastMessage("请增加收货地址");
                }
                break;
            case R.id.order_address_ll://选择地址
                Intent intent1 = new Intent(this, MyAddressActivity.class);
                // The "address" extra set to "order" goes to MyAddressActivity, which is opened
                // for a result under REQUSET.
                intent1.putExtra("address", "order");
                startActivityForResult(intent1, REQUSET);
                break;
            case R.id.add_adress_btn://添加地址
                Intent intent = new Intent(this, AddAddressActivity.class);
                startActivityForResult(intent, REQUSET2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked address is applied locally and its id is put into
        // commitMap, without reloading.
        if (requestCode == REQUSET && resultCode == RESULT_OK) {
            order_address_ll.setVisibility(View.VISIBLE);
            add_adress_rl.setVisibility(View.GONE);
            // The chosen address comes back as the extras adrname, adrmobile, adraddress,
            // adrdetail and adrId.
            order_userinfo_txt.setText("收货人:" + data.getStringExtra("adrname") + "        联系电话:" + data.getStringExtra("adrmobile"));
            order_useraddress_txt.setText("收货地址:" + data.getStringExtra("adraddress") + data.getStringExtra("adrdetail"));
            commitMap.put("address_id", data.getStringExtra("adrId"));
        } else {
            // Any other result, including a cancelled pick, reloads the whole order, which resets
            // coupons and points.
            if (NetIsOK(this)) {
                initUserToken();
                initJsonData(userId, userToken, cartId);
            } else {
                toastMessage("当前网络不可用,请稍后重试");
            }
        }
        // After the add-address screen returns successfully, the order is loaded again so the new
        // address comes from the server.
        if (requestCode == REQUSET2 && resultCode == RESULT_OK) {
            if (NetIsOK(this)) {
                initUserToken();
                initJsonData(userId, userToken, cartId);
            } else {
                toastMessage("当前网络不可用,请稍后重试");
            }
        }
    }
}
