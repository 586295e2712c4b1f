// Stand-in for the lljjcoder city picker: a dialog with province, city and district wheels over a small table, which
// answers the picked names and the district's code. Colours, text size, padding and item count are not applied.
package com.lljjcoder.citypickerview.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.LinkedHashSet;

/**
 * Only the rows of AREAS can be picked. The library loads every province, city and district of the
 * country from its bundled data.
 */
public class CityPicker {

    /** 省、市、区、区号 */
    private static final String[][] AREAS = {
            {"北京市", "北京市", "东城区", "110101"},
            {"北京市", "北京市", "西城区", "110102"},
            {"北京市", "北京市", "朝阳区", "110105"},
            {"北京市", "北京市", "海淀区", "110108"},
            {"北京市", "北京市", "昌平区", "110114"},
            {"上海市", "上海市", "黄浦区", "310101"},
            {"上海市", "上海市", "徐汇区", "310104"},
            {"上海市", "上海市", "浦东新区", "310115"},
            {"浙江省", "杭州市", "上城区", "330102"},
            {"浙江省", "杭州市", "西湖区", "330106"},
            {"广东省", "广州市", "越秀区", "440104"},
            {"广东省", "广州市", "天河区", "440106"},
            {"广东省", "深圳市", "福田区", "440304"},
            {"广东省", "深圳市", "南山区", "440305"},
    };

    private final Context context;
    private final String title;
    private final String defaultProvince;
    private final String defaultCity;
    private final String defaultDistrict;
    private final boolean provinceCyclic;
    private final boolean cityCyclic;
    private final boolean districtCyclic;
    private final boolean onlyShowProvinceAndCity;
    private OnCityItemClickListener listener;

    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;
    private final NumberPicker districtPicker;

    private CityPicker(Builder builder) {
        context = builder.context;
        title = builder.title;
        defaultProvince = builder.province;
        defaultCity = builder.city;
        defaultDistrict = builder.district;
        provinceCyclic = builder.provinceCyclic;
        cityCyclic = builder.cityCyclic;
        districtCyclic = builder.districtCyclic;
        onlyShowProvinceAndCity = builder.onlyShowProvinceAndCity;
        provincePicker = new NumberPicker(context);
        cityPicker = new NumberPicker(context);
        districtPicker = new NumberPicker(context);
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Uses three platform NumberPicker wheels in an alert dialog in place of the library's own
     * wheel views.
     */
    public void show() {
        fill(provincePicker, names(0, null, null), defaultProvince, provinceCyclic);
        fillCities(defaultCity, defaultDistrict);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(null, null);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDistricts(null);
            }
        });

        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(provincePicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(cityPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (!onlyShowProvinceAndCity) {
            wheels.addView(districtPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(wheels)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            String[] area = area(selected(provincePicker), selected(cityPicker), selected(districtPicker));
                            listener.onSelected(area[0], area[1], onlyShowProvinceAndCity ? "" : area[2], area[3]);
                        }
                    }
                })
                .show();
    }

    private void fillCities(String city, String district) {
        fill(cityPicker, names(1, selected(provincePicker), null), city, cityCyclic);
        fillDistricts(district);
    }

    private void fillDistricts(String district) {
        fill(districtPicker, names(2, selected(provincePicker), selected(cityPicker)), district, districtCyclic);
    }

    private static void fill(NumberPicker picker, String[] names, String selected, boolean cyclic) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        int index = 0;
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(selected)) {
                index = i;
            }
        }
        picker.setValue(index);
        picker.setWrapSelectorWheel(cyclic);
    }

    private static String selected(NumberPicker picker) {
        return picker.getDisplayedValues()[picker.getValue()];
    }

    /** 某一级的名称，按上一级筛选 */
    private static String[] names(int level, String province, String city) {
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (String[] area : AREAS) {
            if ((province == null || area[0].equals(province)) && (city == null || area[1].equals(city))) {
                names.add(area[level]);
            }
        }
        return names.toArray(new String[0]);
    }

    private static String[] area(String province, String city, String district) {
        for (String[] area : AREAS) {
            if (area[0].equals(province) && area[1].equals(city) && area[2].equals(district)) {
                return area;
            }
        }
        return null;
    }

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);

        void onCancel();
    }

    public static class Builder {

        private final Context context;
        private String title = "选择地区";
        private String province = "北京市";
        private String city = "北京市";
        private String district = "东城区";
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;
        private boolean onlyShowProvinceAndCity;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            districtCyclic = cyclic;
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean flag) {
            onlyShowProvinceAndCity = flag;
            return this;
        }

        public Builder textSize(int textSize) {
            return this;
        }

        public Builder textColor(int textColor) {
            return this;
        }

        public Builder backgroundPop(int color) {
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            return this;
        }

        public Builder titleTextColor(String color) {
            return this;
        }

        public Builder confirTextColor(String color) {
            return this;
        }

        public Builder cancelTextColor(String color) {
            return this;
        }

        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder itemPadding(int padding) {
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }
}
