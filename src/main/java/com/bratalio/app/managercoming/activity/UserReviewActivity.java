/*
 * Runs the order-review screen. onCreate reads an order id and, when it is non-empty, fetches that
 * order's review items through the Retrofit service, then binds them to a list adapter that is
 * also published in a static field. The adapter calls back through setTakePhotoPos and
 * setSelectPup to record which row wants a photo and which popup opened the album, and
 * onActivityResult and onRequestPermissionsResult route camera and album results back into that
 * row. Submitting copies each typed review into the adapter's post beans, and postData sends
 * photos, ids and a JSON goods array as one multipart xUtils POST. A successful submit, or the
 * back key, clears the post beans and finishes every activity in PublicWay.activityList.
 */
package com.bratalio.app.managercoming.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.adapter.UserReviewListViewAdapter;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.ReviewDataInfo;
import com.bratalio.app.managercoming.photoUpLoad.activity.AlbumActivity;
import com.bratalio.app.managercoming.photoUpLoad.util.Bimp;
import com.bratalio.app.managercoming.photoUpLoad.util.BitmapToFile;
import com.bratalio.app.managercoming.photoUpLoad.util.FileUtils;
import com.bratalio.app.managercoming.photoUpLoad.util.ImageItem;
import com.bratalio.app.managercoming.photoUpLoad.util.PublicWay;
import com.bratalio.app.managercoming.photoUpLoad.util.Res;
import com.bratalio.app.managercoming.utils.UserReviewUtils;
import com.bratalio.app.managercoming.utils.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Response;

public class UserReviewActivity extends BaseActivity implements View.OnClickListener, UserReviewListViewAdapter.TakePhotoInterface, UserReviewListViewAdapter.SelectPupInterface {

    /**
     * Inflated once in onCreate and both set as the content view and handed to the adapter.
     */
    private View parentView;
    private ListView myListView;
    /**
     * Static, so the album and gallery screens reach it. It holds this screen's adapter once its
     * list has loaded, and null before.
     */
    public static UserReviewListViewAdapter adapter;
    private Button commitBtn;
    /**
     * Review items from the last successful query; null until one arrives.
     */
    private List<ReviewDataInfo> data;
    /**
     * Order id from the intent extras, defaulting to empty; an empty id skips the query, so the
     * list stays empty and the adapter stays null.
     */
    public String orderId;
    /**
     * Row whose camera result is awaited; onActivityResult reads it for TAKE_PICTURE, so the
     * adapter must set it through setTakePhotoPos before that result arrives.
     */
    private int takePhotoPosition;
    public static Bitmap bimap;
    /**
     * This row index and the popup fields below are saved by setSelectPup, so that a later
     * storage-permission grant can open the album for that row and close the popup.
     */
    private int selectListviewPosition;
    private PopupWindow pop;
    private LinearLayout ll_popup;
    /**
     * Static flag set to true when a submit begins; this class never sets it back to false.
     */
    public static boolean ifCanClickAble = false;
    private RelativeLayout relativeLayoutLoading, relativeDataLayout;
    //拍照
    private static final int TAKE_PICTURE = 1;
    //写存储权限请求码
    private static final int CODE_FOR_WRITE_PERMISSION = 3;

