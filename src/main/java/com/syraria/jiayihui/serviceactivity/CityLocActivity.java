/*
 * Lets the user choose a city from the province and city JSON in Constants.CITY. initView parses
 * the provinces into the left list and shows the first province's cities on the right. Picking a
 * province calls showCities, which replaces both the cities array and the names list that the
 * right adapter reads. Picking a city stores its name and city_id in SharedPreferences and closes
 * the screen. The currently saved city is shown in the title when the screen opens.
 */
package com.syraria.jiayihui.serviceactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.utils.Constants;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择城市：左边省份，右边该省的城市，点击城市后保存并关闭
 */
public class CityLocActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_city)
    TextView title_city;
    @BindView(R.id.title_right)
    ImageView title_right;
    @BindView(R.id.city_lv)
    ListView city_lv;
    @BindView(R.id.city_province)
    ListView city_province;
    private JSONArray provinces;
    /**
     * Holds the city array of the province shown on the right. A click position in city_lv indexes
     * straight into it, so it must change together with city_names.
     */
    private JSONArray cities;
    /**
     * This is the backing list of cityAdapter, and it is changed in place. Clearing and refilling
     * it and then notifying the adapter updates the right list without creating a new adapter.
     */
    private ArrayList<String> city_names = new ArrayList<>();
    private ArrayAdapter<String> cityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_loc);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // An empty title is shown if no city has been saved yet.
        title_city.setText(SharedPreferencesUtils.getString(this, "city", ""));
        ArrayList<String> province_names = new ArrayList<>();
        try {
            provinces = new JSONArray(Constants.CITY);
            for (int i = 0; i < provinces.length(); i++) {
                province_names.add(provinces.getJSONObject(i).getString("name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        city_province.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, province_names));
        cityAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, city_names);
        city_lv.setAdapter(cityAdapter);
        // This call must come after cityAdapter is assigned, because showCities calls
        // notifyDataSetChanged on it. Position 0 fills the right list with the first province's
        // cities when the screen opens.
        showCities(0);

        city_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCities(position);
            }
        });
        city_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    JSONObject city = cities.getJSONObject(position);
                    // Each city object must carry both name and city_id, read as strings. The
                    // values are stored, then finish closes the screen.
                    SharedPreferencesUtils.saveString(CityLocActivity.this, "city", city.getString("name"));
                    SharedPreferencesUtils.saveString(CityLocActivity.this, "city_id", city.getString("city_id"));
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //显示该省份的城市
    private void showCities(int position) {
        // Clearing first removes the previous province's names. If parsing stops partway, the list
        // shows only the names read before the error.
        city_names.clear();
        try {
            cities = provinces.getJSONObject(position).getJSONArray("city");
            for (int i = 0; i < cities.length(); i++) {
                city_names.add(cities.getJSONObject(i).getString("name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cityAdapter.notifyDataSetChanged();
    }
}
