/*
 * Describes one store's part of an order being paid: store id and name, shipping price, a
 * free-shipping flag, and lists of full-reduction offers, vouchers and goods. Accessors only read
 * or store, and the lists are handed over by reference.
 */
package com.bratalio.app.managercoming.info;

import java.util.List;

/**
 * 订单商品信息
 * 商品
 */
public class PayOderCartDataInfo {
    private String store_id;
    private String store_name;
    /**
     * The only numeric field here. It reads 0 when never set, and nothing in this class ties it to
     * free_shipping.
     */
    private float shipping_price;
    private String free_shipping;//是否包邮
    //满优惠
    private List<PayOrderCartDataGoodsFull_cutInfo> full_cut;
    //优惠券
    private List<PayOrderCartDataGoodsVoucherInfo> voucher;
    /**
     * Like full_cut and voucher, this list stays null until it is set, so readers must allow for a
     * missing list.
     */
    private List<PayOderCartDataGoodsInfo> goods;

    public String getFree_shipping() {
        return free_shipping;
    }

    public void setFree_shipping(String free_shipping) {
        this.free_shipping = free_shipping;
    }

    public List<PayOrderCartDataGoodsVoucherInfo> getVoucher() {
        return voucher;
    }

    public void setVoucher(List<PayOrderCartDataGoodsVoucherInfo> voucher) {
        this.voucher = voucher;
    }

    public List<PayOrderCartDataGoodsFull_cutInfo> getFull_cut() {
        return full_cut;
    }

    public void setFull_cut(List<PayOrderCartDataGoodsFull_cutInfo> full_cut) {
        this.full_cut = full_cut;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public float getShipping_price() {
        return shipping_price;
    }

    public void setShipping_price(float shipping_price) {
        this.shipping_price = shipping_price;
    }

    public List<PayOderCartDataGoodsInfo> getGoods() {
        return goods;
    }

    public void setGoods(List<PayOderCartDataGoodsInfo> goods) {
        this.goods = goods;
    }
}
