/*
 * Holds one order: store and buyer ids, order number and id, payment code, amounts, state codes,
 * receiver details and refund fields. It also holds a list of MyOrderInfoGoodsInfo lines and a
 * list of MyOrderInfoCommonInfo entries. Fields are declared in three groups interleaved with
 * their accessors. Every accessor reads or writes its field directly, with no validation or
 * conversion.
 */
package com.bratalio.app.managercoming.bean;

import com.bratalio.app.managercoming.info.MyOrderInfoCommonInfo;
import com.bratalio.app.managercoming.info.MyOrderInfoGoodsInfo;

import java.util.List;

public class MyOrderInfoBean {

	/**
	 * promotion_total is a String while order_amount and shipping_fee are floats, so totals must
	 * be parsed before they can be combined.
	 */
	private String promotion_total;
	private String order_refund;
	private String refund;
	private String refund_state;
	private String im_user;
	/**
	 * The int state codes (evaluate_state here, order_state below) default to 0 when unset, so an
	 * unset value cannot be told apart from a real 0.
	 */
	private int evaluate_state;
	
	public String getPromotion_total() {
		return promotion_total;
	}

	public void setPromotion_total(String promotion_total) {
		this.promotion_total = promotion_total;
	}

	public String getRefund() {
		return refund;
	}

	public void setRefund(String refund) {
		this.refund = refund;
	}

	public String getRefund_state() {
		return refund_state;
	}

	public void setRefund_state(String refund_state) {
		this.refund_state = refund_state;
	}

	public String getOrder_refund() {
		return order_refund;
	}

	public void setOrder_refund(String order_refund) {
		this.order_refund = order_refund;
	}

	public String getIm_user() {
		return im_user;
	}

	public void setIm_user(String im_user) {
		this.im_user = im_user;
	}

	public int getEvaluate_state() {
		return evaluate_state;
	}

	public void setEvaluate_state(int evaluate_state) {
		this.evaluate_state = evaluate_state;
	}

	/**
	 * Null until setCommon is called; the getter returns the stored list itself.
	 */
	private List<MyOrderInfoCommonInfo> common;
	
	public List<MyOrderInfoCommonInfo> getCommon() {
		return common;
	}

	public void setCommon(List<MyOrderInfoCommonInfo> common) {
		this.common = common;
	}

	private String add_time;
	
	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	private String store_name;
	
	/**
	 * order_id is an int, while order_sn, buyer_id and store_id are Strings.
	 */
	private int order_id;
	
	private String order_sn;
	
	private String buyer_id;
	
	private String store_id;
	
	private String payment_code;
	
	/**
	 * Float amounts hold decimals only approximately; for example, 0.1f is stored as
	 * 0.100000001490116..., so sums may need rounding for display.
	 */
	private float order_amount;
	
	private float shipping_fee;
	
	private int order_state;
	
	private String reciver_name;
	
	private String reciver_mobile;
	
	private String reciver_address;
	
	/**
	 * The goods lines for this order; the list is returned as stored, so edits through getGoods
	 * change the bean.
	 */
	private List<MyOrderInfoGoodsInfo> goods;

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public int getOrder_id() {
		return order_id;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getBuyer_id() {
		return buyer_id;
	}

	public void setBuyer_id(String buyer_id) {
		this.buyer_id = buyer_id;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getPayment_code() {
		return payment_code;
	}

	public void setPayment_code(String payment_code) {
		this.payment_code = payment_code;
	}

	public float getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(float order_amount) {
		this.order_amount = order_amount;
	}

	public float getShipping_fee() {
		return shipping_fee;
	}

	public void setShipping_fee(float shipping_fee) {
		this.shipping_fee = shipping_fee;
	}

	public int getOrder_state() {
		return order_state;
	}

	public void setOrder_state(int order_state) {
		this.order_state = order_state;
	}

	public String getReciver_name() {
		return reciver_name;
	}

	public void setReciver_name(String reciver_name) {
		this.reciver_name = reciver_name;
	}

	public String getReciver_mobile() {
		return reciver_mobile;
	}

	public void setReciver_mobile(String reciver_mobile) {
		this.reciver_mobile = reciver_mobile;
	}

	public String getReciver_address() {
		return reciver_address;
	}

	public void setReciver_address(String reciver_address) {
		this.reciver_address = reciver_address;
	}

	public List<MyOrderInfoGoodsInfo> getGoods() {
		return goods;
	}

	public void setGoods(List<MyOrderInfoGoodsInfo> goods) {
		this.goods = goods;
	}

}
