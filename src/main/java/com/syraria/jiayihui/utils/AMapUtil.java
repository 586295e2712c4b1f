/*
 * Helpers for map navigation: one checks whether a package is installed, and the other builds a
 * navi URI from the destination and options and starts it in the package set on the intent.
 */
package com.syraria.jiayihui.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 高德地图导航
 */
public class AMapUtil {

    /**
     * 判断是否安装了该应用
     */
    public static boolean isInstallByRead(String packageName) {
        try {
            // MyApp.onCreate must have run, or getInstance is still null; a lookup that fails with
            // NameNotFoundException counts as not installed.
            MyApp.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 启动高德地图导航
     *
     * @param sourceApplication 来源应用名称
     * @param poiname           目的地名称，可为空
     * @param lat               目的地纬度
     * @param lon               目的地经度
     * @param dev               是否偏移（0：lat、lon是经过加密的，1：需要国测加密）
     * @param style             导航方式
     */
    public static void goToNaviActivity(Context context, String sourceApplication, String poiname, String lat, String lon, String dev, String style) {
        StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=").append(sourceApplication);
        // poiname is left out when null or empty, while lat, lon, dev and style are appended as
        // given, without URL encoding, so a null value becomes the text null.
        if (!TextUtils.isEmpty(poiname)) {
            stringBuffer.append("&poiname=").append(poiname);
        }
        stringBuffer.append("&lat=").append(lat)
                .append("&lon=").append(lon)
                .append("&dev=").append(dev)
                .append("&style=").append(style);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
        // With the package fixed, startActivity throws ActivityNotFoundException when that app is
        // absent, so callers can check isInstallByRead first.
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }
}
