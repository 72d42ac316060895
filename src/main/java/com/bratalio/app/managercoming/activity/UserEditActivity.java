/*
 * Runs the account screen: whenever it resumes with a network connection it fetches the profile
 * and the server's image rules, then fills in the nickname and avatar. Its rows open the
 * real-name, safety, nickname and address screens. The two photo buttons check the storage
 * permission on Android 6.0 and later, then start the camera or the gallery; either result goes to
 * the system crop screen. The cropped bitmap is compressed into tempFile and posted to the server.
 * initJsonData sets image_max_filesize, onActivityResult keeps the crop result in imgData,
 * saveCropPic writes tempFile, and upload's success callback shows the bitmap from imgData.
 */
package com.bratalio.app.managercoming.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.UserManagerDataInfo;
import com.bratalio.app.managercoming.utils.UserManagerInfoUtils;
import com.bratalio.app.managercoming.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 账户管理页面
 */
public class UserEditActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout user_edit_name_rl,user_edit_safe_rl,user_edit_address_manage_rl,user_real_rl;
    private ImageView user_edit_img;
    private Button user_edit_takepicture_btn,user_edit_phoneimg_btn;
    private TextView user_edit_name_txt;
    private Gson gson = new Gson();
    /**
     * Extension with a leading dot, derived in initJsonData from the server's allowed list; reset
     * to null whenever that request fails or reports a non-success result.
     */
    private String upImage_allow_ext=null;
    /**
     * Upload limit in kilobytes taken from the server; saveCropPic treats 0, the value before any
     * successful response, as 2048.
     */
    private int image_max_filesize=0;
    private String image_allow_ext;
    private String[] image_allow_exts;
    /**
     * The crop screen's result Intent, kept so upload's success callback can show the same cropped
     * bitmap once the network call returns.
     */
    private Intent imgData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_edit);
        application.addUserSafeActivity(this);
        Utils.ifRefreshMyMain = true;
        setMyTitle("账户管理");
        setMyBtnBack();
        initViews();
    }

    /**
     * Reloading on every resume, not only in onCreate, refreshes the nickname and avatar after the
     * user comes back from UserNameChangeActivity or another screen opened here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (NetIsOK(this)){
            initUserToken();
            initJsonData(userId,userToken);
        }else {
            toastMessage("当前网络不可用,请稍后重试");
        }
    }

    /**
     * Every clickable row and button gets this activity as its listener, so onClick tells them
     * apart by view id.
     */
    private void initViews() {
        user_edit_img = (ImageView) findViewById(R.id.user_edit_img);
        user_edit_takepicture_btn = (Button) findViewById(R.id.user_edit_takepicture_btn);
        user_edit_phoneimg_btn = (Button) findViewById(R.id.user_edit_phoneimg_btn);
        user_edit_name_rl = (RelativeLayout) findViewById(R.id.user_edit_name_rl);
        user_edit_name_txt = (TextView) findViewById(R.id.user_edit_name_txt);
        user_edit_safe_rl = (RelativeLayout) findViewById(R.id.user_edit_safe_rl);
        user_edit_address_manage_rl = (RelativeLayout) findViewById(R.id.user_edit_address_manage_rl);
        user_real_rl = (RelativeLayout) findViewById(R.id.user_real_rl);
        user_real_rl.setOnClickListener(this);
        user_edit_takepicture_btn.setOnClickListener(this);
        user_edit_phoneimg_btn.setOnClickListener(this);
        user_edit_name_rl.setOnClickListener(this);
        user_edit_safe_rl.setOnClickListener(this);
        user_edit_address_manage_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_real_rl:
                Intent userReal = new Intent(this,UserRealNameActivity.class);
                startActivity(userReal);
                break;
            case R.id.user_edit_safe_rl:
                Intent userSafe = new Intent(this,UserSafeActivity.class);
                startActivity(userSafe);
                break;
            case R.id.user_edit_name_rl:
                Intent userName = new Intent(this,UserNameChangeActivity.class);
                startActivity(userName);
                break;
            case R.id.user_edit_address_manage_rl:
                toActivity(MyAddressActivity.class,"address","edit");
                break;
            case R.id.user_edit_takepicture_btn:
                // The photo buttons check the network before anything else because the chosen
                // image ends in an upload; when offline, only a toast appears.
                if (NetIsOK(UserEditActivity.this)) {
                    // On 6.0 and later a missing storage grant defers the camera: the request code
                    // carries the answer to onRequestPermissionsResult, which starts the camera if
                    // it is granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_FOR_WRITE_PERMISSIONCARMER);
                        } else {
                            startCamera();
                        }
                    } else {
                        startCamera();
                    }
                }else {
                    toastMessage("当前网络不可用,请稍后重试");
                }
                break;
            case R.id.user_edit_phoneimg_btn:
                if (NetIsOK(UserEditActivity.this)){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_FOR_WRITE_PERMISSIONPICK);
                        } else {
                            startPick();
                        }
                    } else {
                        startPick();
                    }
                }else {
                    toastMessage("当前网络不可用,请稍后重试");
                }
                break;
            default:
                break;
        }
    }

    //调用照相机
    private static final int PHOTO_CARMERA = 1,PHOTO_PICK = 2,PHOTO_CUT = 3;
    /**
     * PHOTO_CUT and CODE_FOR_WRITE_PERMISSIONPICK are both 3, but one arrives in onActivityResult
     * and the other in onRequestPermissionsResult, so they never meet in the same switch.
     */
    private static final int CODE_FOR_WRITE_PERMISSIONPICK = 3,CODE_FOR_WRITE_PERMISSIONCARMER = 4;
    /**
     * Named once, when the activity object is built, from the current time as yyyyMMdd_HHmmss plus
     * .png under the external storage root; every capture, crop save and upload of this instance
     * uses that one file.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory(),getPhotoFileName());
    private boolean ifGetDataCramer = false,isIfGetDataPick = false;
    /**
     * EXTRA_OUTPUT makes the camera write its image to tempFile, which is why onActivityResult
     * crops from that file rather than from the returned Intent.
     */
    protected void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("camerasensortype", 1);
        intent.putExtra("autofocus", true);
        intent.putExtra("fullScreen", true);
        intent.putExtra("showActionIcons", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(tempFile));
        startActivityForResult(intent, PHOTO_CARMERA);
    }

    /**
     * Opens the gallery filtered to images; the chosen item's Uri comes back as the result's data
     * and goes straight to cropping.
     */
    protected void startPick() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_PICK);
    }
    /**
     * Chains the steps together: a camera or gallery result goes to the crop screen at 68 by 68,
     * and the crop result is stored in imgData before it is saved and uploaded. A null Intent from
     * the gallery or the crop screen stops the chain at that step.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case PHOTO_CARMERA: //调用Android系统自带的相机
                // a camera left without a photo wrote no file to crop
                if (resultCode == RESULT_OK){
                    startPhotoZoom(Uri.fromFile(tempFile),68);
                }
                break;
            case PHOTO_PICK:
                if (data != null){
                    startPhotoZoom(data.getData(),68);
                }
                break;
            case PHOTO_CUT:
                if (data != null){
                    imgData = data;
                    setPicToView(data);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    //用当前的时间最为照片的名称
    private String getPhotoFileName(){
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return sdf.format(date)+".png";
    }

    /**
     * Only a successful HTTP response with a body whose result equals Utils.resultSuccessCode
     * updates anything. A non-success HTTP status does nothing, while a non-success result code or
     * a network failure clears upImage_allow_ext and shows a toast.
     */
    private void initJsonData(String userid,String token) {
        Call<UserManagerInfoUtils<List<UserManagerDataInfo>>>call = MyApplication.apiService.queryUserManager(userid,token);
        call.enqueue(new retrofit2.Callback<UserManagerInfoUtils<List<UserManagerDataInfo>>>() {
            @Override
            public void onResponse(Call<UserManagerInfoUtils<List<UserManagerDataInfo>>> call, Response<UserManagerInfoUtils<List<UserManagerDataInfo>>> response) {
                if (response.isSuccessful()&&response.errorBody()==null&&response.body()!=null){
                    if (response.body().result == Utils.resultSuccessCode){
                        image_allow_ext = response.body().getImage_allow_ext();
                        image_max_filesize = response.body().getImage_max_filesize();

                        // Every branch of the loop ends in break, so only the first listed
                        // extension sets the value: "jpg,png" gives ".jpg" and "webp,png" gives
                        // ".webp". A list without a comma, such as "png", is used whole as ".png".
                        if (image_allow_ext.contains(",")){
                            image_allow_exts = image_allow_ext.split(",");
                            for (String ext : image_allow_exts) {
                                if (ext.equals("png")) {
                                    upImage_allow_ext = ".png";
                                } else if (ext.equals("jpg")) {
                                    upImage_allow_ext = ".jpg";
                                } else if (ext.equals("jpeg")) {
                                    upImage_allow_ext = ".jpeg";
                                } else if (ext.equals("bmp")) {
                                    upImage_allow_ext = ".bmp";
                                } else if (ext.equals("gif")) {
                                    upImage_allow_ext = ".gif";
                                } else {
                                    upImage_allow_ext = "." + ext;
                                    break;
                                }
                                break;
                            }
                        }else {
                            upImage_allow_ext = "."+image_allow_ext;
                        }

                        //用户信息
                        if (response.body().data!=null&&!response.body().data.isEmpty()&&response.body().getData().get(0)!=null){
                            UserManagerDataInfo info = response.body().getData().get(0);
                            user_edit_name_txt.setText(info.getNickname());
                            // The literal string "null" is handled like a missing or empty pic and
                            // falls back to the bundled default avatar; any other value is a path
                            // appended to the fixed host.
                            if (info.getPic()!=null&&!info.getPic().equals("null")&&!info.getPic().isEmpty()){
                                ImageLoader.getInstance().displayImage("http://www.app-host.example:8081/"+info.getPic(),user_edit_img, MyApplication.options);
                            }else {
                                user_edit_img.setImageResource(R.mipmap.myuserimg);
                            }
                        }
                    }else {
                        upImage_allow_ext = null;
                        toastMessage("数据获取失败,请稍候重试");
                    }
                }
            }

            @Override
            public void onFailure(Call<UserManagerInfoUtils<List<UserManagerDataInfo>>> call, Throwable t) {
                upImage_allow_ext = null;
                toastMessage("数据获取失败,请稍候重试");
            }
        });
    }

    /**
     * Posts the user id, token and tempFile as a multipart form. The reply text is not examined:
     * any success shows the cropped bitmap from imgData, so imgData must already hold the crop
     * result, which onActivityResult sets before saveCropPic runs.
     */
    private void upload() {
        String url = "http://www.app-host.example/dd21/wap_inter/member/member_pic";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("userid",userId);
        params.addBodyParameter("token",userToken);
        params.addBodyParameter("image",tempFile.getAbsoluteFile());
        // xUtils 3.8 sends a file only in a multipart body; without this it sends the file's path as text
        params.setMultipart(true);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Bundle extras = imgData.getExtras();
                if (extras != null) {
                    //读取BITMAP文件流
                    Bitmap photo = extras.getParcelable("data");
                    user_edit_img.setImageBitmap(photo);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An xUtils HttpException gets the network message; every other error gets the
                // upload-failed message.
                if (ex instanceof HttpException) {
                    Toast.makeText(UserEditActivity.this, "当前网络不可用,请稍后重试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(UserEditActivity.this, "上传失败，请稍候重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    //裁剪图片
    private void startPhotoZoom(Uri uri, int size) {
        // Asks the system crop screen for a square crop scaled to size by size pixels (68 gives a
        // 68 by 68 bitmap). Through return-data it also asks for the bitmap itself in the result
        // extras under "data", which both setPicToView and upload read.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri,"image/*");
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent,PHOTO_CUT);
    }

    //保存选择的图片
    private void setPicToView(Intent data){
        // When the crop result has no extras, nothing is saved or uploaded.
        Bundle extras = data.getExtras();
        if (extras != null) {
                //读取BITMAP文件流
                Bitmap photo = extras.getParcelable("data");
            /**将裁剪后的图片覆盖原图上传*/
                saveCropPic(photo);
        }
    }

    //保存裁剪照片
    private void saveCropPic(Bitmap bitmap) {
        /**压缩图片*/
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Compression starts at JPEG quality 100 and drops by 2 per pass while the output exceeds
        // the limit in kilobytes (image_max_filesize, or 2048 when it is 0). The size is
        // integer-divided, so 2,097,151 bytes counts as 2047 and passes a 2048 limit, while
        // 3,000,000 bytes counts as 2929 and starts the loop.
        int options = 100;
        /**一直压缩到指定大小以下*/
        bitmap.compress(Bitmap.CompressFormat.JPEG,options,os);
        if (os.toByteArray().length / 1024 > (image_max_filesize==0?2048:image_max_filesize)) {
            try {
            while (os.toByteArray().length / 1024 > (image_max_filesize==0?2048:image_max_filesize)) {
                os.reset();
                options -= 2;
                bitmap.compress(Bitmap.CompressFormat.JPEG,options,os);
            }
                // The reduced JPEG is written to tempFile only in this oversize branch, and any
                // exception inside it is dropped without a message.
                FileOutputStream fos = null;
                fos = new FileOutputStream(tempFile);
                fos.write(os.toByteArray());
                fos.flush();
                fos.close();
            } catch (Exception e) { }
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileOutputStream fos = null;
        // tempFile is then written again as a quality-100 PNG of the same bitmap, replacing
        // whatever the branch above wrote, and upload sends that file.
        bitmap.compress(Bitmap.CompressFormat.PNG,100,baos);
        try {
            fos = new FileOutputStream(tempFile);
            fos.write(baos.toByteArray());
            fos.flush();
            // upload starts after flush while fos is still open; the finally block closes both
            // streams even when writing throws.
            upload();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(baos != null){
                    baos.close();;
                }
                if (fos != null){
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // an interrupted request answers with empty arrays: nothing was decided
        if (grantResults.length == 0) {
            return;
        }
        // A denial for either request code opens toastPermission with that same code, so a grant
        // made from the dialog comes back here and starts the matching flow.
        if (requestCode == CODE_FOR_WRITE_PERMISSIONPICK) {
            if (permissions[0].equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startPick();
            } else {
                toastPermission(requestCode);
            }
        }else if (requestCode == CODE_FOR_WRITE_PERMISSIONCARMER) {
            if (permissions[0].equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                toastPermission(requestCode);
            }
        }
    }

    /**
     * The positive button requests the permission again on 6.0 and later if it is still missing,
     * reusing requestCode; the negative button closes this screen with finish.
     */
    private void toastPermission(final int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("为了您更好的体验效果,请您准许打开多媒体相册,如果您选择不准许,app将退出此页面");
        builder.setPositiveButton("准许", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(UserEditActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                    }
                }
            }
        });
        builder.setNegativeButton("不准许", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }
}
