/*
 * Declares the app's server API as a Retrofit interface, where each method is one form-encoded
 * POST to a path relative to the Retrofit base URL and its annotated parameters become form
 * fields. Calling a method only builds a Call, and nothing goes over the network until the caller
 * runs execute() or enqueue(). A Call object can run only once, so a retry needs clone(). The
 * registered converter parses each response body into the declared result type. Most member, cart
 * and order requests send the same userid and token pair, and list endpoints page through an int
 * page field.
 */
package com.bratalio.app.managercoming.service;

import com.bratalio.app.managercoming.bean.TuanGouBean;
import com.bratalio.app.managercoming.info.ChooseAreaDataInfo;
import com.bratalio.app.managercoming.info.CouponDataInfo;
import com.bratalio.app.managercoming.info.MyCollectDataInfo;
import com.bratalio.app.managercoming.info.OrderCheckFlowDataInfo;
import com.bratalio.app.managercoming.info.ReviewDataInfo;
import com.bratalio.app.managercoming.info.ShopGoodsListDataInfo;
import com.bratalio.app.managercoming.info.ShopNewDataInfo;
import com.bratalio.app.managercoming.info.ShopShowGoodsDataInfo;
import com.bratalio.app.managercoming.info.UserManagerDataInfo;
import com.bratalio.app.managercoming.info.UserPointDataInfo;
import com.bratalio.app.managercoming.utils.AddAddressUtil;
import com.bratalio.app.managercoming.utils.AddMyCollectUitls;
import com.bratalio.app.managercoming.utils.AddShopCarUtils;
import com.bratalio.app.managercoming.utils.AddressAreaUtil;
import com.bratalio.app.managercoming.utils.AddressDeleteUtil;
import com.bratalio.app.managercoming.utils.AddressEditListUtil;
import com.bratalio.app.managercoming.utils.AddressSaveEditUtil;
import com.bratalio.app.managercoming.utils.AddressSetDefaultUtil;
import com.bratalio.app.managercoming.utils.AddressUtils;
import com.bratalio.app.managercoming.utils.AllCommetsUtils;
import com.bratalio.app.managercoming.utils.CategoryUtils;
import com.bratalio.app.managercoming.utils.CommitOrderUtils;
import com.bratalio.app.managercoming.utils.CouponListUtils;
import com.bratalio.app.managercoming.utils.FindPasswordCodeUtils;
import com.bratalio.app.managercoming.utils.FindPasswordPasswordUtils;
import com.bratalio.app.managercoming.utils.FindPasswordUtils;
import com.bratalio.app.managercoming.utils.GoodsDetailListUtils;
import com.bratalio.app.managercoming.utils.GoodsInfoUtils;
import com.bratalio.app.managercoming.utils.GoodsListConditionUtils;
import com.bratalio.app.managercoming.utils.HomeSerchUtils;
import com.bratalio.app.managercoming.utils.HomeUtils;
import com.bratalio.app.managercoming.utils.HotMoneyUtils;
import com.bratalio.app.managercoming.utils.IsSignInUtils;
import com.bratalio.app.managercoming.utils.KitUtils;
import com.bratalio.app.managercoming.utils.LoadingUtils;
import com.bratalio.app.managercoming.utils.LoginUtils;
import com.bratalio.app.managercoming.utils.MiaoShaUtils;
import com.bratalio.app.managercoming.utils.MyCollectDeleteUtils;
import com.bratalio.app.managercoming.utils.MyCollectUtils;
import com.bratalio.app.managercoming.utils.MyNoLogInUtils;
import com.bratalio.app.managercoming.utils.MyOrderInfoUtils;
import com.bratalio.app.managercoming.utils.MyOrderListUtils;
import com.bratalio.app.managercoming.utils.MyOrderRefoundListUtils;
import com.bratalio.app.managercoming.utils.MyOrderUtils;
import com.bratalio.app.managercoming.utils.MyUtils;
import com.bratalio.app.managercoming.utils.OrderCancelUtils;
import com.bratalio.app.managercoming.utils.OrderCheckFlowUtils;
import com.bratalio.app.managercoming.utils.OrderConfirmUtils;
import com.bratalio.app.managercoming.utils.OrderDeleteUtils;
import com.bratalio.app.managercoming.utils.ReturnGoodsUtils;
import com.bratalio.app.managercoming.utils.PayInfoUtils;
import com.bratalio.app.managercoming.utils.PayOrderInfoUtils;
import com.bratalio.app.managercoming.utils.PushStateUtils;
import com.bratalio.app.managercoming.utils.RegisterCodeUtils;
import com.bratalio.app.managercoming.utils.RegisterPasswordUtils;
import com.bratalio.app.managercoming.utils.RegisterStateUtils;
import com.bratalio.app.managercoming.utils.ShopCarShapeNumberUtils;
import com.bratalio.app.managercoming.utils.ShopCartDeleteUtils;
import com.bratalio.app.managercoming.utils.ShopCartDetailUtils;
import com.bratalio.app.managercoming.utils.ShopCartNumUtils;
import com.bratalio.app.managercoming.utils.ShopCartUtils;
import com.bratalio.app.managercoming.utils.ShopGoodsClassifyUtils;
import com.bratalio.app.managercoming.utils.ShopGoodsListUtils;
import com.bratalio.app.managercoming.utils.ShopIntrUtils;
import com.bratalio.app.managercoming.utils.ShopNewUtils;
import com.bratalio.app.managercoming.utils.ShopShowUtils;
import com.bratalio.app.managercoming.utils.ShopUtils;
import com.bratalio.app.managercoming.utils.SignInUtils;
import com.bratalio.app.managercoming.utils.ToPayUtils;
import com.bratalio.app.managercoming.utils.TuanGouUtils;
import com.bratalio.app.managercoming.utils.UpVersionLoadUtils;
import com.bratalio.app.managercoming.utils.UserChangePassWordUtils;
import com.bratalio.app.managercoming.utils.UserManagerInfoUtils;
import com.bratalio.app.managercoming.utils.UserNameChangeUtils;
import com.bratalio.app.managercoming.utils.UserNameShowUtils;
import com.bratalio.app.managercoming.utils.UserPointUtils;
import com.bratalio.app.managercoming.utils.UserRealNameCommitUtils;
import com.bratalio.app.managercoming.utils.UserRealNameUtils;
import com.bratalio.app.managercoming.utils.UserReviewUtils;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation at runtime, so every method needs an HTTP method annotation
 * and a Call return type; a method without them fails when it is invoked.
 */
