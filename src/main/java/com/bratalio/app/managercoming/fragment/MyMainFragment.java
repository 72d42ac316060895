/*
 * Builds the personal-center tab: inflates one layout, binds its widgets, then loads data for
 * either a signed-in or a guest user. lazyLoad shows an offline layout when there is no network;
 * otherwise initJsonData reads the stored token and calls either initLogJson plus showPoint
 * (signed in) or initJson (guest). Both paths fill the recommendation grid through
 * initRecommendAdapter and switch the header between guest and member look. showPoint sends one
 * request per order row to toggle its red badge and clickability. A session-lost result code from
 * any of these requests clears the token and opens the login screen, and onStart reacts to static
 * flags in Utils set outside this class.
 */
package com.bratalio.app.managercoming.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.activity.AboutActivity;
import com.bratalio.app.managercoming.activity.CouponActivity;
import com.bratalio.app.managercoming.activity.GoodsInfoActivity;
import com.bratalio.app.managercoming.activity.LogInActivity;
import com.bratalio.app.managercoming.activity.MyCollectActivity;
import com.bratalio.app.managercoming.activity.MyOderActivity;
import com.bratalio.app.managercoming.activity.OrderRefoundActivity;
import com.bratalio.app.managercoming.activity.OrderStateActivity;
import com.bratalio.app.managercoming.activity.UserEditActivity;
import com.bratalio.app.managercoming.activity.UserNewsActivity;
import com.bratalio.app.managercoming.activity.UserPointActivity;
import com.bratalio.app.managercoming.activity.UserSettingActivity;
import com.bratalio.app.managercoming.adapter.MyGridViewAdapter;
import com.bratalio.app.managercoming.base.BaseFragment;
import com.bratalio.app.managercoming.base.UserToken;
import com.bratalio.app.managercoming.bean.MyLogBean;
import com.bratalio.app.managercoming.bean.MyOrderListBean;
import com.bratalio.app.managercoming.bean.NoLogInBean;
import com.bratalio.app.managercoming.info.NoLogInDataInfo;
import com.bratalio.app.managercoming.jpush.MapUtils;
import com.bratalio.app.managercoming.utils.MyNoLogInUtils;
import com.bratalio.app.managercoming.utils.MyOrderListUtils;
import com.bratalio.app.managercoming.utils.MyOrderRefoundListUtils;
import com.bratalio.app.managercoming.utils.MyUtils;
import com.bratalio.app.managercoming.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every registered row and icon routes taps to onClick; the state fields below are written only
 * from the main thread through Retrofit callbacks and lifecycle methods.
 */
