/*
 * Parses a JSON string into the given class with a new Gson on each call.
 */
package com.syraria.jiayihui.utils;

import com.google.gson.Gson;

public class GsonUitls {

    public static <T> T json2Bean(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
