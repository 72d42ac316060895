/*
 * Reply type of queryList in APIService for the home page. Each section (categories, the banners,
 * store, activity groups, seckill, recommended and liked goods, wapslide) is kept as a raw JSON
 * object, next to result and both messages.
 */
package com.bratalio.app.managercoming.utils;

import com.google.gson.JsonObject;

public class HomeUtils {
    public JsonObject category;
    public JsonObject wapbanner;
    public JsonObject wapbanner_two;
    public JsonObject wapbanner_three;
    public JsonObject wapbanner_fore;
    public JsonObject store;
    public JsonObject activity_group;
    public JsonObject activity_seckill;
    public JsonObject goods_recommend;
    public JsonObject wapslide;
    public JsonObject goods_like;
    public int result;
    public String message;
    public String usermessge;


}
