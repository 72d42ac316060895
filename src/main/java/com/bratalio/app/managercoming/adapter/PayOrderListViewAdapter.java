/*
 * Builds the checkout list with one row per shop. Each row shows the store name, a free-shipping
 * notice, a full-cut promotion line, the coupon state, a points entry box and a nested list of the
 * shop's goods, which PayOrderNSListViewAdapter binds. The row data come from parallel
 * per-position structures passed to the constructor (dataMapList, fullCutMapList, isCoupon,
 * goodsAllPoint and voucherList), which must share indexes. The host registers callbacks through
 * setPoint and setShopPosition: a click on the coupon row reports the shop position, and leaving
 * the points box reports the entered text.
 */
package com.bratalio.app.managercoming.adapter;

import android.app.Application;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.PayOderCartDataGoodsInfo;
import com.bratalio.app.managercoming.info.PayOderCartDataInfo;

import java.util.List;
import java.util.Map;

public class PayOrderListViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Only the entry values are read, one PayOderCartDataInfo per shop row; the keys are never
     * used here.
     */
    private List<Map.Entry<String, PayOderCartDataInfo>> dataMapList;
    private List<Map<String, Object>> fullCutMapList;
    /**
     * Per-shop coupon state read by position. A value of 1 lets the user pick a coupon, 2 shows
     * how much more must be spent, and anything else shows that no coupon is available.
     */
    private int[] isCoupon;
    private PointInterface pointInterface;
    /**
     * Overall points ceiling; any entry above it is reset to this value.
     */
    private int point;
    /**
     * Points each shop can take; a value of 0 makes that shop's points box read-only.
     */
    private int[] goodsAllPoint;
    private int havePoint;
    private ShopPositionInterface shopPositionInterface;
    /**
     * Per-shop voucher data. When the list is non-empty, a voucherTitle other than "0" at the
     * position takes precedence over isCoupon.
     */
    private final List<Map<String, Object>> voucherList;

    public PayOrderListViewAdapter(Context context, List<Map.Entry<String, PayOderCartDataInfo>> dataMapList,Application application, List<Map<String, Object>> fullCutMapList, int[] isCoupon, int point, int[] goodsAllPoint, List<Map<String, Object>> voucherList) {
        this.context = context;
        this.dataMapList = dataMapList;
        this.fullCutMapList = fullCutMapList;
        this.isCoupon = isCoupon;
        this.point = point;
        this.goodsAllPoint = goodsAllPoint;
        this.voucherList = voucherList;
        myApplication= (MyApplication) application;

    }

    @Override
    public int getCount() {
        return dataMapList == null ? 0 : dataMapList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataMapList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private MyApplication myApplication;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_payorder_listview, null);
            holder.payorder_title_txt = (TextView) convertView.findViewById(R.id.payorder_title_txt);
            holder.payorder_fill_txt = (TextView) convertView.findViewById(R.id.payorder_fill_txt);
            holder.payorder_coupon_rl = (RelativeLayout) convertView.findViewById(R.id.payorder_coupon_rl);
            holder.payorder_coupon_txt = (TextView) convertView.findViewById(R.id.payorder_coupon_txt);
            holder.payorder_edt = (EditText) convertView.findViewById(R.id.payorder_edt);
            holder.payorder_havescore_txt = (TextView) convertView.findViewById(R.id.payorder_havescore_txt);
            holder.payorder_listview = (ListView) convertView.findViewById(R.id.payorder_listview);
            holder.payorder_fill_ll = (RelativeLayout) convertView.findViewById(R.id.payorder_fill_ll);
            holder.payorder_noflow_txt = (TextView) convertView.findViewById(R.id.payorder_noflow_txt);
            // The EditText's own KeyListener is saved only at inflation. Later binds may set it to
            // null for shops with no usable points, and the saved listener is what restores
            // typing.
            holder.payorder_edt_keys = holder.payorder_edt.getKeyListener();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PayOderCartDataInfo dataValue = dataMapList.get(position).getValue();
        holder.payorder_title_txt.setText(dataValue.getStore_name());
        String free_shipping = dataValue.getFree_shipping();
        // free_shipping must be non-null. "-1" clears the notice, "0.00" says every item ships
        // free for a limited time, and any other value is shown as a threshold; for example, "88"
        // gives 本店铺满88免运费.
        if(free_shipping.equals("-1")){
            holder.payorder_noflow_txt.setText("");
        }else if(free_shipping.equals("0.00")){
            holder.payorder_noflow_txt.setText("本店铺所有商品限时免运费");
        }else{
            holder.payorder_noflow_txt.setText("本店铺满"+free_shipping+"免运费");
        }

        // 满减控制 满减优惠 cost(满减门槛) reduce(满减优惠金额) state 0无活动 1满减送 2快去凑单吧
        final Map<String, Object> fullCutMap = fullCutMapList.get(position);
        // state is stored as an Object and unboxed by the cast, so it must be an Integer. State 1
        // shows the promotion row; state 2 sets the text but hides the row.
        if ((int) fullCutMap.get("state") == 1) {
            holder.payorder_fill_txt.setText("满" + fullCutMap.get("cost") + "元减" + fullCutMap.get("reduce") + "元");
            holder.payorder_fill_ll.setVisibility(View.VISIBLE);
        } else if ((int) fullCutMap.get("state") == 2) {
            holder.payorder_fill_txt.setText("快去凑单吧满" + fullCutMap.get("cost") + "元减" + fullCutMap.get("reduce") + "元");
            holder.payorder_fill_ll.setVisibility(View.GONE);
        } else {
            holder.payorder_fill_txt.setText("");
            holder.payorder_fill_ll.setVisibility(View.GONE);
        }

        // 使用优惠券控制
        // 1.有红包显示红包名称
        if (!voucherList.isEmpty() && !voucherList.get(position).get("voucherTitle").equals("0")) {
            // To reach here, voucherList must be either empty or hold an entry at every position
            // that has a voucherTitle.
            holder.payorder_coupon_txt.setText(voucherList.get(position).get("voucherTitle").toString());
        } else if (isCoupon[position] == 1) {
            // 请选择要使用的优惠卷
            holder.payorder_coupon_txt.setText("请选择要使用的优惠卷");
            // This is the only branch that attaches a click listener. It calls
            // shopPositionInterface, which setShopPosition must set before the first click.
            holder.payorder_coupon_rl.setEnabled(true);
            holder.payorder_coupon_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopPositionInterface.getShopPosition(position, v);
                }
            });
        } else if (isCoupon[position] == 2) {
            // Uses the min amount of the last voucher in the shop's list, printed as a Java float:
            // 100f shows as "100.0" in the prompt.
            float min_amount = dataValue.getVoucher().get(dataValue.getVoucher().size() - 1).getMin_amount();
            holder.payorder_coupon_txt.setText("凑单" + min_amount + "可享受优惠卷哦");
            holder.payorder_coupon_rl.setEnabled(false);
        } else {// 无可用优惠卷
            holder.payorder_coupon_txt.setText("无优惠卷可用");
            holder.payorder_coupon_rl.setEnabled(false);
        }
        // 使用积分控制
        if(goodsAllPoint[position]==0){
            // Both branches show the shop's point limit. For 0, removing the KeyListener stops
            // keyboard input, so only the hint is seen.
            holder.payorder_havescore_txt.setText("店铺可使用" + goodsAllPoint[position] + "积分");
            holder.payorder_edt.setHint("该商品无法使用积分");
            holder.payorder_edt.setKeyListener(null);
        }else{
            holder.payorder_havescore_txt.setText("店铺可使用" + goodsAllPoint[position] + "积分");
            holder.payorder_edt.setHint("输入积分");
            // Restores the listener saved at inflation, because a recycled row may have had it
            // removed for a zero-point shop.
            holder.payorder_edt.setKeyListener(holder.payorder_edt_keys);
        }

        // On gaining focus, a watcher bound to this row's position is installed; on losing focus,
        // the text is reported. The host therefore sees a value only when focus leaves the box.
        holder.payorder_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The watcher of an earlier focus, perhaps for another shop, goes first.
                    holder.payorder_edt.removeTextChangedListener(holder.payorder_watcher);
                    // The watcher is stored in the holder at the same moment it is added, which is
                    // what lets the removal on the next focus find it.
                    holder.payorder_edt.addTextChangedListener(holder.payorder_watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Blank text is ignored; otherwise the text is parsed with
                            // Integer.valueOf. Take point 500 and a shop limit of 200. Typing 600
                            // sets 500; because this watcher is still attached, that setText runs
                            // afterTextChanged again, and 500 > 200 sets 200. Typing 300 goes
                            // straight to 200.
                            if (!holder.payorder_edt.getText().toString().trim().isEmpty()) {
                                int numberEdt = Integer.valueOf(holder.payorder_edt.getText().toString().trim());
                                if (numberEdt > point) {
                                    holder.payorder_edt.setText(String.valueOf(point));
                                    Toast.makeText(context, "超过最大积分", Toast.LENGTH_SHORT).show();
                                } else if (numberEdt > goodsAllPoint[position]) {
                                    holder.payorder_edt.setText(String.valueOf(goodsAllPoint[position]));
                                    Toast.makeText(context, "超过商品可使用最大积分", Toast.LENGTH_SHORT).show();
                                } else if(numberEdt < 0) {
                                    holder.payorder_edt.setText("0");
                                    Toast.makeText(context, "请正确输入积分", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                } else {
                    // The trimmed text may be empty here. pointInterface must already be set
                    // through setPoint.
                    pointInterface.goodsPoint(holder.payorder_edt.getText().toString().trim(), position);
                }
            }
        });

        // 店铺中商品列表
        List<PayOderCartDataGoodsInfo> goods = dataValue.getGoods();
        // A new nested adapter is built on every bind, so a recycled row's inner list always shows
        // the goods of the shop now at this position.
        PayOrderNSListViewAdapter adapter = new PayOrderNSListViewAdapter(context, goods,myApplication);
        holder.payorder_listview.setAdapter(adapter);
        return convertView;
    }

    /**
     * Besides the views, the holder keeps the saved KeyListener and the current TextWatcher; both
     * belong to the row view, not to a position.
     */
    public class ViewHolder {

        private RelativeLayout payorder_coupon_rl;
        private TextView payorder_title_txt;
        private TextView payorder_fill_txt;
        private TextView payorder_coupon_txt;
        private EditText payorder_edt;
        private TextView payorder_havescore_txt;
        private ListView payorder_listview;
        private RelativeLayout payorder_fill_ll;
        private TextView payorder_noflow_txt;
        private KeyListener payorder_edt_keys;
        private TextWatcher payorder_watcher;
    }

    /**
     * Registers the receiver of entered points; it is needed before any points box loses focus.
     */
    public void setPoint(PointInterface pointInterface) {
        this.pointInterface = pointInterface;
    }

    /**
     * Receives the trimmed points text, possibly empty, and the shop's position.
     */
    public interface PointInterface {
        void goodsPoint(String pointString, int position);
    }

    /**
     * Receives the shop position and the clicked coupon row when a selectable coupon row is
     * tapped.
     */
    public interface ShopPositionInterface {
        void getShopPosition(int shopPosition, View v);
    }

    /**
     * Must be called before a coupon row whose isCoupon value is 1 is clicked.
     */
    public void setShopPosition(ShopPositionInterface shopPositionInterface) {
        this.shopPositionInterface = shopPositionInterface;
    }

}
