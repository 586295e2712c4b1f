/*
 * Lets the user create or edit an address: the form is prefilled from intent extras, a
 * province/city/district picker fills the region, and saving validates the input and posts it to
 * the member address API. Region and free-text detail travel as one string joined by ￥, detail
 * first, and initView splits it again when editing. The id extra picks the request: the literal
 * "id" posts to the address collection, and any other value is appended to the URL as the address
 * to update. A reply code of 2000 closes the screen; 4010 opens login.
 */
package com.syraria.jiayihui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.serviceactivity.ConfirmPayActivity;
import com.syraria.jiayihui.serviceactivity.LoginActivity;
import com.syraria.jiayihui.utils.InputUtils;
import com.syraria.jiayihui.utils.MobileNO;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_right)
    TextView title_right;
    @BindView(R.id.add_name)
    EditText add_name;
    @BindView(R.id.add_phone)
    EditText add_phone;
    @BindView(R.id.add_address)
    TextView add_address;
    @BindView(R.id.add_content)
    TextView add_content;
    @BindView(R.id.info_save)
    TextView info_save;
    /**
     * Either the literal "id" for a new address or the server id of the address being edited; read
     * once in initView.
     */
    private String id;
    /**
     * Region text shown in add_address; set from the picker or from the stored address, and
     * required before saving.
     */
    private String region;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        title_tv.setText(R.string.info_add);
        // The title-bar save action is hidden, so saving goes through info_save; both share the
        // same click case only for info_save's id.
        title_right.setVisibility(View.GONE);
        title_right.setText(R.string.save);
        add_address.setOnClickListener(this);
        title_right.setOnClickListener(this);
        info_save.setOnClickListener(this);
        id = getIntent().getStringExtra("id");
        String name_str = getIntent().getStringExtra("name");
        String phone_str = getIntent().getStringExtra("phone");
        String add = getIntent().getStringExtra("add");
        if (!"".equals(name_str))
            add_name.setText(name_str);
        if (!"".equals(phone_str))
            add_phone.setText(phone_str);
        // the stored address is "<detail>￥<region>"
        if (!"".equals(add)&& add!=null){
            // Example: add "Room 5￥ProvCityDist" gives loc "ProvCityDist" and add_string "Room 5";
            // the string is expected to contain the ￥ separator.
            String loc=add.substring(add.indexOf("￥")+1,add.length());
            String add_string=add.substring(0,add.indexOf("￥"));
            add_address.setText(loc);
            add_content.setText(add_string);
            region=loc;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.add_address:
                // Hides the soft keyboard first so it does not sit over the picker popup.
                if (true==InputUtils.isInputMethodOpened(this)){
                    InputUtils.hidenInputMethod(add_address,this);
                }
                city();
                break;
            case R.id.info_save:
                String confirm_flag=getIntent().getStringExtra("confirm_flag");
                String name=add_name.getText().toString().trim();
                String phone=add_phone.getText().toString().trim();
                String content=add_content.getText().toString().trim();
                // Built before validation from the region field; the create branch sends this
                // value as is.
                String all_content=content+"￥"+region;
                if ("".equals(name)||"".equals(phone)||"".equals(content)||region==null||"".equals(region)){
                    Toast.makeText(this,"输入不能为空",Toast.LENGTH_LONG).show();
                    break;
                }
                // Format check runs only after the empty checks pass, so a blank phone shows the
                // empty-input toast instead.
                if (!MobileNO.isMobileNO(phone)){
                    Toast.makeText(this, "手机号码有误!", Toast.LENGTH_LONG).show();
                    break;
                }
                if ("id".equals(id)){
                    getData("https://api.shop.example/api/v1/auth/member/address",name,phone,all_content);
                }else {
                    // When editing, the region is re-read from the displayed text, which the
                    // picker or initView kept equal to the field.
                    String region=add_address.getText().toString().trim();
                    all_content=content+"￥"+region;
                    getData("https://api.shop.example/api/v1/auth/member/address/"+id,name,phone,all_content);
                }
                // In checkout mode the result goes back at once, right after the request is sent
                // and before its reply; the extra is region then detail with no separator.
                if ("confirm_flag".equals(confirm_flag)){
                    Intent intent = new Intent(this, ConfirmPayActivity.class);
                    intent.putExtra("add", region+content);
                    setResult(1, intent);
                    finish();
                }

                break;
            default:
        }
    }

    /**
     * Sends the address as form fields detail, contact and contact_information, with the stored
     * token in X-AUTH-STRING. Only a 200 reply is parsed; its c field drives the outcome, and
     * codes other than 4010 and 2000 leave the screen open with no message.
     */
    public void getData(String url, String name, String phone, String add_content) {
        String token = SharedPreferencesUtils.getString(getApplicationContext(), "token", "");
        RequestParams params = new RequestParams();
        params.put("detail",add_content);
        params.put("contact",name);
        params.put("contact_information",phone);
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String string = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String c = jsonObject.getString("c");
                        jsonObject.getString("m");
                        if (c.equals("4010")) {
                            Intent intent = new Intent(AddAddressActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }else if ( c!=null && c.equals("2000")) {
                            AddAddressActivity.this.finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A 401 opens login, and the network toast is still shown after it.
                if (statusCode==401){
                    startActivity(new Intent(AddAddressActivity.this,LoginActivity.class));
                }
                Toast.makeText(AddAddressActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Shows a three-level region picker, starting at 北京市 / 北京市 / 昌平区, with only the province wheel
     * cyclic. A selection fills both the visible field and region, which the save step reads.
     */
    public void city(){
        final CityPicker cityPicker = new CityPicker.Builder(this)
                .textSize(14)
                .title("地址选择")
                .backgroundPop(0xa0000000)
                .titleBackgroundColor("#FAFAFA")
                .titleTextColor("#9B9B9B")
                .backgroundPop(0xa0000000)
                .confirTextColor("#9B9B9B")
                .cancelTextColor("#9B9B9B")
                .province("北京市")
                .city("北京市")
                .district("昌平区")
                .textColor(Color.parseColor("#9B9B9B"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .onlyShowProvinceAndCity(false)
                .build();

        cityPicker.show();
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {

            @Override
            public void onSelected(String... citySelected) {
                String province = citySelected[0];
                String city = citySelected[1];
                String district = citySelected[2];
                // An empty province is treated as no choice, so the earlier region is kept.
                if (!"".equals(province)) {
                    add_address.setText(province+city+district);
                    region=province+city+district;
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

}