public interface APIService {

    /**
     * Relative paths are resolved against the base URL, which must end in "/", and this path also
     * keeps its own trailing slash. A String field passed as null is left out of the body, so a
     * caller without a location can pass null for lng, lat, province or city.
     */
    @FormUrlEncoded
    @POST("wap_inter/index/")
    Call<HomeUtils> queryHome(
            @Field("token") String token,
            @Field("userid") String userid,
            @Field("lng") String lng,
            @Field("lat") String lat,
            @Field("province") String province,
            @Field("city") String city
    );


    /**
     * Sends only the category id; the response parsing depends entirely on CategoryUtils matching
     * the JSON returned.
     */
    @FormUrlEncoded
    @POST("wap_inter/category")
    Call<CategoryUtils> queryCategory(
            @Field("id") String id
    );

    /**
     * Posts to the same path as queryDetailList but sends only column_id and page, and it is
     * parsed into a different type. Int fields are sent as decimal text, so page 2 becomes page=2.
     */
    @FormUrlEncoded
    @POST("wap_inter/goods")
    Call<GoodsListConditionUtils> queryCondition(
            @Field("column_id") int column_id,
            @Field("page") int page
    );


    /**
     * Null filters are dropped from the body, so queryDetailList(5, 1, null, null, null, null,
     * "tea") sends column_id=5&page=1&keyword=tea. Form encoding percent-encodes non-ASCII
     * keywords.
     */
    @FormUrlEncoded
    @POST("wap_inter/goods")
    Call<GoodsDetailListUtils> queryDetailList(
            @Field("column_id") int column_id,
            @Field("page") int page,
            @Field("brands") String brands,
            @Field("seq") String seq,
            @Field("price") String price,
            @Field("comment") String comment,
            @Field("keyword") String keyword
    );



