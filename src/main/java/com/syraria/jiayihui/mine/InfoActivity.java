/*
 * Shows and edits the signed-in member's profile and avatar. On create it fills the header from
 * the stored id and mobile, then GETs the profile endpoint with the stored token and copies name,
 * gender, identity number and birthday into the form. Saving POSTs the form back, stores the
 * echoed profile in shared preferences and closes the screen. Tapping the avatar picks a gallery
 * image or takes a camera photo through a FileProvider URI; onActivityResult decodes it into
 * photo, and changePic shrinks and compresses it, fetches an upload token and key from the server,
 * and uploads the bytes to Qiniu on a worker thread. MyUpCompletionHandler stores the returned key
 * as user_icon, which getPic and onResume use to load the avatar from the image host, while reply
 * code 4010 or an HTTP 401 failure sends the user to LoginActivity.
 */
package com.syraria.jiayihui.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.DatePicker;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.bean.PhoneBean;
import com.syraria.jiayihui.serviceactivity.LoginActivity;
import com.syraria.jiayihui.utils.GsonUitls;
import com.syraria.jiayihui.utils.InputUtils;
import com.syraria.jiayihui.utils.MyImageUtils;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;
import com.syraria.jiayihui.view.SelectSexPopup;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import io.rong.imageloader.core.ImageLoader;
import io.rong.imageloader.core.assist.FailReason;
import io.rong.imageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the five views registered in initView; the upload fields further
 * down are shared between the main thread and the upload thread started in changePic.
 */
