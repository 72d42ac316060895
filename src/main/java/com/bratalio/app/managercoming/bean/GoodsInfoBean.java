/*
 * Holds the data for a goods detail view: one goods record plus comment statistics and a list of
 * GoodsCommentInfo entries. The goods inner class carries the product's identity, prices,
 * goods_num, string flags and images. It also holds two maps keyed by String, one of
 * ShopCartDetailSkuListInfo and one of ShopCartDetailStockInfo, and a further inner num_count
 * object. Every accessor stores or returns the field directly, so lists and maps are shared with
 * the caller and stay null until set.
 */
package com.bratalio.app.managercoming.bean;

import com.bratalio.app.managercoming.info.GoodsCommentInfo;
import com.bratalio.app.managercoming.info.GoodsImageInfo;
import com.bratalio.app.managercoming.info.ShopCartDetailSkuListInfo;
import com.bratalio.app.managercoming.info.ShopCartDetailStockInfo;

import java.util.List;
import java.util.Map;

/**
 * Describe:商品详情数据Bean
 */

public class GoodsInfoBean {
	/**
	 * A single record, null until setGoods is called; the comment statistics sit beside it on the
	 * outer bean, not inside goods.
	 */
	private goods goods;
	
	/**
	 * Five comment counts are kept as Strings, so callers must parse them before arithmetic, while
	 * comment_ratecount below is an int that defaults to 0.
	 */
	private String comment_count;
	private String comment_imagescount;
	private String comment_goodcount;
	private String comment_incount;
	private String comment_Badcount;
	private int comment_ratecount;
	private List<GoodsCommentInfo> comment;
	public int getComment_ratecount() {
		return comment_ratecount;
	}

	public void setComment_ratecount(int comment_ratecount) {
		this.comment_ratecount = comment_ratecount;
	}

	public goods getGoods() {
		return goods;
	}

