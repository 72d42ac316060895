/*
 * Binds one review row per ordered item into a list, and gathers each row's star score, text and
 * photos into a PostDataBean at the same index for later upload. Row state lives in maps keyed by
 * list position (scores, text, photos in postMap), because the list recycles item views and a
 * reused view's widgets cannot hold it. A photo slot either opens a bottom popup offering camera,
 * album or cancel, or opens GalleryActivity for a photo already picked. The hosting
 * UserReviewActivity starts those screens and gets their results, and learns which row they belong
 * to through the two callback interfaces. The constructor builds the popup and the beans, and the
 * first getCount call sets up Bimp and the empty photo lists before any row is bound.
 */
package com.bratalio.app.managercoming.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.activity.UserReviewActivity;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.bean.PostDataBean;
import com.bratalio.app.managercoming.info.ReviewDataInfo;
import com.bratalio.app.managercoming.photoUpLoad.activity.AlbumActivity;
import com.bratalio.app.managercoming.photoUpLoad.activity.GalleryActivity;
import com.bratalio.app.managercoming.photoUpLoad.util.Bimp;
import com.bratalio.app.managercoming.photoUpLoad.util.ImageItem;
import com.bratalio.app.managercoming.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter whose rows are not clickable themselves; all input comes through each row's rating bar,
 * edit text and photo slots.
 */
public class UserReviewListViewAdapter extends BaseAdapter {

    private Activity activity;
    private List<ReviewDataInfo> data;
    private String orderId;
    /**
     * Holds the ReviewDataInfo of the row most recently bound; the ViewHolder constructor reads
     * it, so it must be set before a holder is created.
     */
    private ReviewDataInfo info;
    private LinearLayout ll_popup;
    private PopupWindow pop = null;

    private Context context;
    //拍照
    private final static int TAKE_PICTURE = 1;
    //选择本地图片上传的requestCode
    private final static int CHOOSE_PICTURE = 2;
    private boolean ifGetCount = true;

    private TakePhotoInterface takePhotoInterface;
    private SelectPupInterface selectPupInterface;

    /**
     * Row index the popup buttons act on, set when a photo slot is clicked; it comes from
     * Bimp.listViewAdapterPositions rather than straight from the list position.
     */
    private int selectListviewPosition;
    public ArrayList<ImageItem> listItem; // imageItem
    private Map<Integer, ImageView> mapImg = new HashMap<>();
    private Map<Integer, RatingBar> mapRatView = new HashMap<>();
    private Map<Integer, Map<Integer, ImageView>> listMaps = new HashMap<>(); //多个viewholder显示图片的ImageView集合
    private MyApplication myApplication;
    public List<PostDataBean> listPostDataBean = new ArrayList<>(); //创建ListView大小的内容（中放每个listViewItem的内容）
    public PostDataBean postDataBean;
    /**
     * -1 means no row has been reported yet.
     */
    private int receivePosition = -1; //aty执行拍照回调的listViewPosition
    public Map<Integer, ArrayList<ImageItem>> postMap = new HashMap<>(); //每个listViewItem的上传的照片
    private View parentView;//activity的父布局View

    public Map<Integer, String> mMapContent; // 存放评论内容的map
    private Map<Integer, Float> mMapRatScore; //存放评分内容的map
    /**
     * Makes getView fill mMapRatScore with default scores only on its first call.
     */
    private boolean flagRat = true;

    /**
     * Request code passed to ActivityCompat.requestPermissions, so the activity's permission
     * callback can tell this request apart.
     */
    private final static int CODE_FOR_WRITE_PERMISSION = 3;

    /**
     * The activity is used for the permission request, while context inflates views and is cast to
     * UserReviewActivity to start screens, so it must be that activity. Data must be non-null
     * here, since initListPostDataBean reads its size.
     */
    public UserReviewListViewAdapter(Activity activity, Context context, List<ReviewDataInfo> data, Application application, String orderId, View parentView) {
        this.activity = activity; //修改动态权限
        this.context = context;
        this.data = data;
        this.orderId = orderId;
        this.myApplication = (MyApplication) application;
        this.parentView = parentView;
        mMapContent = new HashMap<>();
        mMapRatScore = new HashMap<>();
        initPopupWindow();
        initListPostDataBean();
    }

    /**
     * Lets the activity learn which row a camera result belongs to, because the camera intent
     * carries no row index.
     */
    public interface TakePhotoInterface {
        void setTakePhotoPos(int listViewPosition);
    }