    /**
     * Request code for the album screen, whose result carries the row index back.
     */
    private static final int CHOOSE_PICTURE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Res.init(this);
        // Registers this screen in the shared list that initBackData walks to finish the whole
        // flow together.
        PublicWay.activityList.add(this);
        bimap = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.icon_addpic_unfocused);
        parentView = getLayoutInflater().inflate(R.layout.activity_user_review, null);
        setContentView(parentView);
        initViews();
        setMyBtnBack();
        setMyTitle("评价");
        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        orderId = getIntent().getExtras().getString("orderId", "");
        // Clears an adapter left in the static field by an earlier instance, so submit and the
        // result handlers see null until this order's list loads.
        adapter = null;
        if (!orderId.equals("")) {
            // initUserToken runs first so the userId and userToken passed to the query are in
            // place.
            initUserToken();
            initJson(userId, userToken, orderId);
        }
    }

    private void initViews() {
        relativeDataLayout = findViewById(R.id.relativeDataLayout);
        relativeLayoutLoading = findViewById(R.id.relativeLayoutLoading);
        myListView = findViewById(R.id.user_review_listview);
        commitBtn = findViewById(R.id.user_review_commit_btn);
        commitBtn.setOnClickListener(this);
    }

    private void initAdapter(List<ReviewDataInfo> data) {
        // Both callbacks point at this activity, so camera and album requests from rows land in
        // setTakePhotoPos and setSelectPup.
        adapter = new UserReviewListViewAdapter(this, this, data, getApplication(), orderId, parentView);
        adapter.setTakePhotoInterface(this);
        adapter.setSelectPupInterface(this);
        myListView.setAdapter(adapter);
    }

    private void initJson(String userid, String token, String order_id) {
        Call<UserReviewUtils<List<ReviewDataInfo>>> call = MyApplication.apiService.queryReview(userid, token, order_id);
        call.enqueue(new retrofit2.Callback<UserReviewUtils<List<ReviewDataInfo>>>() {
            @Override
            public void onResponse(Call<UserReviewUtils<List<ReviewDataInfo>>> call, Response<UserReviewUtils<List<ReviewDataInfo>>> response) {
                // Only a successful HTTP reply carrying the service's success code binds the list;
                // any other reply or a failure leaves the adapter null, which submit then reports
                // as missing content.
                if (response.isSuccessful() && response.errorBody() == null) {
                    if (response.body().result == Utils.resultSuccessCode) {
                        data = response.body().getData();
                        initAdapter(data);
                    }
                }
            }

            @Override
            public void onFailure(Call<UserReviewUtils<List<ReviewDataInfo>>> call, Throwable t) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_review_commit_btn:
                // Becomes true if any row's text is null or empty.
                boolean reviewNull = false;
                if (NetIsOK(this)) {
                    if (adapter == null || adapter.mMapContent == null || adapter.mMapContent.size() <= 0) {
                        toastMessage("请输入评论内容");
                        break;
                    } else {
                        //如果有评价
                        for (int i = 0; i < adapter.mMapContent.size(); i++) {
                            // mMapContent is read by keys 0 to size-1, so its keys must match
                            // listPostDataBean indices; every row is copied even after an empty
                            // one. Example: texts "good" and "" give both beans their text, set
                            // reviewNull, and block the submit.
                            adapter.listPostDataBean.get(i).setContent(adapter.mMapContent.get(i));
                            if (adapter.mMapContent.get(i) == null || adapter.mMapContent.get(i).equals("")) {
                                //为空
                                reviewNull = true;
                            }
                        }
                    }
                    if (reviewNull) {
                        toastMessage("评价内容不能为空");
                    } else {
                        // Shows the loading overlay and locks the layout and button so a second
                        // tap cannot start another upload; onSuccess, onError and onCancelled each
                        // restore them.
                        relativeLayoutLoading.setVisibility(View.VISIBLE);
                        ifCanClickAble = true;
                        relativeDataLayout.setEnabled(false);
                        commitBtn.setEnabled(false);
                        postData();
                    }
                } else {
                    toastMessage("当前网络不可用,请稍后重试");
                }
                break;
        }
    }

    /*
     * post数据
     * */
    private void postData() {
        RequestParams params = new RequestParams("https://www.shop.example/dd21/wap_inter/evaluate/submit");
        // xUtils 3.8 sends the photo files as files only in a multipart body.
        params.setMultipart(true);
        //添加需要上传的文件
        if (adapter.listPostDataBean != null && adapter.listPostDataBean.size() > 0) {
            // Each photo part is keyed by its row's goods id and its index in that row, so the
            // third photo of goods id 42 becomes image_42_2; rows with no postMap entry and items
            // without a bitmap are skipped.
            for (int i = 0; i < adapter.listPostDataBean.size(); i++) {
                if (adapter.postMap != null && adapter.postMap.size() > 0) {
                    if (adapter.postMap.get(i) != null) {
                        for (int k = 0; k < adapter.postMap.get(i).size(); k++) {
                            String imgKey = "image_" + adapter.listPostDataBean.get(i).getGoods_id() + "_" + k;
                            if (adapter.postMap.get(i).get(k) != null && adapter.postMap.get(i).get(k).getBitmap() != null) {
                                // Each bitmap is written to a file by BitmapToFile and sent as a
                                // file part.
                                params.addBodyParameter(imgKey, BitmapToFile.getBitmapToFile(adapter.postMap.get(i).get(k).getBitmap()));
                            }
                        }
                    }
                }
            }
        }
        params.addBodyParameter("order_id", orderId);
        params.addBodyParameter("token", userToken);
        params.addBodyParameter("userid", userId + "");
        // The beans carry the text copied in onClick and are serialised with fastjson into one
        // field.
        params.addParameter("goods_array", JSON.toJSONString(adapter.listPostDataBean));
        Log.i("sss---", JSON.toJSONString(adapter.listPostDataBean));
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                relativeLayoutLoading.setVisibility(View.GONE);
                relativeDataLayout.setEnabled(true);
                commitBtn.setEnabled(true);
                // A null or empty body and unparsable JSON both give the generic failure toast; a
                // parsed reply shows the server's usermessge either way, and only the success code
                // goes on to close the flow.
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("result") == Utils.resultSuccessCode) {
                            toastMessage(jsonObject.getString("usermessge"));
                            initBackData();
                        } else {
                            toastMessage(jsonObject.getString("usermessge"));
                        }
                    } catch (JSONException e) {
                        toastMessage("评论失败,请稍候重试");
                        e.printStackTrace();
                    }
                } else {
                    toastMessage("评论失败,请稍候重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                relativeLayoutLoading.setVisibility(View.GONE);
                relativeDataLayout.setEnabled(true);
                commitBtn.setEnabled(true);
                // HttpException is reported as the network being unavailable; any other throwable
                // gets the generic failure message.
                if (ex instanceof HttpException) {
                    toastMessage("当前网络不可用,请稍后重试");
                } else {
                    toastMessage("评论失败,请稍候重试");
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                relativeLayoutLoading.setVisibility(View.GONE);
                relativeDataLayout.setEnabled(true);
                commitBtn.setEnabled(true);
                Toast.makeText(x.app(), "取消", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:
                // The thumbnail is added only when the capture was confirmed and the row still
                // holds fewer than Utils.upLoadImgNumber photos; otherwise the result is dropped.
                if (Bimp.tempSelectBitmaps.get(takePhotoPosition).size() < Utils.upLoadImgNumber && resultCode == RESULT_OK) {
                    // The current time in milliseconds serves as the saved file's name.
                    String fileName = String.valueOf(System.currentTimeMillis());
                    Bitmap bm = (Bitmap) data.getExtras().get("data");
                    FileUtils.saveBitmap(bm, fileName);

                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setBitmap(bm);
                    Bimp.tempSelectBitmaps.get(takePhotoPosition).add(takePhoto);
                    // The row's photo list is also placed in postMap under the same row index,
                    // which is where postData reads photos for upload.
                    adapter.postMap.put(takePhotoPosition, Bimp.tempSelectBitmaps.get(takePhotoPosition));

                    if (adapter != null) {
                        adapter.getReciviePosition(takePhotoPosition);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case CHOOSE_PICTURE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The album screen returns the row it was opened for, falling back to row
                        // 0.
                        int pos = data.getIntExtra("listViewSelectPosition", 0);
                        if (adapter != null) {
                            adapter.getReciviePosition(pos);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }


    @Override
    public void setTakePhotoPos(int pos) {
        takePhotoPosition = pos;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the post beans and finishes every registered activity, not only this one.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //监控/拦截/屏蔽返回键
            initBackData();
        }
        return false;
    }

    //返回时清空集合初始化数据
    private void initBackData() {
        if (adapter != null && adapter.listPostDataBean != null) {
            adapter.listPostDataBean.clear();
        }

        // This screen is finished too, since onCreate added it; the list itself is not emptied
        // here.
        if (PublicWay.activityList != null && PublicWay.activityList.size() != 0) {
            for (int i = 0; i < PublicWay.activityList.size(); i++) {
                if (PublicWay.activityList.get(i) != null) {
                    PublicWay.activityList.get(i).finish();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CODE_FOR_WRITE_PERMISSION) {
            // Only the first result entry is checked. On a grant, the album opens for the row
            // saved by setSelectPup, so that call must have come first, because pop and ll_popup
            // are dereferenced here.
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, AlbumActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("listViewSelectPosition", selectListviewPosition);
                intent.putExtras(bundle);
                startActivityForResult(intent, CHOOSE_PICTURE);
                pop.dismiss();
                ll_popup.clearAnimation();
            } else {
                // A denial shows the explanation dialog.
                toastPermission();
            }
        }
    }

    private void toastPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("为了您更好的体验效果,请您准许打开多媒体相册,如果您选择不准许,app将退出此页面");
        builder.setPositiveButton("准许", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The permission is requested again only on API 23 and above and only while it is
                // not granted; the answer returns to onRequestPermissionsResult, so a second
                // denial shows this dialog again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(UserReviewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_FOR_WRITE_PERMISSION);
                }
            }
        });
        builder.setNegativeButton("不准许", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining closes the whole review flow.
                initBackData();
            }
        });
        builder.show();
    }

    @Override
    public void setSelectPup(PopupWindow pop, LinearLayout ll_popup, int selectListviewPosition) {
        // Kept until the storage permission is granted, which is when onRequestPermissionsResult
        // opens the album and dismisses this popup.
        this.pop = pop;
        this.ll_popup = ll_popup;
        this.selectListviewPosition = selectListviewPosition;
    }
}
