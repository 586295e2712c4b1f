/*
 * Shows one private doctor's details and lets the user dial the doctor's number. initView reads
 * the id extra and passes it to getData, which fetches that doctor and fills the name,
 * description, expiry line and avatar. getData also stores the mobile number in a field. Tapping
 * the call view opens a dialog for that number whose right button starts the dialer.
 */
package com.syraria.jiayihui.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.serviceactivity.LoginActivity;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;
import com.syraria.jiayihui.view.MessageDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import io.rong.imageloader.core.ImageLoader;
import io.rong.imageloader.core.assist.FailReason;
import io.rong.imageloader.core.listener.ImageLoadingListener;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorDetailsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_right)
    ImageView title_right;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.doc_icon)
    ImageView doc_icon;
    @BindView(R.id.call)
    TextView call;
    @BindView(R.id.doc_time)
    TextView doc_time;
    @BindView(R.id.doc_name)
    TextView doc_name;
    @BindView(R.id.doc_info)
    TextView doc_info;

    /**
     * One shared loader; displayImage fetches the avatar asynchronously into doc_icon.
     */
    private ImageLoader myImageloader = ImageLoader.getInstance();
    /**
     * Null until a detail response with code 2000 and a non-empty d sets it; the call dialog shows
     * whatever it holds.
     */
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_details);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title_tv.setText(R.string.doctor);
        title_right.setVisibility(View.GONE);
        call.setOnClickListener(this);

        Intent intent = getIntent();
        // The id arrives as a string, as DoctorActivity puts it, and becomes the last segment of
        // the request path.
        String id = intent.getStringExtra("id");

        getData(id);
    }

    @Override
    public void onClick(View v) {
        // Only the call view is registered with this listener.
        switch (v.getId()) {
            case R.id.call:
                showCallDialog(mobile);
                break;
        }
    }

    /**
     * 获取网络数据
     *
     * @param id
     */
    public void getData(String id) {

        String token = SharedPreferencesUtils.getString(this, "token", "");
        String city_id = SharedPreferencesUtils.getString(this, "city_id", "");
        String latitude = SharedPreferencesUtils.getString(this, "latitude", "");

        RequestParams params = new RequestParams();

        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        client.addHeader("X-LOCATION", latitude);
        client.get("https://api.healthcare.example/api/v1/auth/member/order/doctor/private/" + id, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String string = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String c = jsonObject.getString("c");
                        String m = jsonObject.getString("m");
                        // d must be a JSON object here; a missing d, or one of another type,
                        // throws and is caught below, so no view is filled.
                        JSONObject d = jsonObject.getJSONObject("d");
                        // Code 4010 opens login; 2000 with a non-empty d fills the views; other
                        // codes change nothing on screen. A message other than ok is toasted
                        // whenever the body parses.
                        if (c.equals("4010")) {
                            Intent intent = new Intent(DoctorDetailsActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else if (d.length() != 0 && c.equals("2000")) {

                            // getString throws if any of these five keys is missing, which happens
                            // before any view is set.
                            String avatar = d.getString("avatar");
                            String name = d.getString("name");
                            mobile = d.getString("mobile");
                            String about = d.getString("about");
                            String payment_date = d.getString("payment_date");

                            /*组合到期时间数据*/
                            // The expiry shown is payment_date with its first four characters
                            // parsed as an integer and raised by one, and the rest appended
                            // unchanged. For example, "0041-x" gives "42-x", so leading zeros are
                            // lost. A date that does not start with a four-digit year (none yet)
                            // shows no expiry.
                            String time = "";
                            if (payment_date.matches("\\d{4}.*")) {
                                String year = payment_date.substring(0, 4);
                                String rest = payment_date.substring(4, payment_date.length());
                                int expiry_year = Integer.parseInt(year) + 1;
                                time = expiry_year + rest;
                            }

                            doc_time.setText("有限期至：" + time);
                            doc_name.setText(name);
                            doc_info.setText(about);
                            //设置头像
                            if (!"".equals(avatar)) {
                                myImageloader.displayImage(avatar, doc_icon, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                        if (bitmap != null) {
                                            doc_icon.setImageBitmap(bitmap);
                                        } else {
                                            doc_icon.setImageResource(R.mipmap.icon_pic_default);
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {

                                    }
                                });
                            }

                        }

                        if (!"ok".equals(m)) {
                            Toast.makeText(DoctorDetailsActivity.this, m, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Each failure shows the network error toast; a 401 also opens login first. This
                // screen has no progress dialog to close.
                if (statusCode == 401) {
                    Intent intent = new Intent(DoctorDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                Toast.makeText(DoctorDetailsActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });

    }

    private void showCallDialog(final String phone) {
        // The dialog's message is the number itself; the left button only closes it, and the right
        // opens the dialer.
        final MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setHideTitle();
        messageDialog.setMessage(phone);
        messageDialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.setRightButton("呼叫", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_DIAL fills in the number without placing the call, so the user still
                // confirms in the dialer.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);
                messageDialog.dismiss();
            }
        });
    }
}
