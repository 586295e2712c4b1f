/*
 * Parses an authorization result map. resultStatus is copied as is. The "result" string is split
 * on & into key=value pairs, and result_code and auth_code are taken from them. With
 * removeBrackets set, one pair of surrounding double quotes is stripped, so result_code="200"
 * gives 200.
 */
package com.syraria.jiayihui.pay;

import java.util.Map;

/**
 * 支付宝授权结果
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            // With no "result" entry, resultCode and authCode both stay null.
            return;
        }
        for (String value : result.split("&")) {
            if (value.startsWith("result_code=")) {
                resultCode = getValue(value.substring("result_code=".length()), removeBrackets);
            } else if (value.startsWith("auth_code=")) {
                authCode = getValue(value.substring("auth_code=".length()), removeBrackets);
            }
        }
    }

    //去掉值两边的引号
    private String getValue(String value, boolean removeBrackets) {
        // The length check keeps a lone quote character, which both starts and ends with a quote,
        // as it is instead of cutting it to an empty string.
        if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