      // 我的模块
    @FormUrlEncoded
    @POST("wap_inter/member")
    Call<MyUtils> queryMy(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("province") String province,
            @Field("city") String city
    );


    /**
     * Member data for a visitor with no session: only province and city are sent, with no userid
     * or token.
     */
    @FormUrlEncoded
    @POST("wap_inter/member/nologin")
    Call<MyNoLogInUtils> queryNoLogIn(
            @Field("province") String province,
            @Field("city") String city
    );


    /**
     * @param tel       手机号
     * @param is_agree  是否同意协议
     */
    @FormUrlEncoded
    @POST("wap_inter/member/reg_one")
    Call<RegisterCodeUtils> queryRegisterCode(
            @Field("tel") String tel,
            @Field("is_agree") Integer is_agree
    );

    /**
     * @param tel  手机号
     * @param code  验证码
     */
    @FormUrlEncoded
    @POST("wap_inter/member/reg_two")
    Call<RegisterStateUtils> queryRegisterState(
            @Field("tel") String tel,
            @Field("code") String code
    );

    /**
     * Last of the reg_one, reg_two and reg_three requests, which are chained by the tel field.
     * Both passwords go as plain form fields, so any hashing has to happen before this call or on
     * the server.
     */
    @FormUrlEncoded
    @POST("wap_inter/member/reg_three")
    Call<RegisterPasswordUtils> queryRegisterPassword(
            @Field("tel") String tel,
            @Field("password") String password,
            @Field("pay_password") String pay_password
    );


    /**
     * Unlike the member endpoints, this request carries no userid or token, only the username and
     * password fields.
     */
    @FormUrlEncoded
    @POST("wap_inter/member/login")
    Call<LoginUtils> queryLogin(
            @Field("username") String username,
            @Field("password") String password
    );


    //找回密码的第一步
    @FormUrlEncoded
    @POST("wap_inter/member/getpwd_one")
    Call<FindPasswordUtils> queryUserTel(
            @Field("tel") String tel
    );

    //找回密码的第二步
    @FormUrlEncoded
    @POST("wap_inter/member/getpwd_two")
    Call<FindPasswordCodeUtils> queryUserCode(
            @Field("tel") String tel,
            @Field("code") String code
    );

    /**
     * Third getpwd request, following getpwd_one and getpwd_two with the same tel field.
     */
    @FormUrlEncoded
    @POST("wap_inter/member/getpwd_three")
    Call<FindPasswordPasswordUtils> queryUesrPassword(
            @Field("tel") String tel,
            @Field("password") String password
    );

    /**
     * Reads the profile that queryUserNameChange edits through the member_information path.
     */
    @FormUrlEncoded
    @POST("wap_inter/member/information")
    Call<UserNameShowUtils> queryUserNameShow(
            @Field("userid") String userid,
            @Field("token") String token
    );

    /**
     * Changes only the nickname; the other profile data is not sent.
     */
    @FormUrlEncoded
    @POST("wap_inter/member/member_information")
    Call<UserNameChangeUtils> queryUserNameChange(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("nickname") String nickname
    );

    /**
     * The full generic type, a list of MyCollectDataInfo inside MyCollectUtils, reaches the
     * converter, which is what lets the payload be parsed as a typed list.
     */
    @FormUrlEncoded
    @POST("wap_inter/member/collect")
    Call<MyCollectUtils<List<MyCollectDataInfo>>> queryMyCollect(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("page") int page
    );

