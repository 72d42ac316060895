/*
 * Holds one page of goods list results: the item list, page_size, total_rows and the status
 * strings, each behind a plain getter and setter.
 */
package com.bratalio.app.managercoming.bean;

import com.bratalio.app.managercoming.info.GoodListDetailInfo;

import java.util.List;

public class GoodsDetailListBean {
	private List<GoodListDetailInfo> data;
	
	private String message;

	/**
	 * Boxed Integer, so page_size and total_rows may be null; unboxing an unset value to int
	 * throws NullPointerException.
	 */
	private Integer page_size;

	/**
	 * Kept as a String here, whereas ClassfyCategoryBean and HomeActionBean store result as an
	 * int.
	 */
	private String result;

	private Integer total_rows;

	private String usermessge;

	public List<GoodListDetailInfo> getData() {
		return data;
	}

	public void setData(List<GoodListDetailInfo> data) {
		this.data = data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Integer getPage_size() {
		return page_size;
	}

	public void setPage_size(Integer page_size) {
		this.page_size = page_size;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public Integer getTotal_rows() {
		return total_rows;
	}

	public void setTotal_rows(Integer total_rows) {
		this.total_rows = total_rows;
	}

	public String getUsermessge() {
		return usermessge;
	}

	public void setUsermessge(String usermessge) {
		this.usermessge = usermessge;
	}
	
}