	public void setGoods(goods goods) {
		this.goods = goods;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getComment_imagescount() {
		return comment_imagescount;
	}

	public void setComment_imagescount(String comment_imagescount) {
		this.comment_imagescount = comment_imagescount;
	}

	public String getComment_goodcount() {
		return comment_goodcount;
	}

	public void setComment_goodcount(String comment_goodcount) {
		this.comment_goodcount = comment_goodcount;
	}

	public String getComment_incount() {
		return comment_incount;
	}

	public void setComment_incount(String comment_incount) {
		this.comment_incount = comment_incount;
	}

	public String getComment_Badcount() {
		return comment_Badcount;
	}

	public void setComment_Badcount(String comment_Badcount) {
		this.comment_Badcount = comment_Badcount;
	}
	public List<GoodsCommentInfo> getComment() {
		return comment;
	}

	public void setComment(List<GoodsCommentInfo> comment) {
		this.comment = comment;
	}

	/**
	 * Declared without static, so each goods object holds a reference to an enclosing
	 * GoodsInfoBean and must be created as outer.new goods().
	 */
	public class goods {
		
		private String id;
		
		private String column;
		
		private String code;
		
		private String type;
		
		private String title;
		
		/**
		 * price and oprice are float, so decimal amounts such as 0.1 are held only approximately;
		 * aprice beside them is a String.
		 */
		private float price;
		
		private float oprice;
		
		/**
		 * An int, so an unset goods_num reads as 0.
		 */
		private int goods_num;
		
		private String state;
		
		/**
		 * state and status are separate String fields with separate accessors; neither is checked
		 * or converted here.
		 */
		private String status;
		
		/**
		 * removed, recommend, is_self and recommend_verify are Strings, not booleans or ints, so
		 * any test on them is a string comparison.
		 */
		private String removed;
		
		/**
		 * Kept as a String with no parsing or time zone handling here.
		 */
		private String date;
		
		private String store_ids;
		
		private String unit;
		
		private String logistics_id;
		
		private String aprice;
		
		/**
		 * give_points and use_points are Strings too, unlike the int goods_num.
		 */
		private String give_points;
		
		private String use_points;
		
		private String recommend;
		private String is_self;
		private String content;
		
		private String recommend_verify;
		
		private String sort;
		
		private Map<String, ShopCartDetailSkuListInfo> sku_list;
		
		private Map<String, ShopCartDetailStockInfo> stock;
		
		private String sales;
		
		private List<GoodsImageInfo> images;
		
		/**
		 * The field and its inner type share the name num_count; the type is the non-static inner
		 * class declared at the end of goods.
		 */
		private num_count num_count;
		
		private String im_user;
		
		private String collect_id;
		
		public String getIm_user() {
			return im_user;
		}

		public void setIm_user(String im_user) {
			this.im_user = im_user;
		}

		public String getCollect_id() {
			return collect_id;
		}

		public void setCollect_id(String collect_id) {
			this.collect_id = collect_id;
		}

		public String getStore_ids() {
			return store_ids;
		}

		public void setStore_ids(String store_ids) {
			this.store_ids = store_ids;
		}

		public String getSales() {
			return sales;
		}

		public void setSales(String sales) {
			this.sales = sales;
		}

		public int getGoods_num() {
			return goods_num;
		}

		public void setGoods_num(int goods_num) {
			this.goods_num = goods_num;
		}

		

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getRemoved() {
			return removed;
		}

		public void setRemoved(String removed) {
			this.removed = removed;
		}

		public String getIs_self() {
			return is_self;
		}

		public void setIs_self(String is_self) {
			this.is_self = is_self;
		}

		public String getRecommend() {
			return recommend;
		}

		public void setRecommend(String recommend) {
			this.recommend = recommend;
		}

		public String getUnit() {
			return unit;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}

		public String getAprice() {
			return aprice;
		}

		public void setAprice(String aprice) {
			this.aprice = aprice;
		}

		public String getLogistics_id() {
			return logistics_id;
		}

		public void setLogistics_id(String logistics_id) {
			this.logistics_id = logistics_id;
		}

		public String getUse_points() {
			return use_points;
		}

		public void setUse_points(String use_points) {
			this.use_points = use_points;
		}

		public String getGive_points() {
			return give_points;
		}

		public void setGive_points(String give_points) {
			this.give_points = give_points;
		}

		public String getRecommend_verify() {
			return recommend_verify;
		}

		public void setRecommend_verify(String recommend_verify) {
			this.recommend_verify = recommend_verify;
		}

		public String getSort() {
			return sort;
		}

		public void setSort(String sort) {
			this.sort = sort;
		}

		public String getColumn() {
			return column;
		}

		public void setColumn(String column) {
			this.column = column;
		}

		public Map<String, ShopCartDetailSkuListInfo> getSku_list() {
			return sku_list;
		}

		public void setSku_list(Map<String, ShopCartDetailSkuListInfo> sku_list) {
			this.sku_list = sku_list;
		}

		public Map<String, ShopCartDetailStockInfo> getStock() {
			return stock;
		}

		public void setStock(Map<String, ShopCartDetailStockInfo> stock) {
			this.stock = stock;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public float getPrice() {
			return price;
		}

		public void setPrice(float price) {
			this.price = price;
		}

		public float getOprice() {
			return oprice;
		}

		public void setOprice(float oprice) {
			this.oprice = oprice;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public List<GoodsImageInfo> getImages() {
			return images;
		}

		public void setImages(List<GoodsImageInfo> images) {
			this.images = images;
		}

		public num_count getNum_count() {
			return num_count;
		}

		public void setNum_count(num_count num_count) {
			this.num_count = num_count;
		}

		/**
		 * Also non-static, so a num_count needs a goods instance, which in turn needs a
		 * GoodsInfoBean: first outer.new goods(), then goods.new num_count().
		 */
		public class num_count {
			private String num;

			public String getNum() {
				return num;
			}

			public void setNum(String num) {
				this.num = num;
			}
		}
	}
}
