package com.dalderel.valorarena2.Util.JsonSerializedClasses;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Envelope of the API's answers. Field names are the JSON keys.
 */
public class ApiResponse {
    public String responseMethod;
    public String responseCode;
    public String[] responseArray;
    public UserInfoJson responseUserInfo;

    public static String urlencode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