    /**
     * Removes a collected item by its id. Adding one through queryAddCollect keys on a goods code
     * instead.
     */
    @FormUrlEncoded
    @POST("wap_inter/member/deletecollect")
    Call<MyCollectDeleteUtils> queryDeleteCollect(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("id") String id
    );


    /**
     * Keyed by code, which is the same field that queryGoodsInfo and queryShopCartDetail use to
     * identify goods.
     */
    @FormUrlEncoded
    @POST("wap_inter/member/add_collect")
    Call<AddMyCollectUitls> queryAddCollect(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("code") String code
    );

    /**
     * Lists the user's addresses. The id values used by the set-default, delete and edit requests
     * below come from this list.
     */
    @FormUrlEncoded
    @POST("wap_inter/member/address")
    Call<AddressUtils> queryAddress(
            @Field("userid") String userid,
            @Field("token") String token
    );

    /**
     * Only the id of the address to mark as default is sent.
     */
    @FormUrlEncoded
    @POST("wap_inter/member/defaultaddress")
    Call<AddressSetDefaultUtil> querySetDefaultAddress(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("id") String id
    );


    /**
     * Deletes by id with the same three fields as querySetDefaultAddress, only the path differs.
     */
    @FormUrlEncoded
    @POST("wap_inter/member/deleteaddress")
    Call<AddressDeleteUtil> queryDeleteAddress(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("id") String id
    );

    /**
     * The area string picks which level of regions is returned, and the result is parsed as a list
     * of ChooseAreaDataInfo.
     */
    @FormUrlEncoded
    @POST("wap_inter/member/area")
    Call<AddressAreaUtil<List<ChooseAreaDataInfo>>> queryAddressArea(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("area") String area
    );



    /**
     * Each map entry becomes one form field named by its key, so the caller's map decides every
     * field sent, credentials included. Retrofit rejects a null key or value in the map when it
     * builds the request.
     */
    @FormUrlEncoded
    @POST("wap_inter/member/add_address")
    Call<AddAddressUtil> queryAddAddress(
            @FieldMap  Map<String, String> map
    );

    /**
     * Path "editaddress" loads an existing address for editing, while "edit_address" below saves
     * it. The two paths differ only by the underscore.
     */
    @FormUrlEncoded
    @POST("wap_inter/member/editaddress")
    Call<AddressEditListUtil> queryEditListAddress(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("id") String id
    );



    /**
     * Saves the edited address. All fields come from the map, with the same null rules as
     * queryAddAddress.
     */
    @FormUrlEncoded
    @POST("wap_inter/member/edit_address")
    Call<AddressSaveEditUtil> querySaveEditAddress(
            @FieldMap  Map<String, String> map
    );


    /**
     * The current password, the new one and its confirmation are sent exactly as given, with no
     * check in this interface.
     */
    @FormUrlEncoded
    @POST("wap_inter/member/up_pwd")
    Call<UserChangePassWordUtils> queryChangePassWord(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("password") String password,
            @Field("new_password") String new_password,
            @Field("c_password") String c_password
    );


    /**
     * Submits the order from a caller-built map. The response wraps a List<String>.
     */
    @FormUrlEncoded
    @POST("wap_inter/cart/suborder")
    Call<CommitOrderUtils<List<String>>> queryCommitOrder(
            @FieldMap   Map<String, String> map
    );

    /**
     * Loads the cart for the user. Province and city are sent here as with queryHome.
     */
    @FormUrlEncoded
    @POST("wap_inter/cart")
    Call<ShopCartUtils> queryShopCart(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("province") String province,
            @Field("city") String city
    );

    /**
     * Sets the quantity of one cart line; num 3 goes out as num=3.
     */
    @FormUrlEncoded
    @POST("wap_inter/cart/updategoodsnum")
    Call<ShopCartNumUtils> queryShopCartNum(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("cart_id") String cart_id,
            @Field("num") int num
    );

