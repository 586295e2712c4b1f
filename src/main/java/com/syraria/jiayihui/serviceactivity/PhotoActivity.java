/*
 * Lets the user build one of three photo sets by picking images into a grid, then uploads the set
 * as one batch. The intent's "photo" extra chooses whether list1, list2 or list3 is active, and
 * every handler branches on it the same way; a list passed in under the matching name is reused.
 * Picking adds a path and rebuilds the grid adapter, a tap opens the photo in Photo2Activity, and
 * a long press offers to delete it. Save fetches one upload token, uploads each path on its own
 * thread, and collects the resulting URLs in the matching list_qiniu list. When that list is as
 * long as the local one, both lists are returned as the result with code 1, 2 or 3, and the
 * activity finishes.
 */
package com.syraria.jiayihui.serviceactivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.adapter.PhotoAdapter;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;
import com.syraria.jiayihui.view.MessageDialog;
import com.liji.takephoto.TakePhoto;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.btn)
    ImageView btn;
    @BindView(R.id.gd)
    GridView gd;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_right)
    ImageView title_right;
    @BindView(R.id.save)
    TextView save;

    /**
     * Replaced with a new adapter each time a photo is picked. It is null until a list is passed
     * in or a first photo is chosen.
     */
    PhotoAdapter photoAdapter;
    /**
     * Set once from the intent. "photo1" and "photo2" select list1 and list2, and any other value,
     * null included, selects list3.
     */
    private String photo;
    /**
     * Local file paths of the three sets. Only the list matching photo is read or changed during
     * one visit.
     */
    private ArrayList<String> list1=new ArrayList<>();
    private ArrayList<String> list2=new ArrayList<>();
    private ArrayList<String> list3=new ArrayList<>();
    /**
     * Token and key from the latest token reply, shared by every upload of that batch.
     */
    private String token_qiniu;
    private String key;
    /**
     * Each of these is emptied when a batch starts and gains one URL per successful upload. The
     * batch is done when its size equals the matching local list's size.
     */
    private ArrayList<String> list_qiniu1=new ArrayList<>();
    private ArrayList<String> list_qiniu2=new ArrayList<>();
    private ArrayList<String> list_qiniu3=new ArrayList<>();
    /**
     * One dialog reused for every upload. Touches outside it do not dismiss it.
     */
    private ProgressDialog pd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        // Binding must happen before initView, because initView uses the bound view fields
        // straight away.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        btn.setOnClickListener(this);
        save.setOnClickListener(this);
        title_tv.setText("图片");
        title_right.setVisibility(View.GONE);
        photo=getIntent().getStringExtra("photo");
        // A set opened again brings its photos as list1, list2 or list3, matching photo.
        ArrayList<String> given=getIntent().getStringArrayListExtra("photo1".equals(photo)?"list1":"photo2".equals(photo)?"list2":"list3");
        // With no list passed in, the grid gets no adapter, and the active list stays empty until
        // a photo is picked.
        if (given!=null){
            if ("photo1".equals(photo)){
                // The passed list object itself becomes the active list. Later additions and
                // deletions therefore change the same list the adapter shows.
                list1=given;
            }else if ("photo2".equals(photo)){
                list2=given;
            }else {
                list3=given;
            }
            photoAdapter=new PhotoAdapter(this,given);
            gd.setAdapter(photoAdapter);
        }
        pd = new ProgressDialog(this);
        pd.setMessage("文件有点大，请稍后。。。");
        pd.setCanceledOnTouchOutside(false);
        // The position indexes the active list directly. This matches the grid only while the
        // adapter is built on that same list object.
        gd.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if ("photo1".equals(photo)){
                    showCallDialog(list1.get(position));
                }else if ("photo2".equals(photo)){
                    showCallDialog(list2.get(position));
                }else {
                    showCallDialog(list3.get(position));
                }
                return true;
            }
        });
        // A tap passes the tapped photo's path to Photo2Activity as its "photo" extra.
        gd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(PhotoActivity.this,Photo2Activity.class);
                if ("photo1".equals(photo)){
                    intent.putExtra("photo",list1.get(position));
                }else if ("photo2".equals(photo)){
                    intent.putExtra("photo",list2.get(position));
                }else {
                    intent.putExtra("photo",list3.get(position));
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a confirm dialog for one path. Confirming removes the first equal entry from the
     * active list and refreshes the grid, so of duplicate paths only one goes; cancelling just
     * closes the dialog.
     */
    private void showCallDialog(final String path) {
        final MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setHideTitle();
        messageDialog.setMessage("确定删除吗？");
        messageDialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("photo1".equals(photo)){
                    list1.remove(path);
                }else if ("photo2".equals(photo)){
                    list2.remove(path);
                }else {
                    list3.remove(path);
                }
                photoAdapter.notifyDataSetChanged();
                messageDialog.dismiss();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // More than 11 means 12 or more photos in any set, which hides the add button. The check
        // runs only when the activity resumes.
        if (list1.size()>11||list2.size()>11||list3.size()>11){
            btn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.save:
                // Save starts the upload chain. With an empty active list no upload begins, no
                // result is set, and the activity stays open.
                getToken();
                break;
            case R.id.btn:
                TakePhoto takePhoto=new TakePhoto(this);
                takePhoto.setOnPictureSelected(new TakePhoto.onPictureSelected() {
                    @Override
                    public void select(String path) {
                        if ("photo1".equals(photo)){
                            list1.add(path);
                            // Each pick sets a new adapter over the grown list rather than
                            // notifying the old one.
                            photoAdapter=new PhotoAdapter(PhotoActivity.this,list1);
                            gd.setAdapter(photoAdapter);
                        }else if ("photo2".equals(photo)){
                            list2.add(path);
                            photoAdapter=new PhotoAdapter(PhotoActivity.this,list2);
                            gd.setAdapter(photoAdapter);
                        }else {
                            list3.add(path);
                            photoAdapter=new PhotoAdapter(PhotoActivity.this,list3);
                            gd.setAdapter(photoAdapter);
                        }
                    }
                });
                takePhoto.show();
                break;
        }
    }

    /**
     * Fetches one upload token and key from the server, and uploads every path of the active list
     * with that token, each under the key prefixed by its position.
     */
    private void getToken() {
        // The auth token is read from preferences and defaults to empty.
        String token = SharedPreferencesUtils.getString(getApplicationContext(),"token","");
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.get("https://api.example/api/v1/auth/file/upload/token", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Only status 200 is parsed; any other success status does nothing.
                        if (statusCode == 200) {
                            String string = new String(responseBody);
                            try {
                                JSONObject jsonObject = new JSONObject(string);
                                String c = jsonObject.getString("c");
                                // m is read but not kept. A missing c, m or d throws and lands in
                                // the catch, so nothing is uploaded.
                                jsonObject.getString("m");
                                JSONObject d = jsonObject.getJSONObject("d");
                                if ("4010".equals(c)) { // 用户未登陆
                                    startActivity(new Intent(PhotoActivity.this, LoginActivity.class));
                                } else if ("2000".equals(c)) { // 接口请求成功
                                    token_qiniu = d.getString("token");
                                    key = d.getString("key");
                                    // Clearing first restarts the count, so a save after a failed
                                    // upload does not mix in URLs from the earlier attempt.
                                    list_qiniu1.clear();
                                    list_qiniu2.clear();
                                    list_qiniu3.clear();
                                    if ("photo1".equals(photo)){
                                        for (int z=0;z<list1.size();z++){
                                            String imgpath = list1.get(z);
                                            // z+key joins the index as text in front of the key.
                                            // With key "k" and three paths, the keys are "0k",
                                            // "1k" and "2k", so each upload in the batch gets its
                                            // own name.
                                            getUpimg(imgpath,z+key,token_qiniu);
                                        }
                                    }else if ("photo2".equals(photo)){
                                        for (int z=0;z<list2.size();z++){
                                            String imgpath = list2.get(z);
                                            getUpimg(imgpath,z+key,token_qiniu);
                                        }
                                    }else {
                                        for (int z=0;z<list3.size();z++){
                                            String imgpath = list3.get(z);
                                            getUpimg(imgpath,z+key,token_qiniu);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        toast("连接网络失败，请检查网络！");
                    }
                });
    }
    /**
     * The progress dialog is shown once per path. It is dismissed when the last upload of the batch
     * completes, or when an upload fails.
     */
    public void getUpimg(final String imagePath, final String key_qiniu, final String token_qiniu) {
        // Called once per path on the same dialog, so repeated calls just keep it showing.
        pd.show();
        // Each path gets its own thread and UploadManager. Uploads therefore run side by side and
        // can finish in a different order than they started, so list_qiniu order can differ from
        // the local list.
        new Thread(){
          public void run(){
            UploadManager uploadManager = new UploadManager();
            uploadManager.put(imagePath, key_qiniu, token_qiniu,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            // A failed upload adds no URL, so the batch never counts as done; save
                            // starts the whole batch again.
                            if (!info.isOK()){
                                pd.dismiss();
                                toast("上传失败，请重试！");
                                return;
                            }
                            if ("photo1".equals(photo)){
                                // The URL is the CDN base plus the key the upload reports. With
                                // three paths, the third success makes the size 3, equal to
                                // list1's 3, so result code 1 carries list1 and its URLs back and
                                // the activity closes.
                                list_qiniu1.add("http://cdn.example/"+key);
                                if (list_qiniu1.size()==list1.size()){
                                    Intent intent=new Intent(PhotoActivity.this,PhotoYearActivity.class);
                                    intent.putStringArrayListExtra("list1",list1);
                                    intent.putStringArrayListExtra("list_qiniu1",list_qiniu1);
                                    setResult(1,intent);
                                    pd.dismiss();
                                    finish();
                                }
                            }else if ("photo2".equals(photo)){
                                // Same rule for the second set, returned under result code 2.
                                list_qiniu2.add("http://cdn.example/"+key);
                                if (list_qiniu2.size()==list2.size()){
                                    Intent intent=new Intent(PhotoActivity.this,PhotoYearActivity.class);
                                    intent.putStringArrayListExtra("list2",list2);
                                    intent.putStringArrayListExtra("list_qiniu2",list_qiniu2);
                                    setResult(2,intent);
                                    pd.dismiss();
                                    finish();
                                }
                            }else {
                                // Same rule for the third set, returned under result code 3.
                                list_qiniu3.add("http://cdn.example/"+key);
                                if (list_qiniu3.size()==list3.size()){
                                    Intent intent=new Intent(PhotoActivity.this,PhotoYearActivity.class);
                                    intent.putStringArrayListExtra("list3",list3);
                                    intent.putStringArrayListExtra("list_qiniu3",list_qiniu3);
                                    setResult(3,intent);
                                    pd.dismiss();
                                    finish();
                                }
                            }
                        }
                    }, null);
          }
        }.start();

    }
}