public class InfoActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_right)
    ImageView title_right;
    @BindView(R.id.info_icon)
    ImageView info_icon;
    @BindView(R.id.info_id)
    TextView info_id;
    @BindView(R.id.info_phone)
    TextView info_phone;
    @BindView(R.id.info_name)
    EditText info_name;
    @BindView(R.id.info_card)
    EditText info_card;
    @BindView(R.id.info_birth)
    TextView info_birth;
    @BindView(R.id.info_sex)
    TextView info_sex;
    @BindView(R.id.info_add)
    TextView info_add;
    @BindView(R.id.info_save)
    TextView info_save;
    /**
     * A new popup is built on each sex tap, and itemsOnClick dismisses whichever one is current.
     */
    private SelectSexPopup selectSexPopup;
    /**
     * sex holds the server gender code ("1" for 女, "2" for 男) and birth holds text in the form
     * year-month-day, as joined in selectDate.
     */
    private String sex, birth, name;

    /**
     * Set by startCamera and read back in the camera branch of onActivityResult, where the
     * captured photo is decoded from this URI.
     */
    private Uri contentUri;
    /**
     * These codes tell onActivityResult which request a result belongs to.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    /**
     * Always the same file name, so each new capture overwrites the previous one.
     */
    private File newFile;
    /**
     * Holds the latest decoded bitmap; changePic replaces it with the resized copy before
     * compressing.
     */
    private Bitmap photo;//用于图片处理相关

    /**
     * Shown by changePic and dismissed when the token request fails, when its reply is not code
     * 2000 or cannot be parsed, or when the upload completes.
     */
    private ProgressDialog pd;

    /**
     * The order matters: showDialog treats index 0 as the gallery and index 1 as the camera.
     */
    private String[] items = new String[]{"选择本地图片", "拍照"};
    private ImageLoader myImageloader = ImageLoader.getInstance();

    //Qiniu
    private ProgressDialog progressDialog;
    /**
     * Returned by upCancellationSignal, which the uploader asks whether to abort.
     */
    private boolean isProgressCancel;
    private MyUpCompletionHandler upCompletionHandler;
    private UpCancellationSignal upCancellationSignal;
    private UpProgressHandler upProgressHandler;
    private UploadManager uploadManager;
    private UploadOptions uploadOptions;
    /**
     * Filled by changePic before the token request is sent, and read by the upload thread once the
     * token arrives.
     */
    private byte[] upLoadData; //  上传数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        // Binding must come before initView, which uses the bound views straight away.
        ButterKnife.bind(this);
        initView();
        // The request is asynchronous; its callback fills the form after onCreate has returned.
        getData();
        // initData creates uploadManager, uploadOptions and upCompletionHandler. changePic's upload
        // thread needs these, so it must run before any photo can be picked.
        initData();
    }

    private void initView(){
        title_tv.setText(R.string.info_title);
        title_right.setVisibility(View.GONE);

        // An empty stored value leaves the layout's default text; an id of "15", for example, is
        // shown as "15号".
        String id = SharedPreferencesUtils.getString(getApplicationContext(),"id","");
        String mobile = SharedPreferencesUtils.getString(getApplicationContext(),"mobile","");
        if(!"".equals(id)){
            info_id.setText(id+"号");
        }
        if(!"".equals(mobile)){
            info_phone.setText(mobile);
        }

        info_add.setOnClickListener(this);
        info_sex.setOnClickListener(this);
        info_birth.setOnClickListener(this);
        info_save.setOnClickListener(this);
        info_icon.setOnClickListener(this);

        info_name.requestFocus();
        // Created once here so that changePic can show it and every upload callback can dismiss
        // the same dialog.
        pd = new ProgressDialog(this);
        pd.setMessage("正在上传...");
        pd.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.info_save:
                // Name and card are sent as typed after trimming, even when empty.
                String name = info_name.getText().toString().trim();
                String card = info_card.getText().toString().trim();
                // The avatar is sent empty here. sex and birth hold only values chosen in this
                // session through the popup and the date picker.
                postData("",name,sex,birth,card);
                break;
            case R.id.info_icon:
                showDialog();
                break;
            case R.id.info_sex:
                // Closes the soft keyboard first so it does not cover the popup shown at the
                // bottom of the screen.
                if(true== InputUtils.isInputMethodOpened(InfoActivity.this)){
                    InputUtils.hidenInputMethod(info_birth,InfoActivity.this);
                }
                selectSexPopup = new SelectSexPopup(InfoActivity.this, itemsOnClick);
                //显示窗口
                selectSexPopup.showAtLocation((View) InfoActivity.this.findViewById(R.id.add), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置;
                break;
            case R.id.info_birth:
                if(true== InputUtils.isInputMethodOpened(InfoActivity.this)){
                    InputUtils.hidenInputMethod(info_birth,InfoActivity.this);
                }
                selectDate();
                break;
            case R.id.info_add:
                // AddressActivity is opened with the extra "flag" set to "flag".
                Intent intent_add = new Intent(InfoActivity.this,AddressActivity.class);
                intent_add.putExtra("flag","flag");
                startActivity(intent_add);
                break;
        }
    }

    private void getData(){
        // The stored token is sent in the X-AUTH-STRING header; it is empty when nothing has been
        // stored.
        String token = SharedPreferencesUtils.getString(getApplicationContext(),"token","");

        RequestParams params = new RequestParams();

        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE","android ");
        client.addHeader("X-AUTH-STRING",token);
        client.get("https://api.shop.example/api/v1/auth/member/profile",params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Only HTTP 200 is parsed; any other success status is ignored.
                if(statusCode==200){
                    String responseText = new String(responseBody);
                    String m = null;
                    try {
                        JSONObject jsonObject = new JSONObject(responseText);
                        // The reply carries a code c, a message m and a data object d; a missing
                        // key makes getString throw, and the catch then skips every field not yet
                        // filled.
                        String c = jsonObject.getString("c");
                        m = jsonObject.getString("m");
                        if(c.equals("4010")){//没有登录
                            startActivity(new Intent(InfoActivity.this,LoginActivity.class));
                        }else if(c.equals("2000")) {//返回成功
                            JSONObject data = jsonObject.getJSONObject("d");
                            //取用户信息
                            String name = data.getString("name");
                            // JSONObject.getString returns a JSON null as the text "null", so both
                            // empty and "null" leave the field unchanged.
                            if (!"".equals(name)&&!name.equals("null")){
                                info_name.setText(name);
                            }
                            //0未知1女2男
                            String gender = data.getString("gender");
                            // Any code other than "0" and "1" shows 男, for example "2".
                            if (!"0".equals(gender)&&!gender.equals("null")){
                                if("1".equals(gender)){
                                    info_sex.setText("女");
                                }else{
                                    info_sex.setText("男");
                                }
                            }
                            String identity_number = data.getString("identity_number");
                            if (!"".equals(identity_number)&&!identity_number.equals("null")){
                                info_card.setText(identity_number);
                            }
                            String birthday = data.getString("birthday");
                            if (!"".equals(birthday)&&!birthday.equals("null")){
                                info_birth.setText(birthday);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Any message other than "ok" is toasted, including the message sent along
                    // with a 4010 reply.
                    if(!"ok".equals(m)){
                        toast(m);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A 401 opens the login screen and still shows the network toast.
                if(statusCode==401){
                    startActivity(new Intent(InfoActivity.this,LoginActivity.class));
                }
                toast("连接网络失败，请检查网络！");
            }
        });
    }

    private void postData(String avatar, String name, String gender, String birthday, String identity_number){
        String token = SharedPreferencesUtils.getString(getApplicationContext(),"token","");
        RequestParams params = new RequestParams();

        // The five values are sent as form parameters under the names the profile reply uses.
        params.put("avatar",avatar);
        params.put("name",name);
        params.put("gender",gender);
        params.put("birthday",birthday);
        params.put("identity_number",identity_number);

        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE","android ");
        client.addHeader("X-AUTH-STRING",token);
        client.post("https://api.shop.example/api/v1/auth/member/profile",params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if(statusCode==200){
                    String responseText = new String(responseBody);
                    String m = null;
                    try {
                        JSONObject jsonObject = new JSONObject(responseText);
                        String c = jsonObject.getString("c");
                        m = jsonObject.getString("m");
                        // Only code 2000 stores the reply and closes the screen; other codes keep
                        // the form open and show the message.
                        if(c!=null&&c.equals("2000")){
                            // The same reply text is parsed a second time, here with Gson into
                            // PhoneBean.
                            processData(responseText);//保存用户信息
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!"ok".equals(m)){
                        Toast.makeText(InfoActivity.this, m, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The body may be null on failure, so it falls back to an empty string before
                // logging.
                String responseText = responseBody != null ? new String(responseBody) : "";
                Log.e("string",responseText);
                // A 401 opens the login screen and also closes this one.
                if(statusCode==401){
                    startActivity(new Intent(InfoActivity.this,LoginActivity.class));
                    finish();
                }
                toast("连接网络失败，请检查网络！");
            }
        });
    }

    /**
     * Gson maps the reply into PhoneBean, and the five fields of its d object are written to
     * shared preferences under the same names; the int gender becomes text, so 2 is stored as "2".
     */
    public void processData(String result){
        PhoneBean phoneBean = GsonUitls.json2Bean(result, PhoneBean.class);
        String avatar = phoneBean.getD().getAvatar();
        String name = phoneBean.getD().getName();
        int gender = phoneBean.getD().getGender();
        String birthday = phoneBean.getD().getBirthday();
        String identity_number = phoneBean.getD().getIdentity_number();

        //保存用户信息到本地
        SharedPreferencesUtils.saveString(getApplicationContext(),"avatar",avatar);
        SharedPreferencesUtils.saveString(getApplicationContext(),"name",name);
        SharedPreferencesUtils.saveString(getApplicationContext(),"gender",gender+"");
        SharedPreferencesUtils.saveString(getApplicationContext(),"birthday",birthday);
        SharedPreferencesUtils.saveString(getApplicationContext(),"identity_number",identity_number);
    }

    private void selectDate(){
        DatePicker picker = new DatePicker(InfoActivity.this);
        picker.setCancelText("取消");
        picker.setSubmitText("确定");
        // The year wheels run from 1933 to 2050.
        picker.setRange(1933, 2050);
        // Today's date preselects the picker. The format puts the four-digit year at 0-3, 年 at 4,
        // the month at 5-6, 月 at 7, the day at 8-9 and 日 last, so substring(8, length-1) keeps the
        // day and drops the trailing 日.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate =  new Date(System.currentTimeMillis());
        String date = formatter.format(curDate);
        String year = date.substring(0,4);
        String month = date.substring(5,7);
        String day = date.substring(8,date.length()-1);
        picker.setSelectedItem(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
        // The picked strings are joined with "-" both for display and for birth, which postData
        // later sends.
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // An empty year leaves both the shown date and birth unchanged.
                if(!"".equals(year)){
                    info_birth.setText(year + "-" + month + "-" + day);
                    birth = year + "-" + month + "-" + day;
                }
            }
        });
        picker.show();
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // The popup is dismissed first, so a tap on any other id only closes it.
            selectSexPopup.dismiss();
            switch (v.getId()) {
                case R.id.tv_man:
                    info_sex.setText("男");
                    sex = "2";
                    break;
                case R.id.tv_woman:
                    info_sex.setText("女");
                    sex = "1";
                    break;
                default:
                    break;
            }
        }
    };

    private void showDialog() {
        new AlertDialog.Builder(this)
                .setTitle("设置头像")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // ACTION_PICK limited to images; the chosen image's URI comes back
                                // in data for the gallery branch.
                                Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
                                intentFromGallery.setType("image/*"); // 设置文件类型
                                startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
                                break;
                            case 1: //相机与存储权限
                                // The camera path needs both CAMERA and WRITE_EXTERNAL_STORAGE,
                                // since the photo is written under external storage; without both,
                                // the permissions are requested with code 1 and this branch does
                                // not start the camera.
                                if (ContextCompat.checkSelfPermission(InfoActivity.this, Manifest.permission.CAMERA)
                                        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(InfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    startCamera();
                                } else {
                                    ActivityCompat.requestPermissions(InfoActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                }
                                break;
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    //开启相机
    private void startCamera(){
        //设置路径
        File imagePath = new File(Environment.getExternalStorageDirectory(), "images");
        // Creates the images folder under the external storage root if it is not there yet.
        if (!imagePath.exists()) imagePath.mkdirs();
        newFile = new File(imagePath, "default_image.jpg");
        //使用共享文件的形式把文件地址转换成Uri
        contentUri = FileProvider.getUriForFile(InfoActivity.this, "com.syraria.jiayihui.FileProvider", newFile);
        //设置为相机的输出;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //兼容Android各个版本
        if(Build.VERSION.SDK_INT >= 21) {
            // From API 21 the system copies EXTRA_OUTPUT into the intent's clip data for
            // ACTION_IMAGE_CAPTURE, so the write flag alone reaches the camera app.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else if (Build.VERSION.SDK_INT >= 16) {
            //兼容android4.1
            ClipData clipData = ClipData.newUri(getContentResolver(), "A photo", contentUri);
            // On API 16 to 20 the URI is put into the clip data by hand so the write grant covers
            // it.
            intent.setClipData(clipData);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            //兼容android4.1之前版本
            List<ResolveInfo> resInfoList = getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // Below API 16 write access is granted to each package whose activity can handle the
            // capture intent.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, contentUri
                        , Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        // With EXTRA_OUTPUT the camera writes the full image to contentUri, which is why the
        // camera branch reads that URI rather than the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result except RESULT_CANCELED is handled, including custom result codes.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    if (data != null) {
                        Uri uri = data.getData();
                        try {
                            // The full-size image is loaded from the picked URI through the
                            // content resolver.
                            photo = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), uri);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        changePic();
                    }
                    break;
                case CAMERA_REQUEST_CODE:
                    //从共享文件读取拍摄的图片
                    ContentResolver cr = this.getContentResolver();
                    ParcelFileDescriptor mInputPFD = null;
                    try {
                        // Opens the captured file through the same URI; decodeFileDescriptor
                        // returns null for data it cannot decode, and changePic then does nothing.
                        mInputPFD = cr.openFileDescriptor(contentUri,"r");
                        FileDescriptor fileDescriptor = mInputPFD.getFileDescriptor();
                        photo =BitmapFactory.decodeFileDescriptor(fileDescriptor);
                        changePic();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case RESULT_REQUEST_CODE:
                    if (data != null) {
                        // This result carries its bitmap in the "data" extra, which getImageToView
                        // reads into photo.
                        getImageToView(data);
                        changePic();
                    }
                    break;
            }
        }
        // The superclass sees every result, handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 保存裁剪之后的图片数据
     */
    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            // The "data" extra is read as a Bitmap; when extras are absent, photo keeps its
            // previous value.
            photo = extras.getParcelable("data");
            new BitmapDrawable(photo);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the front, reloading the avatar from the key saved
        // after the last successful upload.
        String key = SharedPreferencesUtils.getString(this,"user_icon","");
        if(!"".equals(key)){
            getPic(key);
        }
    }

    //图片处理
    private void changePic(){
        // Returns without effect when there is no bitmap to upload.
        if (photo != null&&!"".equals(photo)) {
            pd.show();
            // The bitmap is scaled through MyImageUtils with a target width of 100 before upload.
            photo = MyImageUtils.resizeImageByWidth(photo, 100);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // JPEG at quality 100 into memory; the bytes become upLoadData.
            photo.compress(Bitmap.CompressFormat.JPEG,100,out);
            try {
                out.flush();
                out.close();
                // The bytes must be ready before the token request, because the upload thread
                // reads upLoadData only after the token arrives.
                upLoadData = out.toByteArray();
                //获取七牛token
                String token = SharedPreferencesUtils.getString(getApplicationContext(),"token","");
                RequestParams params = new RequestParams();
                AsyncHttpClient client = new AsyncHttpClient();
                client.addHeader("X-DEVICE","android");
                client.addHeader("X-AUTH-STRING",token);
                client.get("https://api.shop.example/api/v1/auth/file/upload/token",params,new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if(statusCode==200){
                            String responseText = new String(responseBody);
                            String m;
                            try {
                                JSONObject jsonObject = new JSONObject(responseText);
                                String c = jsonObject.getString("c");
                                m = jsonObject.getString("m");
                                // getJSONObject throws when d is missing or is not an object, even
                                // for a 4010 reply, and the catch below then closes the dialog.
                                JSONObject d = jsonObject.getJSONObject("d");
                                // Only a 2000 reply goes on to the upload, which closes the dialog.
                                if(!"2000".equals(c)){
                                    pd.dismiss();
                                }
                                if("4010".equals(c)){//没有登录
                                    startActivity(new Intent(InfoActivity.this,LoginActivity.class));
                                }else if("2000".equals(c)){
                                    // The token authorises the upload and the key names the stored
                                    // file; that same key is later saved as user_icon.
                                    final String token_qiniu = d.getString("token");
                                    final String key = d.getString("key");
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // This gives the thread a Looper before the upload
                                            // call. loop() then blocks this thread until the
                                            // upload completes and quits it.
                                            Looper.prepare();
                                            final Looper looper = Looper.myLooper();
                                            // Uploads the bytes under the key with the token; the
                                            // inner handler forwards to upCompletionHandler and
                                            // then quits the looper so the thread can end.
                                            uploadManager.put(upLoadData, key, token_qiniu, new UpCompletionHandler() {
                                                @Override
                                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                                    upCompletionHandler.complete(key, info, response);
                                                    looper.quit();
                                                }
                                            }, uploadOptions);
                                            Looper.loop();
                                        }
                                    }).start();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                pd.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Any failed token request closes the dialog before the toast.
                        pd.dismiss();
                        toast("连接网络失败，请检查网络！");
                    }
                });

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // ByteArrayOutputStream.close has no effect, so closing it a second time here
                    // changes nothing.
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    //网络获取头像
    public void getPic(String key){
        // The avatar URL is the image host followed directly by the stored key.
        String url = "http://images.shop.example/"+key;
        myImageloader.displayImage(url, info_icon, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// Load failures are only logged; the view keeps whatever it showed before.
				Log.e("222222222222","失败: "+failReason.toString());
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // ImageLoader has already put the bitmap into info_icon; this sets the same bitmap
                // again when one was loaded.
                if(loadedImage!=null){
                    info_icon.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }
    //Qiniu
    private void initData() {
        uploadManager = new UploadManager();
        // Progress percentages are received and ignored.
        upProgressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
            }
        };
        upCancellationSignal = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return isProgressCancel;
            }

        };
        // No extra parameters, the literal text "mime_type" as the MIME type, CRC checking on, and
        // the progress and cancellation handlers built above.
        uploadOptions = new UploadOptions(null, "mime_type", true, upProgressHandler, upCancellationSignal);
        upCompletionHandler = new MyUpCompletionHandler();
    }

    /**
     * Receives every upload result forwarded from the upload thread in changePic.
     */
    public class MyUpCompletionHandler implements UpCompletionHandler {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            //上传完成返回 ,停止进度条
            pd.dismiss();
            // Only a finished upload keeps its key; a failed one still reports the key.
            if(info.isOK()){
                // The saved key is what onResume reads to reload the avatar on later visits.
                SharedPreferencesUtils.saveString(InfoActivity.this,"user_icon",key);
                getPic(key);
            }
        }
    }
}