    /**
     * Declares token before userid, and parameter order only sets field order in the body, not
     * their meaning.
     */
    @FormUrlEncoded
    @POST("wap_inter/cartcount/index")
    Call<ShopCarShapeNumberUtils> getShopCarShapeNumber(
            @Field("token") String token,
            @Field("userid") String userid
    );


    @FormUrlEncoded
    @POST("wap_inter/cart/insertcart")
    Call<AddShopCarUtils> addShopCar(
            @FieldMap  Map<String, String> map
    );

    /**
     * Cart detail for one goods code.
     */
    @FormUrlEncoded
    @POST("wap_inter/cart/detail")
    Call<ShopCartDetailUtils> queryShopCartDetail(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("code") String code
    );

    /**
     * Shop home data keyed by store_id alone, with no credentials.
     */
    @FormUrlEncoded
    @POST("wap_inter/shop/index")
    Call<ShopUtils> queryShop(
            @Field("store_id") String store_id
    );


    /**
     * Pages through a store's new goods one page per request.
     */
    @FormUrlEncoded
    @POST("wap_inter/shop/goods_new")
    Call<ShopNewUtils<List<ShopNewDataInfo>>> queryShopNew(
            @Field("store_id") String store_id,
            @Field("page") int page
    );

    /**
     * The keyword field name is sent exactly as written, keysword, so renaming the parameter would
     * not change it but editing the annotation would.
     */
    @FormUrlEncoded
    @POST("wap_inter/shop/goods_list")
    Call<ShopShowUtils<List<ShopShowGoodsDataInfo>>> queryShopShow(
            @Field("store_id") String store_id,
            @Field("page") int page,
            @Field("state") String state,
            @Field("keysword") String keysword
    );


    /**
     * Store introduction by store_id; same single field as queryShop, different path and type.
     */
    @FormUrlEncoded
    @POST("wap_inter/shop/shop_detail")
    Call<ShopIntrUtils> queryShopIntr(
            @Field("store_id") String store_id
    );

    /**
     * Path starts with "Shopcategory" while queryShopGoodsList uses "shopcategory". Path case is
     * sent unchanged, so any matching between them is the server's.
     */
    @FormUrlEncoded
    @POST("wap_inter/Shopcategory/index")
    Call<ShopGoodsClassifyUtils> queryShopGoodsClassify(
            @Field("category_id") String category_id,
            @Field("store_id") String store_id
    );

    /**
     * Same state field as queryShopShow but without the keyword.
     */
    @FormUrlEncoded
    @POST("wap_inter/shopcategory/goods_list")
    Call<ShopGoodsListUtils<List<ShopGoodsListDataInfo>>> queryShopGoodsList(
            @Field("store_id") String store_id,
            @Field("page") int page,
            @Field("state") String state
    );

    /**
     * userid and token may be null for a visitor, in which case they are left out of the body.
     */
    @FormUrlEncoded
    @POST("wap_inter/goods/detail")
    Call<GoodsInfoUtils> queryGoodsInfo(
            @Field("code") String code,
            @Field("userid") String userid,
            @Field("token") String token
    );

    /**
     * Paged keyword search; each page is a separate Call.
     */
    @FormUrlEncoded
    @POST("wap_inter/goods/search_goods")
    Call<HomeSerchUtils> queryHomeSerch(
            @Field("keyword") String keyword,
            @Field("page") int page
    );

    /**
     * Removes a cart line by cart_id, the same id queryShopCartNum updates.
     */
    @FormUrlEncoded
    @POST("wap_inter/cart/deletecart")
    Call<ShopCartDeleteUtils> queryShopCartDelete(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("cart_id") String cart_id
    );

    /**
     * Posts a cart selection id to subcart and parses the reply as MyOrderUtils.
     */
    @FormUrlEncoded
    @POST("wap_inter/cart/subcart")
    Call<MyOrderUtils> queryPayOrder(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("id")String id
    );


