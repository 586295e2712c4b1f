/*
 * Shows one dental clinic for a chosen service (its name, address, map marker and photo banner)
 * above a paged pull-to-refresh list of packages, and opens ToothDetailsActivity for the tapped
 * package. onCreate binds the views, forwards its state to the MapView and calls initView.
 * initView reads service_id, medical_id and time from the launching Intent and fires two
 * asynchronous requests: initData for the clinic details and getData for package page p. Both
 * requests send the same device, token and city headers taken from SharedPreferences, and both
 * start LoginActivity when the body's "c" field is "4010". Package pages are appended to
 * combo_list, the list shared with combAdapter, while p tracks the last page requested.
 */
package com.syraria.jiayihui.serviceactivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.syraria.jiayihui.R;
import com.syraria.jiayihui.adapter.CombAdapter;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.bean.ComboBean;
import com.syraria.jiayihui.utils.AMapUtil;
import com.syraria.jiayihui.utils.GsonUitls;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoaderInterface;

import io.rong.imageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToothDetailsListActivity extends BaseActivity {

    private String id;
    /**
     * Page number of the last package request. It starts at 1, is raised by loadMoreData and is
     * reset to 1 on pull-down; processData reads it to choose between setting the adapter and
     * notifying it.
     */
    private int p=1;
    private AMap aMap;
    private ProgressDialog pd;
    private CombAdapter combAdapter;
    /**
     * Backing list handed to combAdapter. Pages are appended in arrival order, and item clicks
     * index into it.
     */
    private ArrayList<ComboBean.DBean> combo_list= new ArrayList<> ();
    private ComboBean comboBean;
    MapView mMapView = null;

    /**
     * Set from the clinic's coordinate string in initData and read by the map click listener; they
     * stay null until a non-empty coordinate has been parsed.
     */
    private String longitude;
    private String latitude;
    /**
     * Banner photo URLs collected from the clinic response; each is handed as a String to
     * GlideImageLoader.displayImage.
     */
    private List<String> picurls=new ArrayList<> ();
    private String service_id;
    private String medical_id;
    private String coordinate;
    private ArrayList<String> time;

    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.hospital_name)
    TextView hospital_name;
    @BindView(R.id.hospital_add)
    TextView hospital_add;
    @BindView(R.id.hospital_lv)
    PullToRefreshListView hospital_lv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tooth_details_list);
        ButterKnife.bind(this);
        mMapView = (MapView) findViewById(R.id.map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);
        // initView reads mMapView, so the map view must be looked up and created before this call.
        initView();


    }

    /**
     * Wires the list, progress dialog and map listeners and starts both requests. The requests are
     * asynchronous, so combAdapter exists before any response reaches processData, even though
     * initData is called above its creation.
     */
    private void initView() {
        service_id = getIntent().getStringExtra("service_id");
        medical_id = getIntent().getStringExtra("medical_id");
        time = getIntent().getStringArrayListExtra("time");
        //初始化地图控制器对象
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        initData(service_id,medical_id);
        combAdapter = new CombAdapter(ToothDetailsListActivity.this,combo_list);
        hospital_lv.setMode(PullToRefreshBase.Mode.BOTH);//刷新模式
        ILoadingLayout startLabels = hospital_lv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("正在下拉刷新...");
        startLabels.setRefreshingLabel("正在刷新，请稍后...");
        startLabels.setReleaseLabel("放开以刷新");
// 上拉刷新
        ILoadingLayout endLabels = hospital_lv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("正在上拉刷新...");
        endLabels.setRefreshingLabel("正在玩命加载中...");
        endLabels.setReleaseLabel("放开以刷新");
      /*
        下面设置的label显示的是给用户看到的 上次刷新的最后更新的时间
       */
        ILoadingLayout proxy = hospital_lv.getLoadingLayoutProxy();
        // The last-updated label is stamped once here with the current time in yyyy-MM-dd HH:mm:ss
        // form; later refreshes in this code do not change it.
        long dateStamp = System.currentTimeMillis();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(dateStamp);
        String timeStamp = formatter.format(date);
        proxy.setLastUpdatedLabel(timeStamp);
        pd = new ProgressDialog(ToothDetailsListActivity.this);
        pd.setMessage(ToothDetailsListActivity.this.getResources().getString(R.string.load));
        pd.setCanceledOnTouchOutside(false);

        // Shown before the first getData call; that call's success or failure handler dismisses
        // it.
        pd.show();
        hospital_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if(hospital_lv.isRefreshing()){
                    pd.show();
                }
                // After a one-second delay, requests page 1 and then, before the asynchronous
                // response arrives, clears combo_list and resets p to 1. The response's
                // processData therefore appends to an empty list and sets the adapter again.
                hospital_lv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData(1,service_id,medical_id);
                        hospital_lv.onRefreshComplete();
                        combo_list.clear();
                        p=1;
                        pd.dismiss();
                        combAdapter.notifyDataSetChanged();
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Acts only while the view reports it is refreshing. After one second,
                // loadMoreData asks for the next page; the notify here covers items already in the
                // list, and the new page is shown by processData when it arrives.
                if(hospital_lv.isRefreshing()){
                    hospital_lv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreData();

                            hospital_lv.onRefreshComplete();
                            if(combo_list.size()!=0){
                                combAdapter.notifyDataSetChanged();
                            }

                        }
                    }, 1000);
                }
            }
        });

        hospital_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(ToothDetailsListActivity.this,ToothDetailsActivity.class);
                // The listener's position runs one ahead of combo_list, so position 1 reads index
                // 0. Numeric fields are passed on as strings, e.g. price 300 becomes "300".
                int package_id_true = combo_list.get(position-1).getId();
                int price = combo_list.get(position-1).getPrice();
                String name = combo_list.get(position-1).getName();
                int filter = combo_list.get(position-1).getFilter();
                int gender = combo_list.get(position-1).getGender();
                intent.putExtra("filter",""+filter);
                intent.putExtra("gender",""+gender);
                // The "package_id" extra carries medical_id, while the tapped package's own id
                // goes under "package_id_true".
                intent.putExtra("package_id",medical_id);
                intent.putExtra("service_id",service_id);
                intent.putExtra("price",""+price);
                intent.putExtra("title",name);
                // shop_name, service_name, medical_id and time are forwarded unchanged from the
                // Intent that started this activity.
                intent.putExtra("shop_name",getIntent().getStringExtra("shop_name"));
                intent.putExtra("service_name",getIntent().getStringExtra("service_name"));
                intent.putExtra("package_id_true",""+package_id_true);
                intent.putExtra("medical_id",getIntent().getStringExtra("medical_id"));
                intent.putStringArrayListExtra("time",getIntent().getStringArrayListExtra("time"));
                startActivity(intent);
            }
        });


        id = getIntent().getStringExtra("id");
        if(combo_list.size()!=0){
            combo_list.clear();
        }
        // First page load. p is 1 here, so processData installs the adapter.
        getData(p, service_id,medical_id);
        // A map tap hands the clinic's latitude and longitude to AMapUtil.goToNaviActivity when
        // AMapUtil.isInstallByRead finds the named package installed; otherwise it shows a prompt
        // toast.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (AMapUtil.isInstallByRead("com.autonavi.minimap")) {
                    AMapUtil.goToNaviActivity(ToothDetailsListActivity.this,"test",null,latitude,longitude,"1","2");
                } else {
                    toast("请安装高德地图！");
                }
            }
        });
    }

    /**
     * Fetches the clinic record for service_id and medical_id and fills the header views, map
     * marker and banner. It leaves pd and the package list untouched.
     */
    public void initData(String service_id, String medical_id) {
        String token = SharedPreferencesUtils.getString(this, "token", "");
        String city_id = SharedPreferencesUtils.getString(this, "city_id", "");
        RequestParams params = new RequestParams();
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.addHeader("X-DEVICE","android");
        httpClient.addHeader("X-AUTH-STRING",token);
        httpClient.addHeader("X-CITY-CODE",city_id);
        httpClient.get("https://api.clinic-app.example/api/v1/auth/service/" + service_id + "/dental/" + medical_id, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String json = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String c = jsonObject.getString("c");
                        jsonObject.getString("m");
                        // d is parsed only when c is not "4010". A missing "c", "m" or "d" throws
                        // JSONException, which is printed and leaves the views unchanged.
                        JSONObject d = c.equals("4010") ? null : jsonObject.getJSONObject("d");
                        if (c.equals("4010")) {
                            startActivity(new Intent(ToothDetailsListActivity.this, LoginActivity.class));
                        } else {
                            // Views are filled only when d is non-empty and c is "2000"; any other
                            // code is passed over without a message.
                            if(!(d.length()==0) &&c.equals("2000")){
                                String name = d.getString("name");
                                String address = d.getString("address");

                                coordinate = d.getString("coordinate");
                                if(!"".equals(coordinate)){
                                    //坐标格式为"经度,纬度"，以","分隔
                                    longitude = coordinate.substring(0, coordinate.indexOf(","));
                                    latitude = coordinate.substring(coordinate.indexOf(",") + 1, coordinate.length());
                                    addMarkerToMap(longitude, latitude);

                                }
                                // An empty name or address leaves the layout's existing text in
                                // place.
                                if(!"".equals(name)){
                                    hospital_name.setText(name);
                                }
                                if(!"".equals(address)){
                                    hospital_add.setText("地址："+address);
                                }
                                // Photos are appended to picurls without clearing it first, then
                                // the banner is configured and started with the whole list.
                                JSONArray banner = d.getJSONArray("banner");
                                for (int i = 0; i < banner.length() ; i++) {
                                    JSONObject bannerItem = banner.getJSONObject(i);

                                    String photo = bannerItem.getString("photo");
                                    picurls.add(photo);
                                }
                                //设置内置样式
                                mBanner.setBannerStyle(1);
                                //设置图片加载器，图片加载器在下方
                                mBanner.setImageLoader(new GlideImageLoader());
                                //设置图片网址或地址的集合
                                mBanner.setImages(picurls);
                                //设置轮播的动画效果
                                mBanner.setBannerAnimation(Transformer.RotateDown);
                                //设置轮播间隔时间
                                mBanner.setDelayTime(1500);
                                //设置指示器的位置
                                mBanner.setIndicatorGravity(6);
                                //banner设置方法全部调用完毕时最后调用
                                mBanner.start();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A 401 opens LoginActivity, and the network-failure toast is shown for every
                // failure, 401 included.
                if ( statusCode == 401 ) {
                    startActivity(new Intent(ToothDetailsListActivity.this, LoginActivity.class));
                }
                Toast.makeText(ToothDetailsListActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();


            }
        });
    }

    /**
     * Requests package page p for the clinic and passes a successful body to processData. pd is
     * dismissed on failure and on every parsed non-"4010" response, whether or not it held
     * packages; an empty "d" array therefore adds nothing to the list.
     */
    public void getData(int p, String service_id, String medical_id) {
        String token = SharedPreferencesUtils.getString(this, "token", "");
        String city_id = SharedPreferencesUtils.getString(this, "city_id", "");
        RequestParams params = new RequestParams();
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.addHeader("X-DEVICE","android");
        httpClient.addHeader("X-AUTH-STRING",token);
        httpClient.addHeader("X-CITY-CODE",city_id);
        httpClient.get("https://api.clinic-app.example/api/v1/auth/service/" + service_id + "/dental/" + medical_id + "/package?page=" + p, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String json = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String c = jsonObject.getString("c");
                        jsonObject.getString("m");
                        JSONArray d = c.equals("4010") ? null : jsonObject.getJSONArray("d");

                        if (c.equals("4010")) {
                            startActivity(new Intent(ToothDetailsListActivity.this, LoginActivity.class));
                        } else {
                            if(!(d.length()==0) &&c.equals("2000")){
                                // processData parses the whole body again with Gson into ComboBean
                                // instead of reusing the JSONArray above.
                                processData(json);

                                pd.dismiss();
                            }else{
                                pd.dismiss();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pd.dismiss();
                if ( statusCode == 401 ) {
                    startActivity(new Intent(ToothDetailsListActivity.this, LoginActivity.class));
                }
                Toast.makeText(ToothDetailsListActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();


            }
        });
    }

    /**
     * Appends each DBean of the page to combo_list, then installs or notifies combAdapter
     * according to the field p, not the page number the request was made with.
     */
    private void processData(String json) {
        comboBean = GsonUitls.json2Bean(json, ComboBean.class);
        for (ComboBean.DBean combo : comboBean.getD()) {
            combo_list.add(combo);
        }

        // Setting the adapter after filling makes the new items visible on the first load; a later
        // page only tells the adapter, so the list keeps its place.
        if (p == 1) {
            hospital_lv.setAdapter(combAdapter);
        } else {
            combAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Raises p before requesting, so repeated pull-ups ask for pages 2, 3, 4 and so on; p is
     * raised even if that request later fails or returns no items.
     */
    private void loadMoreData() {
        p++;
        getData(p, service_id,medical_id);


    }

    /**
     * LatLng takes latitude first, so the arguments are swapped from this method's order.
     * Double.valueOf throws NumberFormatException on text that is not a number. The camera is
     * centred on the marker and then zoomed to level 11.
     */
    private void addMarkerToMap(String longitude, String latitude) {
        LatLng latLng = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));

        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.draggable(true);
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mark));

        Marker marker = aMap.addMarker(markerOption);
        marker.showInfoWindow();//设置默认显示一个infowindow
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));    //变更中心点
        aMap.moveCamera(CameraUpdateFactory.zoomTo(11.0f));       //变更地图缩放级别
        //隐藏默认的缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner's auto-play is stopped along with the map; onResume in this class does not
        // restart it.
        mBanner.stopAutoPlay();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }
//banner加载图片

    private class GlideImageLoader extends ImageLoader implements ImageLoaderInterface {
        /**
         * Loads each banner entry with Glide. path is cast to String because picurls holds the
         * photo URLs as strings, and the supplied view is cast to ImageView.
         */
        @Override
        public void displayImage(Context context, Object path, View imageView) {
            //Glide 加载图片简单用法
            Glide.with(context).load((String) path).into((ImageView) imageView);

        }

        @Override
        public View createImageView(Context context) {
            return null;
        }


    }
}
