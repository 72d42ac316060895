/*
 * Declares the Retrofit endpoints for the home list, login and category calls. Each method sends a
 * form-encoded POST whose body fields come from its @Field parameters, and the reply is read into
 * the result class named in its Call type.
 */
package com.bratalio.app.managercoming.utils;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIService {

    //首页列表
    @FormUrlEncoded
    @POST("wap_inter/index/")
    Call<HomeUtils> queryList(@Field("token") String token ,@Field("userid") int usrid, @Field("lng") double lng, @Field("lat") double lat);

    //登陆
    @FormUrlEncoded
    @POST("wap_inter/member/login")
    Call<LoginUtils> queryLogin(@Field("username") String username, @Field("password") String password);

    //分类
    @FormUrlEncoded
    @POST("wap_inter/category")
    Call<CategoryUtils> queryCategory(@Field("") String value);

    //分类
    @FormUrlEncoded
    @POST("wap_inter/category")
    Call<CategoryIdUtils> queryIdCategory(@Field("id") int id);

}