    /**
     * Same path and fields as queryToPay; the two differ only in the type the response is parsed
     * into, so callers pick the method by the shape they need.
     */
    @FormUrlEncoded
    @POST("wap_inter/payment/topay")
    Call<PayInfoUtils<List<PayOrderInfoUtils>>> queryPayInfo(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("order_id") String order_id,
            @Field("payment_code") String payment_code
    );

    /**
     * Sends the identical request as queryPayInfo but parses into ToPayUtils.
     */
    @FormUrlEncoded
    @POST("wap_inter/payment/topay")
    Call<ToPayUtils> queryToPay(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("order_id") String order_id,
            @Field("payment_code") String payment_code
    );

    /**
     * Posts to membersign; querySignIn and queryIsSignIn send the same two fields to different
     * paths.
     */
    @FormUrlEncoded
    @POST("wap_inter/member/membersign")
    Call<SignInUtils> querySignIn(
            @Field("userid") String userid,
            @Field("token") String token
    );

    /**
     * Posts to sign and parses into IsSignInUtils.
     */
    @FormUrlEncoded
    @POST("wap_inter/member/sign")
    Call<IsSignInUtils> queryIsSignIn(
            @Field("userid") String userid,
            @Field("token") String token
    );


    /**
     * Paged seckill list; first and last are passed through as strings without conversion.
     */
    @FormUrlEncoded
    @POST("wap_inter/Seckill/index")
    Call<MiaoShaUtils> queryMiaoSha(
            @Field("page") int page,
            @Field("first") String first,
            @Field("last") String last
    );

    /**
     * Reads identity data; queryRealCommit submits it.
     */
    @FormUrlEncoded
    @POST("wap_inter/cardidentity/index")
    Call<UserRealNameUtils> queryReal(
            @Field("userid") String userid,
            @Field("token") String token
    );


    /**
     * The card number, name and sex are sent as plain form fields.
     */
    @FormUrlEncoded
    @POST("wap_inter/cardidentity/identity")
    Call<UserRealNameCommitUtils> queryRealCommit(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("card_no") String card_no,
            @Field("card_name") String card_name,
            @Field("card_sex") String card_sex
    );



    /**
     * Evaluation data for one order, parsed as a list of ReviewDataInfo.
     */
    @FormUrlEncoded
    @POST("wap_inter/evaluate/index")
    Call<UserReviewUtils<List<ReviewDataInfo>>> queryReview(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("order_id") String order_id
    );


    /**
     * Comment field name is sent as written, commerts, alongside the goods code and page.
     */
    @FormUrlEncoded
    @POST("wap_inter/comments")
    Call<AllCommetsUtils> queryAllCommets(
            @Field("code") String code,
            @Field("page") int page,
            @Field("commerts") String commerts
    );

    //取消订单
    @FormUrlEncoded
    @POST("wap_inter/member/ordercancel")
    Call<OrderCancelUtils> queryOrderCancel(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("order_id") String order_id
    );

    /**
     * Either state filter can be passed as null to drop it from the body.
     */
    @FormUrlEncoded
    @POST("wap_inter/member/order")
    Call<MyOrderListUtils> queryMyOrderList(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("page") int page,
            @Field("order_state") String order_state,
            @Field("evaluate_state") String evaluate_state
    );

    /**
     * Path uses camel case orderDetail; paths are sent with their case unchanged.
     */
    @FormUrlEncoded
    @POST("wap_inter/member/orderDetail")
    Call<MyOrderInfoUtils> queryMyOrderInfo(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("order_id") String order_id

    );

    /**
     * Same three fields as the cancel and delete order requests; only the path and response type
     * differ.
     */
    @FormUrlEncoded
    @POST("wap_inter/member/orderconfirm")
    Call<OrderConfirmUtils> queryOrderConfirm(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("order_id") String order_id

    );

