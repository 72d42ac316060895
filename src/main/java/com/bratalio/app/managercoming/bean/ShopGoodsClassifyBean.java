/*
 * Splits the category screen into three parts: the list of top categories, one Son holder that
 * pairs a category id with its sub-categories, and one Wapbanner holder with the banner pictures.
 * Son and Wapbanner are single objects, not lists, so they hold the sub-categories of just one
 * category at a time.
 */
package com.bratalio.app.managercoming.bean;

import com.bratalio.app.managercoming.info.ShopClassifyWapbannerInfo;
import com.bratalio.app.managercoming.info.ShopGoodsClassifyDataInfo;
import com.bratalio.app.managercoming.info.ShopGoodsClassifySonInfo;

import java.util.List;
import java.util.Map;

/**
 * Store category screen ("data" of the reply): categories, the selected
 * category's sub-categories, and the top banner.
 */
public class ShopGoodsClassifyBean {
    private List<ShopGoodsClassifyDataInfo> category;
    private Son son;
    private Wapbanner wapbanner;

    public List<ShopGoodsClassifyDataInfo> getCategory() {
        return category;
    }

    public void setCategory(List<ShopGoodsClassifyDataInfo> category) {
        this.category = category;
    }

    public Son getSon() {
        return son;
    }

    public void setSon(Son son) {
        this.son = son;
    }

    public Wapbanner getWapbanner() {
        return wapbanner;
    }

    public void setWapbanner(Wapbanner wapbanner) {
        this.wapbanner = wapbanner;
    }

    public static class Son {
        /**
         * The id of the category whose children are in the son map below.
         */
        private String id;
        /**
         * Keyed by String, so each key appears at most once; entries are read from the map, not
         * from a list.
         */
        private Map<String, ShopGoodsClassifySonInfo> son;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Map<String, ShopGoodsClassifySonInfo> getSon() {
            return son;
        }

        public void setSon(Map<String, ShopGoodsClassifySonInfo> son) {
            this.son = son;
        }
    }

    public static class Wapbanner {
        /**
         * Stays null until set, like every list and holder in this class.
         */
        private List<ShopClassifyWapbannerInfo> data;

        public List<ShopClassifyWapbannerInfo> getData() {
            return data;
        }

        public void setData(List<ShopClassifyWapbannerInfo> data) {
            this.data = data;
        }
    }
}
