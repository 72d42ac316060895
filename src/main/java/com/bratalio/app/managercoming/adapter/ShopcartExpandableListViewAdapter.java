/*
 * Binds one shopping-cart bean to an ExpandableListView, with each group a store entry from
 * bean.getData() and each child a product in that store's list. Group and child rows are recycled
 * through GroupHolder and ChildHolder tags and rebound from the bean on every call. The adapter
 * changes no quantities or specs itself: checkbox taps write the choosed flag into the model and
 * then report to CheckInterface, while count buttons, the spec text and the product name or image
 * go to their callbacks along with the shared bean. A running count of child binds triggers
 * LoadingInfoInterface.
 */
package com.bratalio.app.managercoming.adapter;

import android.app.Application;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.activity.BaseActivity;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.bean.ShopCartBean;
import com.bratalio.app.managercoming.info.ShopCartDataInfo;
import com.bratalio.app.managercoming.info.ShopCartListInfo;

/**
 * 功能：购物车
 */

public class ShopcartExpandableListViewAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The single model that all counts, rows and callbacks read; every callback is handed this
     * same instance, so changes made there show on the next bind.
     */
    private ShopCartBean bean;

    private CheckInterface checkInterface;

    private ModifyCountInterface modifyCountInterface;

    private TypeInterface typeInterface;

    private GoToGoodsInfoInterface goToGoodsInfoInterface;

    private LoadingInfoInterface loadingInfoInterface;

    private MyApplication myApplication;
    /**
     * Incremented on each getChildView call and reset only through setSize.
     */
    private int dataSize=0;//已加载的子项计数
    public interface CheckInterface {
        /**
         * 组选框状态改变触发的事件
         *
         * @param groupPosition 组元素位置
         * @param isChecked     组元素选中与否
         */

        void checkGroup(int groupPosition, boolean isChecked,ShopCartBean bean);

        /**
         * 子选框状态改变时触发的事件
         *
         * @param groupPosition 组元素位置
         * @param childPosition 子元素位置
         * @param isChecked     子元素选中与否
         */
        void checkChild(int groupPosition, int childPosition, boolean isChecked,ShopCartBean bean);
    }

    /**
     * The adapter only forwards taps; the implementer must change the quantity in the bean and
     * write it into the TextView it receives.
     */
    public interface ModifyCountInterface {
        /**
         * 增加操作
         *
         * @param groupPosition ExpandableListView的组元素位置
         * @param childPosition ExpandableListView的子元素位置
         * @param showCountView 用于展示变化后数量的View
         * @param isChecked     子元素选中与否
         */
        void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked,ShopCartBean bean);

        /**
         * 删减操作
         *
         * @param groupPosition ExpandableListView的组元素位置
         * @param childPosition ExpandableListView的子元素位置
         * @param showCountView 用于展示变化后数量的View
         * @param isChecked     子元素选中与否
         */
        void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked,ShopCartBean bean);

    }

    /**
     * Called when the spec text of a child row is tapped; the TextView passed is the same view
     * that was disabled before the call.
     */
    public interface TypeInterface {
        /**
         * 修改子元素
         *
         * @param groupPosition ExpandableListView的组元素位置
         * @param childPosition ExpandableListView的子元素位置
         * @param showCountView 被点击的View
         * @param v             显示子元素的值
         */

        void selectType(int groupPosition, int childPosition, ShopCartBean bean, View showCountView, TextView v);

    }

    /**
     * 前去商品详情
     */
    public interface GoToGoodsInfoInterface {
        void gotoGoodsInfo(int groupPosition, int childPosition);
    }

    /**
     * 加载完毕
     */
    public interface LoadingInfoInterface {
        void loadingInfo();
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    public void setTypeInterface(TypeInterface typeInterface) {
        this.typeInterface = typeInterface;
    }

    public void setGoToGoodsInfo(GoToGoodsInfoInterface goToGoodsInfoInterface) {
        this.goToGoodsInfoInterface = goToGoodsInfoInterface;
    }

    public void setLoadingInfoInterface(LoadingInfoInterface loadingInfoInterface) {
        this.loadingInfoInterface = loadingInfoInterface;
    }

    /**
     * Because getChildView compares this counter to the group count, setting it back to 0 lets
     * loadingInfo fire again on a later pass.
     */
    public void setSize(int size){
        this.dataSize = size;
    }

    /**
     * The application object is cast to MyApplication, so any other Application type throws
     * ClassCastException here; its options are used for every product image.
     */
    public ShopcartExpandableListViewAdapter(Context context, ShopCartBean bean, Application application) {
        this.bean = bean;
        this.context = context;
        myApplication=(MyApplication)application;
    }

    @Override
    public int getGroupCount() {
        // A null data list gives zero groups, so an empty bean shows an empty list.
        return bean.getData()==null?0:bean.getData().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A store whose product list is null shows no children.
        return bean.getData().get(groupPosition).getList()==null?0:bean.getData().get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return bean.getData().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return bean.getData().get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are all 0 and hasStableIds returns false, so the list cannot match
        // rows by id across data changes.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder gholder ;
        if (convertView == null) {
            gholder = new GroupHolder();
            // Inflated with no parent, and the holder is stored as the tag so a recycled view
            // skips the findViewById calls.
            convertView = View.inflate(context, R.layout.shopcart_listgroup, null);
            gholder.cb_check = (CheckBox) convertView.findViewById(R.id.groupCheckBox);
            gholder.tv_group_name = (TextView) convertView.findViewById(R.id.groupName);
            convertView.setTag(gholder);
        } else {
            gholder = (GroupHolder) convertView.getTag();

        }

        final  ShopCartDataInfo group = (ShopCartDataInfo) getGroup(groupPosition);

        gholder.tv_group_name.setText(bean.getData().get(groupPosition).getStore_name());//商户名字
        // The listener is set again on every bind because it captures this groupPosition and
        // group; a recycled view would otherwise report the row it showed before.
        gholder.cb_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is updated before the callback, so checkGroup already sees the new
                // flag in the bean.
                group.setChoosed(((CheckBox) v).isChecked());
                checkInterface.checkGroup(groupPosition, ((CheckBox) v).isChecked(),bean);// 暴露组选ck的接口
            }
        });//复选框状态
        // setChecked does not fire an OnClickListener, so restoring the model state here never
        // calls checkGroup.
        gholder.cb_check.setChecked(group.isChoosed());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder cholder ;
        if (convertView == null) {
            cholder = new ChildHolder();
            convertView = View.inflate(context, R.layout.shopcart_listchild, null);
            cholder.cb_check = (CheckBox) convertView.findViewById(R.id.childCheckBox);
            cholder.tv_product_desc = (TextView) convertView.findViewById(R.id.childName);
            cholder.tv_price = (TextView) convertView.findViewById(R.id.childAfterMoney);
            cholder.iv_increase = (RelativeLayout) convertView.findViewById(R.id.btnAdd);
            cholder.iv_decrease = (RelativeLayout) convertView.findViewById(R.id.btnCut);
            cholder.tv_count = (TextView) convertView.findViewById(R.id.num_txt);
            cholder.childNameDetail = (TextView) convertView.findViewById(R.id.childNameDetail);
            cholder.childBeforeMoney = (TextView) convertView.findViewById(R.id.childBeforeMoney);
            cholder.childImg = (ImageView) convertView.findViewById(R.id.childImg);
            convertView.setTag(cholder);
        } else {
            cholder = (ChildHolder) convertView.getTag();
        }
        // product and info below come from the same list slot, so both refer to the same
        // ShopCartListInfo.
        final ShopCartListInfo product = (ShopCartListInfo) getChild(groupPosition, childPosition);
        ShopCartListInfo info = bean.getData().get(groupPosition).getList().get(childPosition);
        cholder.tv_product_desc.setText(info.getGoods_name());//商品名字
        cholder.tv_product_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToGoodsInfoInterface.gotoGoodsInfo(groupPosition, childPosition);
            }
        });

        // Price text is built by BaseActivity.setFloatTwoZero with a yen sign in front.
        cholder.tv_price.setText("¥ " + BaseActivity.setFloatTwoZero(info.getGoods_price()));//价格
        cholder.tv_count.setText(info.getGoods_num() + "");//数量
        // An empty spec string hides the spec line with INVISIBLE, which keeps its space so the
        // row height stays the same.
        if(!info.getGoods_sku_v().isEmpty()){
            cholder.childNameDetail.setVisibility(View.VISIBLE);
            cholder.childNameDetail.setText(info.getGoods_sku_v());//商品详情

        }else{
            cholder.childNameDetail.setVisibility(View.INVISIBLE);
        }
        cholder.childBeforeMoney.setText("¥ " + BaseActivity.setFloatTwoZero(info.getGoods_oprice()));//价格前
        // setFlags replaces all paint flags with strike-through alone, marking the original price
        // as crossed out.
        cholder.childBeforeMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The stored image path is relative and is appended to a fixed server prefix; the image
        // loads asynchronously with the application's display options.
        ImageLoader.getInstance().displayImage("http://www.appserver.example:8081/" + info.getGoods_image(), cholder.childImg,myApplication.options);
        cholder.childImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToGoodsInfoInterface.gotoGoodsInfo(groupPosition, childPosition);
            }
        });
        cholder.cb_check.setChecked(product.isChoosed());
        // A final copy of the holder so the listeners below can reach this row's views.
        final ChildHolder holder = cholder;
        holder.cb_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with groups, the model flag is written first, then the callback gets the new
                // state.
                product.setChoosed(((CheckBox) v).isChecked());
                holder.cb_check.setChecked(((CheckBox) v).isChecked());
                checkInterface.checkChild(groupPosition, childPosition, ((CheckBox) v).isChecked(),bean);
            }
        });//复选框状态

        holder.childNameDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spec line stays disabled after this tap and nothing in this adapter enables
                // it again, so repeated taps do not reach selectType while it is off.
                holder.childNameDetail.setEnabled(false);
                typeInterface.selectType(groupPosition, childPosition,bean, v, holder.childNameDetail);
            }
        });

        holder.iv_increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count TextView and the checkbox state at tap time go to the callback so it
                // can update the shown quantity.
                modifyCountInterface.doIncrease(groupPosition, childPosition, holder.tv_count, holder.cb_check.isChecked(),bean);// 暴露增加接口
            }
        });

        holder.iv_decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyCountInterface.doDecrease(groupPosition, childPosition, holder.tv_count, holder.cb_check.isChecked(),bean);// 暴露删减接口
            }
        });
        // The counter rises by one for each child bound, across all groups; with 3 groups,
        // loadingInfo fires on the third child bind overall and not again until setSize lowers the
        // counter.
        dataSize+=1;
        if(dataSize == bean.getData().size()){
            loadingInfoInterface.loadingInfo();
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable; taps are handled only by the listeners set on the views
        // inside each row.
        return false;
    }


    /**
     * Cached views of a group row, stored as the row's tag.
     */
    private class GroupHolder {
        CheckBox cb_check;
        TextView tv_group_name;
    }

    /**
     * Cached views of a product row, stored as the row's tag.
     */
    private class ChildHolder {
        CheckBox cb_check;

        TextView tv_product_desc;
        TextView childNameDetail;
        TextView tv_price;
        TextView tv_count;
        RelativeLayout iv_increase;
        RelativeLayout iv_decrease;
        ImageView childImg;
        TextView childBeforeMoney;
    }
}
