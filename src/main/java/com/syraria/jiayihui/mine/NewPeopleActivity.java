/*
 * Provides the form for adding or editing a family member, prefilled from intent extras and sent
 * to the member family endpoint, plus a delete action and an avatar picker whose image is uploaded
 * to Qiniu. onCreate binds the views, then initView fills fields from extras and wires clicks into
 * onClick, and initData builds the upload manager, options and completion handler that changePic
 * needs later. Relation, sex and birthday are only changed through dialogs whose callbacks write
 * label text, and onClick turns that text back into request codes. An avatar goes from
 * onActivityResult into the shared photo field, then changePic compresses it into upLoadData,
 * fetches an upload token and uploads on a worker thread, after which MyUpCompletionHandler
 * reloads the image from the CDN by key.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.DatePicker;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.adapter.RelationAdapter;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.serviceactivity.LoginActivity;
import com.syraria.jiayihui.utils.InputUtils;
import com.syraria.jiayihui.utils.MobileNO;
import com.syraria.jiayihui.utils.MyImageUtils;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;
import com.syraria.jiayihui.view.MessageDialog;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bound views are null until ButterKnife.bind runs in onCreate, so every method that touches them
 * relies on onCreate having completed.
 */
public class NewPeopleActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_subright)
    TextView title_subright;
    @BindView(R.id.new_icon)
    ImageView new_icon;
    @BindView(R.id.people_name)
    TextView people_name;
    @BindView(R.id.people_sex)
    TextView people_sex;
    @BindView(R.id.people_id)
    TextView people_id;
    @BindView(R.id.people_date)
    TextView people_date;
    @BindView(R.id.people_phone)
    TextView people_phone;
    @BindView(R.id.people_relation)
    TextView people_relation;
    @BindView(R.id.save)
    TextView save;
    /**
     * Reassigned each time showRelationDialog inflates a fresh dialog layout.
     */
    private ListView lv_relation;
    /**
     * Filled in initView with 亲属 at index 0 and 本人 at index 1; the relation dialog lists rows in
     * this order and writes the chosen string straight into people_relation.
     */
    private List<String> relations = new ArrayList<String>();
    private RelationAdapter adapter;
    private SelectSexPopup selectSexPopup;
    private ProgressDialog progressDialog;
    /**
     * Dialog labels for the avatar source; index 0 (pick a local image) and index 1 (take a photo)
     * match the which cases handled in showDialog.
     */
    private String[] items = new String[]{"选择本地图片", "拍照"};
    /**
     * Shared by onActivityResult, getImageToView and changePic; changePic overwrites it with the
     * resized copy before compressing.
     */
    private Bitmap photo;
    /**
     * Set in startCamera and read back in onActivityResult for CAMERA_REQUEST_CODE, so decoding
     * the camera result depends on startCamera having run in this same instance.
     */
    private Uri contentUri;
    private ImageLoader myImageloader = ImageLoader.getInstance();
    /**
     * The "id" extra: null means a new member, which is posted to the collection path; any other
     * value is appended to the path for update and delete.
     */
    private String url_id;
    private static final int IMAGE_REQUEST_CODE = 0;
    /**
     * Also passed as the request code of the camera permission request in showDialog.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    /**
     * JPEG bytes written by changePic and read by the upload thread it starts.
     */
    private byte[] upLoadData;
    /**
     * Returned by upCancellationSignal, which the upload manager consults to decide whether to
     * abort.
     */
    private boolean isProgressCancel;
    private UpCancellationSignal upCancellationSignal;
    private MyUpCompletionHandler upCompletionHandler;
    private UpProgressHandler upProgressHandler;
    private UploadOptions uploadOptions;
    private UploadManager uploadManager;
    /**
     * Upload progress dialog, created once in initView; touching outside it does not close it.
     */
    private ProgressDialog pd;
    /**
     * Camera output file set in startCamera.
     */
    private File newFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView needs the bound views, so ButterKnife.bind must come before it; initData must
        // run before any avatar result reaches changePic, which uses uploadManager and
        // uploadOptions.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_people);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        title_tv.setText(R.string.people_content);
        Intent intent = getIntent();
        // url_id decides in onClick whether saving creates a member or updates family/url_id.
        url_id = intent.getStringExtra("id");
        if (!"id".equals(url_id)) {
            title_subright.setVisibility(View.GONE);
            title_subright.setOnClickListener(this);
        } else {
            title_subright.setVisibility(View.GONE);
        }
        people_relation.setOnClickListener(this);
        people_sex.setOnClickListener(this);
        people_date.setOnClickListener(this);
        save.setOnClickListener(this);
        new_icon.setOnClickListener(this);
        // Each value is applied only when present; relation, birthday and sex also check for null
        // before use.
        String relation = getIntent().getStringExtra("relation");
        String name = getIntent().getStringExtra("name1");
        String sex = getIntent().getStringExtra("sex");
        String identity_number = getIntent().getStringExtra("identity_number");
        String birthday = getIntent().getStringExtra("birthday");
        String phone = getIntent().getStringExtra("phone");
        if (!"".equals(relation) && relation != null) {
            // Relation "0" is shown as 本人 and any other non-empty value as 亲属.
            if ("0".equals(relation)) {
                people_relation.setText("本人");
            } else {
                people_relation.setText("亲属");
            }
        }
        if (!"".equals(name)) {
            people_name.setText(name);
        }
        if (!"".equals(identity_number)) {
            people_id.setText(identity_number);
        }
        if (!"".equals(birthday) && birthday != null) {
            people_date.setText(birthday);
        }
        if (!"".equals(phone)) {
            people_phone.setText(phone);
        }
        // Sex "1" shows 女 and any other non-empty value shows 男; onClick maps back with 男 to 2 and
        // anything else to 1, so "1" round-trips to 1 and "2" to 2.
        if (!"".equals(sex) && sex != null) {
            if ("1".equals(sex)) {
                people_sex.setText("女");
            } else {
                people_sex.setText("男");
            }
        }
        // Order here fixes the row order in the relation dialog.
        relations.add("亲属");
        relations.add("本人");
        pd = new ProgressDialog(this);
        pd.setMessage("正在上传...");
        pd.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view id; each registered view gets a case, and unknown ids
        // fall through to default.
        switch (view.getId()) {
            case R.id.save:
                String name = people_name.getText().toString().trim();
                String sex = people_sex.getText().toString().trim();
                // Gender is derived from the sex label: 男 sends 2, while 女 or any other text, even
                // the layout's initial text, sends 1.
                int gender = 0;
                if ("男".equals(sex)) {
                    gender = 2;
                } else {
                    gender = 1;
                }
                String id = people_id.getText().toString().trim();
                String date = people_date.getText().toString().trim();
                String phone = people_phone.getText().toString().trim();
                String relation = people_relation.getText().toString().trim();
                // relation_str is "0" only when the text is exactly 本人. Every other text,
                // including 亲属, sends "1".
                String relation_str = "0";
                if ("本人".equals(relation)) {
                    relation_str = "0";
                } else {
                    relation_str = "1";
                }
                // Name, sex, id number, birthday and phone must all be non-empty after trimming;
                // relation is not checked here, so an empty relation label still sends "1".
                if (!"".equals(name) && !"".equals(sex) && !"".equals(id) && !"".equals(date) && !"".equals(phone)) {
                    // A null url_id posts to the collection path to create a member; otherwise it
                    // posts to the path ending in url_id. Both branches reject the phone through
                    // MobileNO before any request is made.
                    if (url_id == null) {
                        if (!MobileNO.isMobileNO(phone)) {
                            Toast.makeText(NewPeopleActivity.this, "手机号码有误!", Toast.LENGTH_LONG).show();
                        } else {
                            getData("https://api.example/api/v1/auth/member/family", name, gender, date, id, phone, relation_str);
                        }
                    } else {
                        if (!MobileNO.isMobileNO(phone)) {
                            Toast.makeText(NewPeopleActivity.this, "手机号码有误!", Toast.LENGTH_LONG).show();
                        } else {
                            getData("https://api.example/api/v1/auth/member/family/" + url_id, name, gender, date, id, phone, relation_str);
                        }
                    }
                } else {
                    Toast.makeText(NewPeopleActivity.this, "请选择或输入不能为空", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.title_subright:
                showDeleteDialog();
                break;
            case R.id.new_icon:
                showDialog();
                break;
            case R.id.people_relation:
                // The keyboard is hidden first so the relation dialog is not shown beneath it; the
                // sex and date cases below do the same.
                if (true == InputUtils.isInputMethodOpened(NewPeopleActivity.this)) {
                    InputUtils.hidenInputMethod(people_relation, NewPeopleActivity.this);
                }
                showRelationDialog();
                break;
            case R.id.people_sex:
                if (true == InputUtils.isInputMethodOpened(NewPeopleActivity.this)) {
                    InputUtils.hidenInputMethod(people_sex, NewPeopleActivity.this);
                }
                // A new popup is built on each click with itemsOnClick as its listener and
                // anchored at the bottom of the view whose id is add.
                selectSexPopup = new SelectSexPopup(NewPeopleActivity.this, itemsOnClick);
                selectSexPopup.showAtLocation((View) findViewById(R.id.add), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.people_date:
                if (true == InputUtils.isInputMethodOpened(NewPeopleActivity.this)) {
                    InputUtils.hidenInputMethod(people_date, NewPeopleActivity.this);
                }
                selectDate();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the form fields as a POST with the device and auth headers; the auth token is read
     * from shared preferences under "token", falling back to an empty string.
     */
    public void getData(String url, String name, int gender, String birthday, String identity_number, String contact_information, String relation) {
        final String token = SharedPreferencesUtils.getString(getApplicationContext(), "token", "");
        final RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("gender", gender);
        params.put("birthday", birthday);
        params.put("identity_number", identity_number);
        params.put("contact_information", contact_information);
        params.put("relation", relation);
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        Log.e("22222222222", "getData: " + gender);
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Only a 200 body is parsed, as JSON with fields c and m. c 4010 opens the login
                // screen without finishing; c 2000 shows m unless it is "ok" and then closes this
                // screen; any other c does nothing visible, and a JSON error is only printed.
                if (statusCode == 200) {
                    String string = new String(responseBody);
                    Log.e("string", string);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(string);
                        String c = jsonObject.getString("c");
                        String m = jsonObject.getString("m");
                        if (c.equals("4010")) {
                            startActivity(new Intent(NewPeopleActivity.this, LoginActivity.class));
                        } else if (c != null && c.equals("2000")) {
                            if (!"ok".equals(m)) {
                                Toast.makeText(NewPeopleActivity.this, m, Toast.LENGTH_LONG).show();
                            }
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A null body is replaced by an empty string so logging cannot throw.
                String string = responseBody != null ? new String(responseBody) : "";
                Log.e("string", string);
                // 401 opens login and finishes this screen, yet the network-failure toast below is
                // still shown for it, as for every other failure.
                if (statusCode == 401) {
                    startActivity(new Intent(NewPeopleActivity.this, LoginActivity.class));
                    finish();
                }
                Toast.makeText(NewPeopleActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends a DELETE with the same headers as getData; unlike getData it shows m on every 2000
     * reply before finishing.
     */
    public void getDelete(String url){
        String token = SharedPreferencesUtils.getString(getApplicationContext(), "token", "");
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.delete(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String string = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String c = jsonObject.getString("c");
                        String m = jsonObject.getString("m");
                        if (c.equals("4010")) {
                            startActivity(new Intent(NewPeopleActivity.this, LoginActivity.class));
                        } else if (c != null && c.equals("2000")) {
                            Toast.makeText(NewPeopleActivity.this, m, Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failure handling mirrors getData: 401 goes to login and finishes, and the toast
                // appears in every case.
                if (statusCode == 401) {
                    startActivity(new Intent(NewPeopleActivity.this, LoginActivity.class));
                    finish();
                }
                Toast.makeText(NewPeopleActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Confirmation wrapper around getDelete: the left button only dismisses, the right one deletes
     * the member at url_id and then dismisses.
     */
    private void showDeleteDialog() {
        final MessageDialog messageDialog = new MessageDialog(NewPeopleActivity.this);
        messageDialog.setHideTitle();
        messageDialog.setMessage("确定要删除吗？");
        messageDialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageDialog.dismiss();
            }
        });
        messageDialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDelete("https://api.example/api/v1/auth/member/family/" + url_id);
                messageDialog.dismiss();
            }
        });
    }

    /**
     * Builds a new dialog, list and adapter on each call; the adapter's position of -1 means no
     * row starts highlighted.
     */
    private void showRelationDialog() {
        LayoutInflater inflater = NewPeopleActivity.this.getLayoutInflater();
        View layout = inflater.inflate(R.layout.relation_select_dialog,
                (ViewGroup) findViewById(R.id.dialog));
        final AlertDialog dialog = new AlertDialog.Builder(
                NewPeopleActivity.this).setView(layout).show();
        lv_relation = (ListView) layout.findViewById(R.id.lv_relation);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        TextView tv_ok = (TextView) layout.findViewById(R.id.tv_ok);
        adapter = new RelationAdapter(this, relations);
        adapter.setmCuPosition(-1);
        lv_relation.setAdapter(adapter);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Cancel and OK both only dismiss, because an item click has already written its text, so
        // a choice made before Cancel is kept.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        lv_relation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped row is marked current and redrawn, and its label replaces
                // people_relation at once.
                adapter.setmCuPosition(position);
                adapter.notifyDataSetChanged();
                String name = relations.get(position);
                people_relation.setText(name);
                Log.e("name", name);
            }
        });
    }

    /**
     * Opens a date wheel limited to years 1933 through 2050, starting at today's date and writing
     * the chosen day into people_date.
     */
    private void selectDate() {
        DatePicker picker = new DatePicker(this);
        picker.setCancelText("取消");
        picker.setSubmitText("确定");
        picker.setRange(1933, 2050);//年份范围
        // The format yields eleven characters: a four-digit year at indices 0–3, 年 at 4, month at
        // 5–6, 月 at 7, day at 8–9 and 日 at 10, which the substrings below cut out; substring(8,
        // length - 1) stops before the trailing 日.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String date = formatter.format(curDate);
        String year = date.substring(0, 4);
        String month = date.substring(5, 7);
        String day = date.substring(8, date.length() - 1);
        picker.setSelectedItem(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));//当前日期
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                if (!"".equals(year)) {
                    // Stored as year-month-day joined by hyphens, the text onClick later sends
                    // unchanged as birthday.
                    people_date.setText(year + "-" + month + "-" + day);
                }
            }
        });
        picker.show();
    }

    //处理性别选择弹窗的点击事件
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // The popup closes on any tap; only tv_man and tv_woman change the label, which onClick
        // maps to gender 2 or 1.
        public void onClick(View v) {
            selectSexPopup.dismiss();
            switch (v.getId()) {
                case R.id.tv_man:
                    people_sex.setText("男");
                    break;
                case R.id.tv_woman:
                    people_sex.setText("女");
                    break;
                default:
                    break;
            }
        }
    };

    //选择提示框
    private void showDialog() {
        // Index 0 opens an image picker for any image type; index 1 starts the camera only when
        // both camera and external-storage write permissions are held, and otherwise requests both
        // under CAMERA_REQUEST_CODE without opening the camera in this call.
        new AlertDialog.Builder(this)
                .setTitle("设置头像")
                .setItems(items,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        Intent intent1 = new Intent(Intent.ACTION_PICK);
                                        intent1.setType("image/*");
                                        startActivityForResult(intent1, IMAGE_REQUEST_CODE);
                                        break;
                                    case 1:
                                        if (ContextCompat.checkSelfPermission(NewPeopleActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                                                || ContextCompat.checkSelfPermission(NewPeopleActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(NewPeopleActivity.this,
                                                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    CAMERA_REQUEST_CODE);
                                        } else {
                                            startCamera();
                                        }
                                        break;
                                }
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * Saves each photo to default_image.jpg in an images folder on external storage, so every shot
     * overwrites the previous one, and exposes it through FileProvider; the authority string must
     * match a FileProvider declared for the app or getUriForFile throws.
     */
    private void startCamera() {
        File imagePath = new File(Environment.getExternalStorageDirectory(), "images");
        if (!imagePath.exists()) {
            imagePath.mkdirs();
        }
        newFile = new File(imagePath, "default_image.jpg");
        contentUri = FileProvider.getUriForFile(NewPeopleActivity.this, "com.syraria.jiayihui.FileProvider", newFile);
        //创建跳转到相机的Intent
        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The camera app needs write access to contentUri: from Lollipop on the flag is added
        // directly; on API 16 to 20 the URI is attached as ClipData so the flag covers it; below
        // that, every activity that can handle the intent is granted the permission by package
        // name.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else if (android.os.Build.VERSION.SDK_INT >= 16) {
            ClipData clip = ClipData.newUri(getContentResolver(), "A photo", contentUri);
            cameraIntent.setClipData(clip);
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            List<ResolveInfo> resInfoList = getPackageManager()
                    .queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        //指定图片输出地址
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        //启动相机程序
        startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //操作未取消时，加载照片并上传
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                //调用相册后返回
                case IMAGE_REQUEST_CODE:
                    // If getBitmap throws, photo keeps whatever it held before and changePic still
                    // runs on that value.
                    if (data != null) {
                        Uri uri = data.getData();
                        try {
                            photo = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), uri);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        changePic();
                    }
                    break;
                // 如果是调用相机拍照时
                case CAMERA_REQUEST_CODE:
                    // The camera returns no bitmap in data because EXTRA_OUTPUT was set, so the
                    // file behind contentUri is read instead; decodeFileDescriptor returns null
                    // for an unreadable image, and changePic then does nothing.
                    ContentResolver contentProvider = getContentResolver();
                    ParcelFileDescriptor mInputPFD;
                    try {
                        //获取contentProvider图片
                        mInputPFD = contentProvider.openFileDescriptor(contentUri, "r");
                        FileDescriptor fileDescriptor = mInputPFD.getFileDescriptor();
                        //用BitmapFactory解析获取的图片
                        photo = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                        changePic();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case RESULT_REQUEST_CODE:
                    // Takes the bitmap from the result's "data" extra through getImageToView
                    // before uploading.
                    if (data != null) {
                        getImageToView(data);
                        changePic();
                    }
                    break;
                default:
                    break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void getImageToView(Intent data) {
        // Leaves photo unchanged when the result carries no extras.
        Bundle extras = data.getExtras();
        if (extras != null) {
            photo = extras.getParcelable("data");
            new BitmapDrawable(photo);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void changePic(){
        // Runs only with a decoded photo. The bitmap is resized by width with MyImageUtils,
        // compressed as JPEG at quality 100, and the bytes are then uploaded with a token fetched
        // from the server.
        if (photo != null && !"".equals(photo)) {
            // pd is dismissed when the upload token request fails or MyUpCompletionHandler
            // hears back from Qiniu.
            pd.show();
            photo = MyImageUtils.resizeImageByWidth(photo, 100);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            try {
                out.flush();
                out.close();
                // ByteArrayOutputStream keeps its buffer after close, so toByteArray still returns
                // the full JPEG.
                upLoadData = out.toByteArray();

                final String token = SharedPreferencesUtils.getString(getApplicationContext(), "token", "");
                final RequestParams params = new RequestParams();
                AsyncHttpClient client = new AsyncHttpClient();
                client.addHeader("X-DEVICE", "android");
                client.addHeader("X-AUTH-STRING", token);
                // 先获取上传凭证，再把图片数据上传到七牛
                client.get("https://api.example/api/v1/auth/file/upload/token", params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (statusCode == 200) {
                            String string = new String(responseBody);
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(string);
                                String c = jsonObject.getString("c");
                                String m = jsonObject.getString("m");
                                // The token reply carries d with the upload token and the object
                                // key; a missing d throws JSONException, which closes the dialog
                                // in the catch below.
                                JSONObject d = jsonObject.getJSONObject("d");
                                // Only a 2000 reply goes on to the upload, which closes the dialog.
                                if (!"2000".equals(c)) {
                                    pd.dismiss();
                                }
                                if ("4010".equals(c)) {
                                    startActivity(new Intent(NewPeopleActivity.this, LoginActivity.class));
                                } else if ("2000".equals(c)) {
                                    // Held in final locals so the worker thread's Runnable can
                                    // capture them.
                                    final String token_qiniu = d.getString("token");
                                    final String key = d.getString("key");
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Looper.prepare gives this worker thread a message
                                            // queue, which Android requires before anything on it
                                            // creates a Handler or shows a Toast. Looper.loop then
                                            // blocks this thread while processing messages, until
                                            // the upload completes and quits it.
                                            Looper.prepare();
                                            final Looper looper = Looper.myLooper();
                                            // The completion callback forwards to
                                            // upCompletionHandler and then quits this thread's
                                            // looper, so Looper.loop returns and the thread ends.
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
                        // A failed token request closes the dialog and reports a network error,
                        // and no upload is attempted.
                        pd.dismiss();
                        toast("连接网络失败，请检查网络！");
                    }
                });

            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                // out is never null here; the second close is harmless for a
                // ByteArrayOutputStream.
                if (out != null){
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Loads the uploaded image by appending the key to the CDN base address and shows it in
     * new_icon; failures are only logged and leave the current icon in place.
     */
    public void getPic(final String key) {
        myImageloader.displayImage("http://cdn.example/" + key, new_icon, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.e("222222222222", "失败: " + failReason.toString());
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The loader also sets the image itself; this repeats it only for a non-null
                // bitmap.
                if (loadedImage != null) {
                    new_icon.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Builds the upload objects once per screen: the progress handler ignores progress, the
     * cancellation signal reports isProgressCancel, and the options pass no extra parameters, turn
     * on the CRC check and attach both.
     */
    private void initData() {
        uploadManager = new UploadManager();
        upProgressHandler = new UpProgressHandler() {

            public void progress(String key, double percent) {
            }
        };
        upCancellationSignal = new UpCancellationSignal() {

            public boolean isCancelled() {
                return isProgressCancel;
            }
        };
        uploadOptions = new UploadOptions(null, "mime_type", true, upProgressHandler, upCancellationSignal);
        upCompletionHandler = new MyUpCompletionHandler();
    }

    /**
     * Invoked from the completion callback of the upload started in changePic.
     */
    public class MyUpCompletionHandler implements UpCompletionHandler {

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            // The dialog is closed, and only a finished upload has its image reloaded from the
            // CDN by that key; a failed one still reports the key.
            pd.dismiss();
            // Only a successful upload reloads the avatar; on failure the dialog still closes and
            // no error is shown.
            if (info.isOK()) {
                getPic(key);
            }
        }
    }

}