    /**
     * Deletes one order by order_id.
     */
    @FormUrlEncoded
    @POST("wap_inter/member/orderdel")
    Call<OrderDeleteUtils> queryOrderDelete(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("order_id") String order_id

    );


    /**
     * Paged group-buy list with no credentials, parsed as a list of TuanGouBean.
     */
    @FormUrlEncoded
    @POST("wap_inter/group/index")
    Call<TuanGouUtils<List<TuanGouBean>>> tuangou(
            @Field("page") int page
    );


    /**
     * Status filters the vouchers; a null status is left out of the body.
     */
    @FormUrlEncoded
    @POST("wap_inter/member/voucher")
    Call<CouponListUtils<List<CouponDataInfo>>> queryCoupon(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("page") int page,
            @Field("status") String status
    );


    /**
     * Same fields and response type as queryPointOut; only the path differs.
     */
    @FormUrlEncoded
    @POST("wap_inter/integral/index")
    Call<UserPointUtils<List<UserPointDataInfo>>> queryPointIn(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("page") int page
    );

    /**
     * Posts to integral_del, parsed the same way as queryPointIn.
     */
    @FormUrlEncoded
    @POST("wap_inter/integral/integral_del")
    Call<UserPointUtils<List<UserPointDataInfo>>> queryPointOut(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("page") int page
    );


    /**
     * Order bill entries, parsed as a list of OrderCheckFlowDataInfo.
     */
    @FormUrlEncoded
    @POST("wap_inter/member/orderbill")
    Call<OrderCheckFlowUtils<List<OrderCheckFlowDataInfo>>> queryOrderCheckFlow(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("order_id") String order_id
    );


    /**
     * Besides the session pair it sends account and again, both passed through unchanged.
     */
    @FormUrlEncoded
    @POST("wap_inter/im/token")
    Call<KitUtils> queryKit(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("account") String account,
            @Field("again") String again
    );



    /**
     * Paged refund orders for the user.
     */
    @FormUrlEncoded
    @POST("wap_inter/member/listOrderRefund")
    Call<MyOrderRefoundListUtils> queryOrderRefundList(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("page") int page
    );

    //申请退货: goods is the codes of the goods to return, joined with "|"
    @FormUrlEncoded
    @POST("wap_inter/member/return_goods")
    Call<ReturnGoodsUtils> queryReturnGoods(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("order_id") String order_id,
            @Field("goods") String goods
    );


    /**
     * Unlike the others this path does not start with wap_inter/, yet it still resolves against
     * the same base URL.
     */
    @FormUrlEncoded
    @POST("index.php/address/login_reg")
    Call<HotMoneyUtils> queryHotMoeny(
            @Field("") String string
    );


    /**
     * Reads the push state; queryPushSet writes it and both parse into PushStateUtils.
     */
    @FormUrlEncoded
    @POST("wap_inter/push/index")
    Call<PushStateUtils> queryPushState(
            @Field("userid") String userid,
            @Field("token") String token
    );

    /**
     * push_state is sent as a string exactly as the caller supplies it.
     */
    @FormUrlEncoded
    @POST("wap_inter/push/up_push")
    Call<PushStateUtils> queryPushSet(
            @Field("userid") String userid,
            @Field("token") String token,
            @Field("push_state") String push_state
    );


    /**
     * service_id is sent as decimal text, like the int page fields.
     */
    @FormUrlEncoded
    @POST("wap_inter/other/get_app_version")
    Call<UpVersionLoadUtils> queryUpData(
            @Field("service_id") int service_id
    );

    @FormUrlEncoded
    @POST("wap_inter/other/welcome_image")
    Call<LoadingUtils> queryLoadingMessage(
            @Field("") String string
    );

    /**
     * Account data for the user, parsed as a list of UserManagerDataInfo.
     */
    @FormUrlEncoded
    @POST("wap_inter/member/account")
    Call<UserManagerInfoUtils<List<UserManagerDataInfo>>> queryUserManager(
            @Field("userid") String userid,
            @Field("token") String token
    );

}
