/*
 * Wraps one goods holder with the title, price, pictures, attribute map and stock map that are
 * needed to pick a spec for a cart line. The two maps work together: one chosen value from each
 * sku_list attribute, joined in sku_list order, forms the key that is looked up in stock.
 */
package com.bratalio.app.managercoming.bean;

import com.bratalio.app.managercoming.info.ShopCartDetailImgInfo;
import com.bratalio.app.managercoming.info.ShopCartDetailSkuListInfo;
import com.bratalio.app.managercoming.info.ShopCartDetailStockInfo;

import java.util.List;
import java.util.Map;

/**
 * 规格详情: the data object of cart/detail, used to change the spec of a cart line.
 */
public class ShopCartDetailBean {
    private goods goods;

    public goods getGoods() {
        return goods;
    }

    public void setGoods(goods goods) {
        this.goods = goods;
    }

    public static class goods {
        private String title;
        /**
         * Stored as a float, so an amount such as 19.9 is held only approximately in binary.
         */
        private float price;
        /**
         * Stays null until set, so code that shows the pictures needs a null check.
         */
        private List<ShopCartDetailImgInfo> images;
        /**
         * Attribute id -> attribute; Gson keeps the JSON key order.
         */
        private Map<String, ShopCartDetailSkuListInfo> sku_list;
        /**
         * Key "attrId-valId|attrId-valId" in sku_list order -> that combination's sku. May be null.
         */
        private Map<String, ShopCartDetailStockInfo> stock;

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

        public List<ShopCartDetailImgInfo> getImages() {
            return images;
        }

        public void setImages(List<ShopCartDetailImgInfo> images) {
            this.images = images;
        }

        public Map<String, ShopCartDetailSkuListInfo> getSku_list() {
            return sku_list;
        }

        public void setSku_list(Map<String, ShopCartDetailSkuListInfo> sku_list) {
            this.sku_list = sku_list;
        }

        /**
         * Example: with sku_list attributes 3 then 7 and chosen values 12 and 40, the key is
         * "3-12|7-40". If the map is null or the key is missing, no sku is found for that choice.
         */
        public Map<String, ShopCartDetailStockInfo> getStock() {
            return stock;
        }

        public void setStock(Map<String, ShopCartDetailStockInfo> stock) {
            this.stock = stock;
        }
    }
}