    /**
     * Called when the album needs a storage permission first, so the activity can keep the popup
     * and row and carry on after the user answers.
     */
    public interface SelectPupInterface {
        void setSelectPup(PopupWindow pop, LinearLayout ll_popup, int listViewPositon);
    }

    //aty传递的拍照的ListViewPosition
    public void getReciviePosition(int reciviePosition) {
        this.receivePosition = reciviePosition;
    }

    /**
     * Must be set before the popup's camera button is used, as its handler calls this callback
     * without a null check.
     */
    public void setTakePhotoInterface(TakePhotoInterface takePhotoInterface) {
        this.takePhotoInterface = takePhotoInterface;
    }

    public void setSelectPupInterface(SelectPupInterface selectPupInterface) {
        this.selectPupInterface = selectPupInterface;
    }

    @Override
    public int getCount() {
        if (data != null) {
            if (ifGetCount) {
                ifGetCount = false;
                Bimp.initTempBitS(data.size());
                for (int i = 0; i < data.size(); i++) {
                    listItem = new ArrayList<>();
                    postMap.put(i, listItem);
                }
            }
            return data.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int listViewPosition, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        ImageView imageView;
        // Kept in the public field postDataBean so outside code can read the bean of the row bound
        // last.
        postDataBean = listPostDataBean.get(listViewPosition); //PostDataBean默认空，改变后替换原始值
        info = data.get(listViewPosition);

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_user_review_listview, null);
            holder = new ViewHolder(convertView);
            holder.item_ur_120_txt = (TextView) convertView.findViewById(R.id.item_ur_120_txt);
            holder.user_review_img = (ImageView) convertView.findViewById(R.id.user_review_gooods_img);
            holder.user_review_name_txt = (TextView) convertView.findViewById(R.id.user_review_name_txt);
            holder.user_review_type_txt = (TextView) convertView.findViewById(R.id.user_review_type_txt);
            holder.user_review_money_txt = (TextView) convertView.findViewById(R.id.user_review_money_txt);
            holder.user_review_num_txt = (TextView) convertView.findViewById(R.id.user_review_num_txt);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Looked up on every bind, since the holder does not fill this field when it is created.
        holder.item_ur_ratingbar = (RatingBar) convertView.findViewById(R.id.item_ur_ratingbar);

        mapRatView.put(listViewPosition, holder.item_ur_ratingbar);
        if (flagRat) {
            flagRat = false;
            // First bind only: every row starts at 5.0 stars, so rows the user never touches still
            // send a full score.
            for (int i = 0; i < data.size(); i++) {
                mMapRatScore.put(i, Float.valueOf("5.0"));
            }
        }

        mapRatView.get(listViewPosition).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Storing by the captured listViewPosition keeps the score with its row even after
                // this rating bar is reused for another row.
                mMapRatScore.put(listViewPosition, rating);
                Log.i("sss--", rating + "");
                listPostDataBean.get(listViewPosition).setScore(String.valueOf(mMapRatScore.get(listViewPosition)));
            }
        });
        // Copies the stored score into the bean on every bind, so a row the user never rated still
        // carries "5.0".
        listPostDataBean.get(listViewPosition).setScore(String.valueOf(mMapRatScore.get(listViewPosition)));


        //设置editText输入的剩余字数
        holder.item_ur_120_txt.setText("您还可以输入" + info.getNum() + "字");

        String imageUrl = "http://www.app-host.example:8081/" + info.getGoods_image();
        ImageLoader.getInstance().displayImage(imageUrl, holder.user_review_img, MyApplication.options);
        holder.user_review_name_txt.setText(info.getGoods_name());
        holder.user_review_type_txt.setText(info.getGoods_sku_name());
        holder.user_review_money_txt.setText("¥ " + info.getGoods_price());
        holder.user_review_num_txt.setText("x" + info.getGoods_num());


        // A new map per bind holds the five slot views of the current convertView; listMaps then
        // points this row at them.
        mapImg = new HashMap<>();
        holder.imgAdd00 = (ImageView) convertView.findViewById(R.id.imgAdd00);
        holder.imgAdd01 = (ImageView) convertView.findViewById(R.id.imgAdd01);
        holder.imgAdd02 = (ImageView) convertView.findViewById(R.id.imgAdd02);
        holder.imgAdd03 = (ImageView) convertView.findViewById(R.id.imgAdd03);
        holder.imgAdd04 = (ImageView) convertView.findViewById(R.id.imgAdd04);

        mapImg.put(0, holder.imgAdd00);
        mapImg.put(1, holder.imgAdd01);
        mapImg.put(2, holder.imgAdd02);
        mapImg.put(3, holder.imgAdd03);
        mapImg.put(4, holder.imgAdd04);

        listMaps.put(listViewPosition, mapImg);


        // Each slot captures its own index kId and the row index, so a click knows which slot of
        // which row it came from.
        for (int i = 0; i < Utils.upLoadImgNumber; i++) {
            final int kId = i;
            imageView = listMaps.get(listViewPosition).get(i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    selectListviewPosition = (Bimp.listViewAdapterPositions.get(listViewPosition)).intValue();
                    // The slot right after the last photo is the "add" slot. With 2 photos, a
                    // click on slot 2 opens the popup, while a click on slot 0 or 1 opens the
                    // gallery for that photo.
                    if (kId == postMap.get(listViewPosition).size()) {

                        ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
                        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                        // Records the row in Bimp so code reading Bimp later can put picked photos
                        // into the right row.
                        Bimp.postion = listViewPosition;
                    } else {
                        Intent intent = new Intent(context, GalleryActivity.class);
                        // The gallery receives the tapped slot index and the row index, and its
                        // result comes back to the activity as CHOOSE_PICTURE.
                        intent.putExtra("position", "1");
                        intent.putExtra("ID", kId);
                        intent.putExtra("selectListviewPosition", selectListviewPosition);
                        ((UserReviewActivity) context).startActivityForResult(intent, CHOOSE_PICTURE);
                    }
                }
            });
        }

        // Shows every slot first, because a recycled view may still have slots hidden by the row
        // it showed before.
        for (int k = 0; k < mapImg.size(); k++) {
            mapImg.get(k).setVisibility(View.VISIBLE);
        }

        List<ImageItem> itemList = postMap.get(listViewPosition);
        if (itemList != null) {
            // Slots below the photo count show the photos, the next one shows the add icon and the
            // rest are hidden. With 2 photos: slots 0 and 1 show bitmaps, slot 2 shows the icon,
            // slots 3 and 4 are gone; with 5 photos no add slot appears.
            for (int k = 0; k < mapImg.size(); k++) {
                if (k < itemList.size()) {
                    mapImg.get(k).setImageBitmap(itemList.get(k).getBitmap());
                } else if (k == itemList.size()) {
                    mapImg.get(k).setImageBitmap(intToBitamp(R.drawable.icon_addpic_focused));
                } else {
                    mapImg.get(k).setVisibility(View.GONE);
                }
            }
        } else {
            // When postMap has no list for the row, only slot 0 is offered, as an add slot.
            for (int k = 0; k < mapImg.size(); k++) {
                if (k == 0) {
                    mapImg.get(0).setImageBitmap(intToBitamp(R.drawable.icon_addpic_focused));
                } else {
                    mapImg.get(k).setVisibility(View.GONE);
                }
            }
        }
        // Must come before the setText below, because that call fires the text watcher, which
        // writes to the row in holder.position.
        holder.position = listViewPosition;
        Log.i("sss---", listViewPosition + "-----"+ String.valueOf(mMapRatScore.get(listViewPosition)));
        // The rating listener is already attached, so this call passes the stored score through it
        // again, which leaves the map unchanged.
        holder.item_ur_ratingbar.setRating(mMapRatScore.get(listViewPosition));
        // Restores the row's own text; with nothing stored yet the lookup is null and the field is
        // shown empty.
        holder.item_ur_edt.setText(mMapContent.get(listViewPosition));
        // Item ids are copied into the bean on every bind, so a row's bean has them only once that
        // row has been shown.
        listPostDataBean.get(listViewPosition).setGoods_id(data.get(listViewPosition).getGoods_id());
        listPostDataBean.get(listViewPosition).setSid(data.get(listViewPosition).getStore_id());
        listPostDataBean.set(listViewPosition,listPostDataBean.get(listViewPosition));
        return convertView;
    }

    /**
     * Creates one empty bean per data row so that bean i always matches row i; clearing first
     * stops a repeat call from doubling the list.
     */
    private void initListPostDataBean() {
        if (listPostDataBean.size() > 0) {
            listPostDataBean.clear();
        }
        for (int i = 0; i < data.size(); i++) {
            PostDataBean listBean = new PostDataBean();
            listPostDataBean.add(i, listBean);
        }
    }

    /***
     * ListViewItem的ViewHolder
     */
    public class ViewHolder {
        private TextView item_ur_120_txt;
        private ImageView user_review_img;
        private TextView user_review_name_txt;
        private TextView user_review_type_txt;
        private TextView user_review_money_txt;
        private TextView user_review_num_txt;
        int position;
        private EditText item_ur_edt;
        private RatingBar item_ur_ratingbar;
        int ratPosition[]= new int[data.size()];

        private ImageView imgAdd00;
        private ImageView imgAdd01;
        private ImageView imgAdd02;
        private ImageView imgAdd03;
        private ImageView imgAdd04;

        public ViewHolder(View view) {
            this.item_ur_120_txt = (TextView) view.findViewById(R.id.item_ur_120_txt);
            this.item_ur_edt = (EditText) view.findViewById(R.id.item_ur_edt);
            //设置输入框的字符数
            item_ur_edt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(info.getNum())});

            item_ur_edt.clearFocus();
            item_ur_edt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Writes to whichever row the holder shows right now, which is why getView
                    // sets position before it restores text.
                    mMapContent.put(position, s.toString());
                    listPostDataBean.get(position).setContent(s.toString());
                    // Counts down from the limit: with a limit of 120 and 15 characters typed, the
                    // label shows 105.
                    item_ur_120_txt.setText("您还可以输入" + (info.getNum() - s.length()) + "字");
                }
            });
        }
    }

    /**
     * pop初始化
     */
    private void initPopupWindow() {

        // The popup is built once and shared by all rows; which row it acts for is held in
        // selectListviewPosition.
        pop = new PopupWindow(context);
        View popupWindow = View.inflate(context, R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) popupWindow.findViewById(R.id.ll_popup);

        pop.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a background drawable for outside touches and the back key to dismiss
        // it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(popupWindow);

        Button bt1 = (Button) popupWindow.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) popupWindow.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) popupWindow.findViewById(R.id.item_popupwindows_cancel);
        RelativeLayout parent = (RelativeLayout) popupWindow.findViewById(R.id.parent);
        // A tap on the dimmed area around the buttons closes the popup and stops its slide-in
        // animation.
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        //拍照点击事件
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Tells the activity the row before starting the camera, because the camera result
                // does not say which row asked for it.
                takePhotoInterface.setTakePhotoPos(selectListviewPosition);
                photo();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        //本地图库点击事件
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent;
                // Only API 23 and above grant storage at runtime; below that it is granted at
                // install, so the album opens at once.
                if(Build.VERSION.SDK_INT>=23){//6.0 以上
                    int hasStoragePermission = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if(hasStoragePermission!= PackageManager.PERMISSION_GRANTED){
                        // While the permission is asked, the popup stays open and is handed with
                        // the row to the activity, which can finish the album launch after the
                        // user answers.
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_FOR_WRITE_PERMISSION);
                        selectPupInterface.setSelectPup(pop, ll_popup, selectListviewPosition);
                    }else {//有权限的情况
                        intent = new Intent(context, AlbumActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("listViewSelectPosition", selectListviewPosition);
                        intent.putExtras(bundle);
                        ((UserReviewActivity) context).startActivityForResult(intent, CHOOSE_PICTURE);
                        pop.dismiss();

                        ll_popup.clearAnimation();
                    }
                }else {//6.0以下
                    intent = new Intent(context, AlbumActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putInt("listViewSelectPosition", selectListviewPosition);
                    intent.putExtras(bundle);

                    ((UserReviewActivity) context).startActivityForResult(intent, CHOOSE_PICTURE);
                    pop.dismiss();

                    ll_popup.clearAnimation();
                }


            }
        });
        //取消点击事件
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    /**
     * 启动相机拍照
     */
    public void photo() {
        // Sends no output location, so the camera result comes back to the activity as
        // TAKE_PICTURE.
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        ((UserReviewActivity) context).startActivityForResult(openCameraIntent, TAKE_PICTURE);

    }

    /**
     * Decodes a drawable resource's raw stream into a bitmap; it runs again on every bind that
     * shows the add icon.
     */
    private Bitmap intToBitamp(int intResID) {
        Bitmap bmp;
        Resources res = context.getResources();
        InputStream iStream = res.openRawResource(intResID);
        BitmapDrawable bmpDraw = new BitmapDrawable(iStream);
        bmp = bmpDraw.getBitmap();
        return bmp;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Together with isEnabled, this keeps list taps and selection off the rows, leaving input
        // to their child widgets.
        return false;  //item不可选
    }

    @Override
    public boolean isEnabled(int position) {
        return false;   //item不可点击
    }
}