public class MyMainFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private ScrollView scrollView;
    /**
     * Header and entry rows; user_info_rl is looked up but gets no listener here.
     */
    private RelativeLayout user_info_rl,my_order_rl,about_rl;//个人中心rl
    /**
     * Order-status rows whose enabled state is driven by the badge requests, plus collect, coupon
     * and points rows.
     */
    private  RelativeLayout   waitpay_rl,waitsendgoods_rl,waittakegoods_rl, waitreview_rl,waitreturn_rl,my_collect_rl,my_coupon_rl,my_vip_rl;//待支付 待发货 待收货rl等
    private RelativeLayout my_user_manager_rl,my_user_name_rl;//用户管理点击  用户名
    /**
     * Order section, shown only for a signed-in user.
     */
    private LinearLayout my_order_ll;//查看订单条目
    //红点
    private ImageView waitpay_red_point_img,waitsendgoods_red_point_img,waittakegoods_red_point_img,waitreivew_red_point_img,waitreturn_point_img;
    private Button my_login_btn;//用户登录

    private TextView my_user_name_txt;//用户登录后用户名
    private ImageView my_option_img,my_news_img;//设置 消息
    private ImageView my_user_headimg;
    private GridView myGridView;//推荐商品展示
    /**
     * Used for the guest and member payloads, while gson parses order lists; both are plain
     * default instances.
     */
    private Gson actionGson = new Gson();
    private Gson gson = new Gson();
    /**
     * Static flag set just before an order screen is opened: true only for the waiting-for-receipt
     * row, false for every other order entry.
     */
    public static boolean isoktuikuan = false;

    /**
     * Root shown when the network is reachable; exactly one of this and fragmentMyqLayout is
     * visible after a load.
     */
    private LinearLayout   fragmentMyRelative;//主布局界面
    private RelativeLayout fragmentMyqLayout;//没有网络 显示布局界面

    /**
     * Becomes true once widgets are bound, so lazyLoad can tell a prepared fragment from one not
     * yet created.
     */
    private boolean isPrepared = false;
    /**
     * Set when a load found no network, so the next load with network passes through the recovery
     * branch and clears it.
     */
    private boolean NetState = false;


    @Override

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across calls, but initViews still runs every time and rebinds
        // widgets and listeners.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my, container, false);
        }
        // Widgets must be bound before lazyLoad, which toggles the root layouts and may start
        // requests whose callbacks touch these views.
        initViews();
        isPrepared = true;
        lazyLoad();
        return view;
    }



    /**
     * Looks up every widget by id and registers this fragment as the click listener; the grid gets
     * its item listener later in initRecommendAdapter.
     */
    private void initViews() {
        my_user_headimg = (ImageView) view.findViewById(R.id.my_user_head_img);
        my_user_name_txt = (TextView) view.findViewById(R.id.my_user_name_txt);
        my_user_manager_rl = (RelativeLayout) view.findViewById(R.id.my_user_manager_rl);
        my_user_name_rl = (RelativeLayout) view.findViewById(R.id.my_user_name_rl);
        my_order_ll = (LinearLayout) view.findViewById(R.id.my_order_ll);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        waitpay_rl = (RelativeLayout) view.findViewById(R.id.waitpay_rl);
        waitsendgoods_rl = (RelativeLayout) view.findViewById(R.id.waitsendgoods_rl);
        waittakegoods_rl = (RelativeLayout) view.findViewById(R.id.waittakegoods_rl);
        waitreview_rl = (RelativeLayout) view.findViewById(R.id.waitreview_rl);
        waitreturn_rl = (RelativeLayout) view.findViewById(R.id.waitreturn_rl);
        about_rl = (RelativeLayout) view.findViewById(R.id.about_rl);
        //红点
        waitpay_red_point_img = (ImageView) view.findViewById(R.id.waitpay_red_point_img);
        waitsendgoods_red_point_img = (ImageView) view.findViewById(R.id.waitsendgoods_red_point_img);
        waittakegoods_red_point_img = (ImageView) view.findViewById(R.id.waittakegoods_red_point_img);
        waitreivew_red_point_img = (ImageView) view.findViewById(R.id.waitreivew_red_point_img);
        waitreturn_point_img = (ImageView) view.findViewById(R.id.waitreturn_point_img);
        my_login_btn = (Button) view.findViewById(R.id.my_login_btn);
        user_info_rl = (RelativeLayout) view.findViewById(R.id.user_info_rl);
        my_option_img = (ImageView) view.findViewById(R.id.my_option_img);
        my_order_rl = (RelativeLayout) view.findViewById(R.id.my_order_rl);

        my_collect_rl = (RelativeLayout) view.findViewById(R.id.my_collect_rl);
        my_news_img = (ImageView) view.findViewById(R.id.my_news_img);

        my_coupon_rl = (RelativeLayout) view.findViewById(R.id.my_coupon_rl);
        my_vip_rl = (RelativeLayout) view.findViewById(R.id.my_vip_rl);
        myGridView = (GridView) view.findViewById(R.id.my_gridview);


        fragmentMyRelative = (LinearLayout) view.findViewById(R.id.fragmentMyRelative);
        fragmentMyqLayout = (RelativeLayout) view.findViewById(R.id.fragmentMyqLayout);


        // Keeps the grid from taking focus inside the ScrollView, which would otherwise scroll the
        // page to the grid when items load.
        myGridView.setFocusable(false);

        about_rl.setOnClickListener(this);
        waitpay_rl.setOnClickListener(this);
        waitsendgoods_rl.setOnClickListener(this);
        waittakegoods_rl.setOnClickListener(this);
        waitreview_rl.setOnClickListener(this);
        waitreturn_rl.setOnClickListener(this);
        my_user_manager_rl.setOnClickListener(this);
        my_order_rl.setOnClickListener(this);
        my_option_img.setOnClickListener(this);
        my_login_btn.setOnClickListener(this);
        my_collect_rl.setOnClickListener(this);
        my_news_img.setOnClickListener(this);
        my_coupon_rl.setOnClickListener(this);
        my_vip_rl.setOnClickListener(this);
    }
    /**
     * Guest path: sends only the stored province and city; a network failure is ignored and leaves
     * the screen unchanged.
     */
    private void initJson() {
        Call<MyNoLogInUtils> call = application.apiService.queryNoLogIn(MapUtils.locprovince, MapUtils.loccity);
        call.enqueue(new Callback<MyNoLogInUtils>() {
            @Override
            public void onResponse(Call<MyNoLogInUtils> call, Response<MyNoLogInUtils> response) {
                if(response.isSuccessful()&&response.errorBody()==null){
                    if(response.body()!=null){
                        MyNoLogInUtils  myNoLogInUtils = response.body();

                        // Only the success code changes the UI; any other result code leaves the
                        // previous content in place.
                        if(myNoLogInUtils.result==Utils.resultSuccessCode){
                            // goods_recommend is turned back into a JSON string and parsed again
                            // into NoLogInBean.
                            NoLogInBean noLogInBean = actionGson.fromJson(myNoLogInUtils.goods_recommend.toString(), NoLogInBean.class);
                            List<NoLogInDataInfo> data = noLogInBean.getData();
                            initRecommendAdapter(data);
                            // Guest header: login button and about row shown, name row and order
                            // section hidden, default avatar.
                            my_login_btn.setVisibility(View.VISIBLE);
                            my_user_name_rl.setVisibility(View.GONE);
                            my_order_ll.setVisibility(View.GONE);
                            about_rl.setVisibility(View.VISIBLE);
                            my_user_headimg.setImageResource(R.mipmap.myuserimg);
                        }




                    }
                }
            }

            @Override
            public void onFailure(Call<MyNoLogInUtils> call, Throwable t) {

            }
        });

    }
    /**
     * Creates a new adapter on each call; the captured list is indexed by click position, so
     * tapping the third cell (position 2) opens GoodsInfoActivity with data.get(2).getCode() under
     * the key "code".
     */
    private void  initRecommendAdapter(final List<NoLogInDataInfo> data){
        MyGridViewAdapter myGridViewAdapter = new MyGridViewAdapter(getActivity(), data, application);
        myGridView.setAdapter(myGridViewAdapter);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("code", data.get(position).getCode());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Member path: sends id, token, province and city, then renders recommendations, avatar and
     * nickname from the reply.
     */
    private void initLogJson(String userid, String usertoken) {

        Call<MyUtils> call = application.apiService.queryMy(userid, usertoken, MapUtils.locprovince, MapUtils.loccity);
        call.enqueue(new Callback<MyUtils>() {
            @Override
            public void onResponse(Call<MyUtils> call, Response<MyUtils> response) {
                if(response.isSuccessful()&&response.errorBody()==null){
                    MyUtils  bean = response.body();
                    Log.i("s-----", bean.result+"");
                    if(bean.result==Utils.resultSuccessCode){
                        // bean.data is re-serialised with toString and parsed into MyLogBean,
                        // which carries both the recommendations and the member record.
                        MyLogBean myLogBean = actionGson.fromJson(bean.data.toString(), MyLogBean.class);

                        List<NoLogInDataInfo> data = myLogBean.getGoods_recommend().getData();
                        initRecommendAdapter(data);
                        // Exact inverse of the guest header in initJson.
                        my_login_btn.setVisibility(View.GONE);
                        my_user_name_rl.setVisibility(View.VISIBLE);
                        my_order_ll.setVisibility(View.VISIBLE);
                        about_rl.setVisibility(View.GONE);

                        MyLogBean.member.data memberData = myLogBean.getMember().getData();

                        String pic = memberData.getPic();
                        // An absent avatar can arrive as null, the literal text "null" or an empty
                        // string; all three fall back to the default image, otherwise the path is
                        // appended to the fixed server base and loaded with the shared display
                        // options.
                        if(pic!=null&&!pic.equals("null")&&!pic.isEmpty()){
                            ImageLoader.getInstance().displayImage("http://www.shop-server.example:8081/"+memberData.getPic(), my_user_headimg,application.options);
                        } else {
                            my_user_headimg.setImageResource(R.mipmap.myuserimg);
                        }
                        my_user_name_txt.setText(memberData.getNickname());
                    } else if(bean.result==Utils.resultRequestFailCode|| bean.result==Utils.resultNotLoginCode){
                        toastMessage("您的账号在其他地点登录,请您重新登录");
                        clearUserToken();
                        toActivity(LogInActivity.class,"userState","need");
                    }

                }


            }

            @Override
            public void onFailure(Call<MyUtils> call, Throwable t) {
                // Failures are only logged; the UI stays as it was.
                Log.i("s-----", t.toString()+"");
            }
        });

    }
    //显示红点的数据请求JSON
    private void showRedPointJson(String userid, String usertoken,int from_where,String order_state,String evaluate_state,final ImageView img,final RelativeLayout rl) {
        Call<MyOrderListUtils> call = application.apiService.queryMyOrderList(userid, usertoken, from_where, order_state,evaluate_state);
        call.enqueue(new Callback<MyOrderListUtils>() {
            @Override
            public void onResponse(Call<MyOrderListUtils> call, Response<MyOrderListUtils> response) {
                // The outer result must also equal the success code before the nested orders
                // result is read.
                if(response.isSuccessful()&&response.errorBody()==null&&response.body().result==Utils.resultSuccessCode){
                    MyOrderListUtils  bean = response.body();
                    MyOrderListBean myOrderListBean = gson.fromJson(bean.orders.toString(), MyOrderListBean.class);

                    // A nested success shows the badge and enables the row; session-lost codes
                    // force re-login; any other result hides the badge and disables the row so its
                    // tap no longer reaches onClick.
                    if(myOrderListBean.getResult()==Utils.resultSuccessCode){
                        img.setVisibility(View.VISIBLE);
                        rl.setEnabled(true);
                    }else  if(myOrderListBean.getResult()==Utils.resultRequestFailCode||myOrderListBean.getResult()==Utils.resultNotLoginCode){
                        toastMessage("您的账号在其他地点登录,请您重新登录");
                        clearUserToken();
                        toActivity(LogInActivity.class,"userState","need");
                    }else{
                        img.setVisibility(View.GONE);
                        rl.setEnabled(false);
                    }
                }

            }

            @Override
            public void onFailure(Call<MyOrderListUtils> call, Throwable t) {

            }
        });

    }
    /**
     * Five independent requests, one per order row, all reading the current id and token; their
     * replies can arrive in any order because each touches only its own badge and row.
     */
    private void  showPoint(){
        // The state strings match the "state" extras onClick passes to OrderStateActivity for the
        // same row: p_payment for awaiting payment, t_payment for awaiting shipment, t_harvested
        // for awaiting receipt.
        showRedPointJson(application.getUserToken().getUserId(), application.getUserToken().getUserToken(),1,"p_payment","",waitpay_red_point_img,waitpay_rl);
        showRedPointJson(application.getUserToken().getUserId(), application.getUserToken().getUserToken(),1,"t_payment","",waitsendgoods_red_point_img,waitsendgoods_rl);
        showRedPointJson(application.getUserToken().getUserId(), application.getUserToken().getUserToken(),1,"t_harvested","",waittakegoods_red_point_img,waittakegoods_rl);
        // Finished orders filtered with evaluate_state "1" drive the review badge.
        showRedPointJson(application.getUserToken().getUserId(), application.getUserToken().getUserToken(),1,"finsh","1",waitreivew_red_point_img,waitreview_rl);
        // Refunds use the shorter overload, which queries the refund list instead of the order
        // list.
        showRedPointJson(application.getUserToken().getUserId(), application.getUserToken().getUserToken(),1,waitreturn_point_img,waitreturn_rl);


    }

    /**
     * Refund variant: the badge is shown only when the result is success and the list is
     * non-empty; for example a success reply with zero entries falls to the last branch, hiding
     * the badge and disabling the row.
     */
    private void showRedPointJson(String userid, String usertoken, int from_where, final ImageView img, final RelativeLayout rl) {


        Call<MyOrderRefoundListUtils> call = application.apiService.queryOrderRefundList(userid, usertoken, from_where);
        call.enqueue(new Callback<MyOrderRefoundListUtils>() {
            @Override
            public void onResponse(Call<MyOrderRefoundListUtils> call, Response<MyOrderRefoundListUtils> response) {
                if(response.isSuccessful()&&response.errorBody()==null){
                    if(response.body()!=null){
                        if(response.body().result==Utils.resultSuccessCode&&response.body().getData()!=null&&response.body().getData().size()>0){
                            img.setVisibility(View.VISIBLE);
                            rl.setEnabled(true);
                        }else if(response.body().result==Utils.resultRequestFailCode||response.body().result==Utils.resultNotLoginCode){
                            toastMessage("您的账号在其他地点登录,请您重新登录");
                            clearUserToken();
                            toActivity(LogInActivity.class,"userState","need");
                        }else{
                            img.setVisibility(View.GONE);
                            rl.setEnabled(false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MyOrderRefoundListUtils> call, Throwable t) {

            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_news_img:
                // TextUtils.isEmpty counts null as empty, so a missing id or token shows the toast
                // instead of opening messages.
                if(TextUtils.isEmpty(application.getUserToken().getUserId())||TextUtils.isEmpty(application.getUserToken().getUserToken())){
                    Toast.makeText(getActivity(),"登陆后才可查看消息!",Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(getActivity(), UserNewsActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.my_collect_rl:
                // Collections, settings, profile, coupons and points open without a login check
                // here.
                Intent intent = new Intent(getActivity(), MyCollectActivity.class);
                startActivity(intent);
                break;
            case R.id.my_order_rl:
                // isoktuikuan is written before the order screen starts so that screen sees the
                // value for this entry.
                isoktuikuan = false;
                Intent intent1 = new Intent(getActivity(), MyOderActivity.class);
                startActivity(intent1);
                break;
            case R.id.my_option_img:
                Intent intentsetting = new Intent(getActivity(), UserSettingActivity.class);
                startActivity(intentsetting);
                break;
            case R.id.my_login_btn:
                // userState "no" marks a voluntary login, unlike "need" used when the session is
                // lost.
                toActivity(LogInActivity.class,"userState","no");
                break;
            case R.id.about_rl:
                toActivity(AboutActivity.class,"wbState","about");
                break;
            case R.id.my_user_manager_rl:
                Intent intent2 = new Intent(getActivity(), UserEditActivity.class);
                startActivity(intent2);
                break;
            case R.id.my_coupon_rl:
                Intent intentcoupon = new Intent(getActivity(), CouponActivity.class);
                startActivity(intentcoupon);
                break;
            case R.id.waitpay_rl:
                isoktuikuan = false;
                toActivity(OrderStateActivity.class,"state","p_payment");
                break;
            case R.id.waitsendgoods_rl:
                isoktuikuan = false;
                toActivity(OrderStateActivity.class,"state","t_payment");
                break;
            case R.id.waittakegoods_rl:
                // The only branch that sets isoktuikuan to true.
                isoktuikuan = true;
                toActivity(OrderStateActivity.class,"state","t_harvested");
                break;
            case R.id.waitreview_rl:
                isoktuikuan = false;
                toActivity(OrderStateActivity.class,"state","finsh");
                break;
            case R.id.waitreturn_rl:
                isoktuikuan = false;
                // Refunds open a separate screen with state "refund" instead of
                // OrderStateActivity.
                toActivity(OrderRefoundActivity.class,"state","refund");
                break;
            case R.id.my_vip_rl:
                Intent intentjifen = new Intent(getActivity(), UserPointActivity.class);
                startActivity(intentjifen);
                break;
        }
    }
    /**
     * Runs initUserToken before checking connectivity; without network it shows the offline layout
     * and records NetState, otherwise every branch ends in initJsonData.
     */
    @Override
    protected void lazyLoad() {
        Log.i("s-----", "lazyLoad");
        initUserToken();
        if (!NetIsOK(getActivity())) {  //无网络
            NetState = true;
            initNoNetData();
        } else {
            // Prepared but hidden: clears the refresh flag and reloads; this branch wins over the
            // recovery one, so NetState stays true here until a later visible load clears it.
            if (isPrepared && !isVisible) {//准备好，但是在后台
                Utils.ifRefreshMyMain = false;
                initJsonData();
            } else if (NetState) {
                Utils.ifRefreshMyMain = false;
                NetState = false;
                //有网络
                initJsonData();
            } else {
                //有网络
                initJsonData();
            }
        }

    }

    /**
     * Shows the main layout before deciding the path, so a previous offline screen is replaced
     * even if the request later fails.
     */
    private void initJsonData() {
        initHasNetData();
        UserToken userToken = application.getUserToken();
        String token = userToken.getUserToken();
        String id = userToken.getUserId();

        // When getLoginState reports a lost session the user is sent to login without clearing the
        // token here and no data is requested.
        if(getLoginState()){
            toastMessage("您的账号在其他地点登录,请您重新登录");
            toActivity(LogInActivity.class,"userState","need");
        }else{
            Log.i("s-----", token + id);
            // Both id and token must be non-null and non-empty for the member path; for example an
            // empty id with a valid token still loads the guest view.
            if (id != null && token != null) {
                if (!id.isEmpty() && !token.isEmpty()) {
                    initLogJson(id, token);
                    // Badges are requested only on the member path.
                    showPoint();//红点提示
                } else {
                    initJson();
                }
            } else {
                initJson();
            }
        }
    }

    /**
     * Offline state: hides the main content and shows the no-network layout.
     */
    private void initNoNetData() {

        fragmentMyRelative.setVisibility(View.GONE);
        fragmentMyqLayout.setVisibility(View.VISIBLE);
    }
    private void initHasNetData(){
        fragmentMyRelative.setVisibility(View.VISIBLE);
        fragmentMyqLayout.setVisibility(View.GONE);
    }

    /**
     * Badge requests go out before initUserToken, using whatever token the application holds at
     * that moment.
     */
    @Override
    public void onStart() {
        super.onStart();
        showPoint();//红点提示
        initUserToken();
        Log.i("s-----", "myMainonStart");
        // ifRefreshMyMain is cleared before acting so the reload or redirect happens only once per
        // raised flag.
        if(Utils.ifRefreshMyMain ){
            Log.i("s-----", "myMainonStart");
            Utils.ifRefreshMyMain = false;
            // A pending ifGoToLogin takes precedence: it is cleared and login opens with an empty
            // userState instead of reloading data.
            if(Utils.ifGoToLogin){
                Utils.ifGoToLogin = false;
                Intent intent = new Intent(getActivity(), LogInActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("userState","");
                intent.putExtras(bundle);
                startActivity(intent);
            }else{
                Log.i("s-----", "login");
                initJsonData();
            }
        }
        // The flag is cleared first, then the request to switch to the shopping cart is handed on
        // through onToShopCrarButtonClick.
        if(Utils.fromClassfiToShopCar){
            Utils.fromClassfiToShopCar = false;
            onToShopCrarButtonClick.onToShopClick();
        }
    }
}
