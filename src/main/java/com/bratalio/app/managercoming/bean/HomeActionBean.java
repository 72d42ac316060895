/*
 * Holds a home-page response: an int result, error, message and usermessge strings, a list of
 * HomeActionInfo and a More object with a name, an image and a url. It implements Serializable.
 */
package com.bratalio.app.managercoming.bean;

import com.bratalio.app.managercoming.info.HomeActionInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 首页-点击事件Bean
 *
 */
public class HomeActionBean implements Serializable {

	private String error;
	private String message;
	private List<HomeActionInfo> data;
	private More more;
	private int result;
	private String usermessge;

	public More getMore() {
		return more;
	}

	public void setMore(More more) {
		this.more = more;
	}

	public List<HomeActionInfo> getData() {
		return data;
	}

	public void setData(List<HomeActionInfo> data) {
		this.data = data;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	/**
	 * A second accessor pair over the same data field: getListInfo and getData return the same
	 * list, and either setter replaces it for both.
	 */
	public List<HomeActionInfo> getListInfo() {
		return data;
	}

	public void setListInfo(List<HomeActionInfo> data) {
		this.data = data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getUsermessge() {
		return usermessge;
	}

	public void setUsermessge(String usermessge) {
		this.usermessge = usermessge;
	}

	/**
	 * Static nested type, so a More can be made without a HomeActionBean; its three Strings have
	 * plain accessors.
	 */
	public static class More {

		private String more_name;
		private String more_img;
		private String url;

		public String getMore_img() {
			return more_img;
		}

		public void setMore_img(String more_img) {
			this.more_img = more_img;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getMore_name() {
			return more_name;
		}

		public void setMore_name(String more_name) {
			this.more_name = more_name;
		}
	}

}
