/*
 * Shows one medical provider for a chosen service: its name, address, a map marker and a photo
 * banner, above a pull-to-refresh list of packages loaded page by page from the server. onCreate
 * binds the views and starts the map. initView then reads the service and medical ids from the
 * intent and requests the provider details (initData) and usually the first package page
 * (getDataMore). Both requests send the stored token and city id as headers, and their callbacks
 * dismiss one shared progress dialog. Package pages are appended to combo_list, and the page
 * counter p decides in processData whether the adapter is attached or only refreshed.
 */
package com.syraria.jiayihui.serviceactivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

import io.rong.imageloader.cache.disc.naming.Md5FileNameGenerator;
import io.rong.imageloader.core.ImageLoader;
import io.rong.imageloader.core.ImageLoaderConfiguration;
import io.rong.imageloader.core.assist.QueueProcessingType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalActivity extends BaseActivity {
    @BindView(R.id.hospital_name)
    TextView hospital_name;//医院名称
    @BindView(R.id.hospital_lv)
    PullToRefreshListView hospital_lv;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.hospital_add)
    TextView hospital_add;
    @BindView(R.id.banner)
    Banner mBanner;
    /**
     * Current package page: 1 at start and after a pull-down, and raised by one on each pull-up.
     * processData reads it to choose between attaching and notifying the adapter.
     */
    private int p = 1;
    private ProgressDialog pd;
    private String medical_id, service_id, id, shop;
    private CombAdapter combAdapter;
    /**
     * Backing list shared with combAdapter. Each page is appended to it, and item clicks index
     * into it by list position minus one.
     */
    private ArrayList<ComboBean.DBean> combo_list = new ArrayList<>();
    private ComboBean comboBean;
    @BindView(R.id.map)
    MapView mMapView = null;
    /**
     * Set from the provider's "coordinate" string in initData. The map click handler passes
     * latitude and longitude on, so both stay null until that response is handled.
     */
    private String coordinate, longitude, latitude;
    private AMap aMap;
    /**
     * Banner photo URLs collected from the provider response, in server order.
     */
    private List<String> picurls = new ArrayList<>();

    /**
     * Sets up the process-wide ImageLoader singleton: worker threads below normal priority, newest
     * requests served first (LIFO), MD5-hashed disk cache file names, and one cached size per
     * image in memory.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital);
        ButterKnife.bind(this);
        // The map view gets onCreate with the saved state before initView calls getMap. It must
        // come after ButterKnife.bind, which assigns mMapView.
        mMapView.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        service_id = getIntent().getStringExtra("service_id");//获取服务id
        medical_id = getIntent().getStringExtra("medical_id");//获取医院的id
        shop = getIntent().getStringExtra("shop");//获取是从哪个页面跳转过来
        // The map is fetched once and kept in aMap for addMarkerToMap.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // Any tap on the map hands off to the external navigation app when AMapUtil reports it
        // installed, passing the provider's latitude and longitude; otherwise a toast asks the
        // user to install it.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (AMapUtil.isInstallByRead("com.autonavi.minimap")) {
                    AMapUtil.goToNaviActivity(HospitalActivity.this, "test", null, latitude, longitude, "1", "2");
                } else {
                    toast("请安装高德地图！");
                }
            }
        });
        initImageLoader(this);//初始化图片加载控件
        // Provider details load independently of the package list; both response handlers dismiss
        // the same dialog created further down.
        initData(service_id, medical_id);//获取医院信息
        combAdapter = new CombAdapter(this, combo_list);
        //设置上拉刷新和下拉刷新同时存在
        hospital_lv.setMode(PullToRefreshBase.Mode.BOTH);
        // getLoadingLayoutProxy(true, false) reaches only the pull-down header and (false, true)
        // only the pull-up footer, so each end gets its own labels.
        ILoadingLayout startLabels = hospital_lv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("正在下拉刷新...");
        startLabels.setRefreshingLabel("正在刷新，请稍后...");
        startLabels.setReleaseLabel("放开以刷新");

        ILoadingLayout endLabels = hospital_lv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("正在上拉刷新...");
        endLabels.setRefreshingLabel("正在玩命加载中...");
        endLabels.setReleaseLabel("放开以刷新");


        // 添加最近更新时间标签
        ILoadingLayout proxy = hospital_lv.getLoadingLayoutProxy();
        // The last-updated label is stamped once with the time the screen opened; the refresh
        // handlers never change it.
        long time = System.currentTimeMillis();
        final SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        proxy.setLastUpdatedLabel(sdf.format(new Date(time)));
        pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.load));
        pd.setCanceledOnTouchOutside(false);
        // The dialog shows at once and ignores touches outside it; it stays up until a request
        // callback dismisses it.
        pd.show();

        // 刷新
        hospital_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (hospital_lv.isRefreshing()) {
                    pd.show();
                }
                // After one second this requests page 1, then immediately clears combo_list and
                // resets p to 1. The request is asynchronous, so page 1 is appended to the emptied
                // list, and processData, seeing p == 1, attaches the adapter again.
                hospital_lv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getDataMore(1, service_id, medical_id);
                        hospital_lv.onRefreshComplete();
                        combo_list.clear();
                        p = 1;
                        pd.dismiss();
                        combAdapter.notifyDataSetChanged();
                    }
                }, 1000);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Acts only while the list is refreshing. After one second loadMoreData moves to
                // the next page. The adapter is notified here only if rows already exist; the new
                // rows are applied when processData handles the response.
                if (hospital_lv.isRefreshing()) {
                    hospital_lv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreData();
                            hospital_lv.onRefreshComplete();
                            if (combo_list.size() != 0) {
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
                // Positions are offset by one from combo_list, so position 1 is the first package.
                // It opens AddExtraActivity with mode "2" and the incoming shop extras; every
                // other row opens ComboDetailsActivity.
                if (1 == position) {
                    Intent intent_add = new Intent(HospitalActivity.this, AddExtraActivity.class);
                    int package_id = combo_list.get(position - 1).getId();
                    String name = combo_list.get(position - 1).getName();
                    String price = combo_list.get(position - 1).getPrice() + "";
                    String filter = combo_list.get(position - 1).getFilter() + "";
                    intent_add.putExtra("package_id", package_id + "");
                    intent_add.putExtra("service_id", service_id);
                    intent_add.putExtra("medical_id", getIntent().getStringExtra("medical_id"));
                    intent_add.putExtra("name", name);
                    intent_add.putExtra("filter", filter);
                    intent_add.putExtra("price", price);
                    intent_add.putExtra("flag", "true");
                    intent_add.putExtra("mode", "2");
                    intent_add.putExtra("shop_name", getIntent().getStringExtra("shop_name"));
                    intent_add.putExtra("shop_id", getIntent().getStringExtra("shop_id"));
                    startActivity(intent_add);
                } else {
                    Intent intent = new Intent(HospitalActivity.this, ComboDetailsActivity.class);
                    int package_id = combo_list.get(position - 1).getId();
                    String name = combo_list.get(position - 1).getName();
                    String filter = combo_list.get(position - 1).getFilter() + "";
                    String gender = combo_list.get(position - 1).getGender() + "";
                    String price = combo_list.get(position - 1).getPrice() + "";
                    intent.putExtra("package_id", package_id + "");
                    intent.putExtra("service_id", service_id);
                    intent.putExtra("name", name);
                    intent.putExtra("filter", filter);
                    intent.putExtra("gender", gender);
                    intent.putExtra("flag", "true");
                    intent.putExtra("price", price);
                    // In this branch the shop_id extra carries the medical id, whereas the first
                    // branch forwards the incoming shop_id extra.
                    intent.putExtra("shop_id", getIntent().getStringExtra("medical_id"));
                    intent.putExtra("shop_name", getIntent().getStringExtra("shop_name"));
                    intent.putExtra("flag1", "0");
                    startActivity(intent);
                }
            }
        });
        id = getIntent().getStringExtra("id");
        if (combo_list.size() != 0) {
            combo_list.clear();
        }
        // The package list loads on entry unless the shop extra equals the literal compared here.
        // In that case only the provider details show, until a pull-down requests page 1.
        if (!"详情".equals(shop)) {
            getDataMore(p, service_id, medical_id);
        }
    }

    //获取医院信息，显示地图标记和轮播图
    public void initData(String service_id, String medical_id) {
        // Token and city id default to an empty string when not stored. The request path joins the
        // service id and the medical id.
        String token = SharedPreferencesUtils.getString(this, "token", "");
        String city_id = SharedPreferencesUtils.getString(this, "city_id", "");
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        client.get("https://api.service.example/api/v1/auth/service/" + service_id + "/" + "medical" + "/" + medical_id, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // Only HTTP 200 bodies are parsed; any other success status changes nothing and
                // leaves the dialog open.
                if (statusCode == 200) {
                    String string = new String(bytes);
                    try {
                        JSONObject obj = new JSONObject(string);
                        String c = obj.getString("c");
                        obj.getString("m");
                        // Body code "4010" skips reading d and opens LoginActivity. Otherwise d
                        // must be an object, or getJSONObject throws and the JSONException is only
                        // printed.
                        JSONObject d = c.equals("4010") ? null : obj.getJSONObject("d");
                        if (c.equals("4010")) {
                            startActivity(new Intent(HospitalActivity.this, LoginActivity.class));
                        } else {
                            // An empty d object, or any code other than "2000", changes nothing on
                            // screen and leaves the dialog shown.
                            if (d.length() == 0) {
                            } else {
                                if (c.equals("2000")) {
                                    pd.dismiss();
                                    String name = d.getString("name");
                                    String address = d.getString("address");
                                    coordinate = d.getString("coordinate");
                                    // coordinate has the form "longitude,latitude": "116.40,39.90"
                                    // gives longitude "116.40" and latitude "39.90". A non-empty
                                    // value with no comma makes indexOf return -1, and substring
                                    // then throws an exception that the JSONException catch does
                                    // not handle.
                                    if (!"".equals(coordinate)) {
                                        //截取经纬度
                                        longitude = coordinate.substring(0, coordinate.indexOf(","));
                                        latitude = coordinate.substring(coordinate.indexOf(",") + 1, coordinate.length());
                                        addMarkerToMap(longitude, latitude);
                                    }
                                    if (!"".equals(name)) {
                                        hospital_name.setText(name);
                                    }
                                    if (!"".equals(address)) {
                                        hospital_add.setText("地址：" + address);
                                    }
                                    // Each banner entry adds its photo URL to picurls. An entry
                                    // without a "photo" key throws and ends the loop, and the
                                    // banner is then not started.
                                    JSONArray banner = d.getJSONArray("banner");
                                    for (int i = 0; i < banner.length(); i++) {
                                        JSONObject jo = banner.getJSONObject(i);
                                        String photo = jo.getString("photo");
                                        picurls.add(photo);
                                    }
                                    // Every setting must be applied before start(), which begins
                                    // display with auto-play every 1500 ms; GlideImageLoader
                                    // renders each URL.
                                    mBanner.setBannerStyle(1);
                                    mBanner.setImageLoader(new GlideImageLoader());
                                    mBanner.setImages(picurls);
                                    mBanner.setBannerAnimation(Transformer.RotateDown);
                                    mBanner.setDelayTime(1500);
                                    mBanner.setIndicatorGravity(6);
                                    //banner设置方法全部调用完毕时最后调用
                                    mBanner.start();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // A 401 status also opens LoginActivity, and the network-error toast shows on
                // every failure. This callback leaves the dialog open.
                if (statusCode == 401) {
                    startActivity(new Intent(HospitalActivity.this, LoginActivity.class));
                }
                Toast.makeText(HospitalActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }

    //获取医院套餐
    public void getDataMore(int p, String service_id, String medical_id) {
        // Uses the same headers as initData. The page number goes into the query, so p = 2
        // requests page=2 of the provider's packages.
        String token = SharedPreferencesUtils.getString(HospitalActivity.this, "token", "");
        String city_id = SharedPreferencesUtils.getString(HospitalActivity.this, "city_id", "");
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        client.get("https://api.service.example/api/v1/auth/service/" + service_id + "/" + "medical" + "/" + medical_id + "/" + "package" + "?" + "page=" + p,
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (statusCode == 200) {
                            String string = new String(responseBody);
                            Log.e("string_combo", string + "");
                            try {
                                JSONObject json = new JSONObject(string);
                                String c = json.getString("c");
                                json.getString("m");
                                // Here d must be an array. Every outcome except "4010" dismisses
                                // the dialog, but only a non-empty array with code "2000" reaches
                                // processData.
                                JSONArray d = c.equals("4010") ? null : json.getJSONArray("d");
                                if (c.equals("4010")) {
                                    startActivity(new Intent(HospitalActivity.this, LoginActivity.class));
                                } else {
                                    if (d.length() == 0) {
                                        pd.dismiss();
                                    } else if (c.equals("2000")) {
                                        processData(string);
                                        pd.dismiss();
                                    } else {
                                        pd.dismiss();
                                    }
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Failure dismisses the dialog first, then handles 401 and shows the
                        // toast.
                        pd.dismiss();
                        if (statusCode == 401) {
                            startActivity(new Intent(HospitalActivity.this, LoginActivity.class));
                        }
                        Toast.makeText(HospitalActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 解析数据
     *
     * @param result
     */
    private void processData(String result) {
        // Gson parses the whole response again into ComboBean, and its d items are appended;
        // earlier pages are never replaced here.
        comboBean = GsonUitls.json2Bean(result, ComboBean.class);
        for (ComboBean.DBean item : comboBean.getD()) {
            combo_list.add(item);
        }
        // On page 1 the adapter is (re)attached to the list; later pages only notify it of the
        // appended rows.
        if (p == 1) {
            hospital_lv.setAdapter(combAdapter);
        } else {
            combAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载更多页数据
     */
    private void loadMoreData() {
        // The page is advanced before the request, so the first pull-up asks for page 2. p stays
        // advanced even if that request fails or returns nothing.
        p += 1;
        getDataMore(p, service_id, medical_id);
    }

    /**
     * 在地图中添加一个maker
     */
    private void addMarkerToMap(String longitude, String latitude) {
        // LatLng takes latitude first, hence the swapped order; text that is not a number makes
        // Double.valueOf throw NumberFormatException.
        LatLng latLng = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.draggable(true);
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mark));
        Marker marker = aMap.addMarker(markerOption);
        marker.showInfoWindow();
        // The camera is centred on the marker first, then set to zoom level 11.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(11));
        // 隐藏缩放控件
        aMap.getUiSettings().setZoomControlsEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view receives each lifecycle callback this activity overrides, so it can manage
        // its own rendering and state.
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Banner auto-play stops on pause; onResume does not restart it.
        mBanner.stopAutoPlay();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's own state goes into the same bundle that onCreate later hands back to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);

    }

    /**
     * Adapts Glide to the banner's image-loader interface.
     */
    private class GlideImageLoader extends ImageLoader implements ImageLoaderInterface {

        @Override
        public void displayImage(Context context, Object path, View imageView) {
            // Banner paths must be String URLs and views must be ImageViews; anything else fails
            // these casts with ClassCastException.
            Glide.with(context).load((String) path).into((ImageView) imageView);
        }

        @Override
        public View createImageView(Context context) {
            return null;
        }

    }
}
