/*
 * Holds the parameters for registering a push token. Callers set Regidx and Didx through the
 * setters, then read getUrl and GetParams to send the request. GetParams builds a new map on every
 * call.
 */
package com.renbevo.base.request;

import android.content.Context;

import com.renbevo.base.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class GcmInsertRequest {
    //요청을 보낼 Url
    public String ACCESS_URL = "http://203.0.113.10/api/youtube/gcm_insert.php";
    //요청파라미터 item 정의
    private String Regidx;
    private String Didx;

    //요청파라미터가 있으면 추가해준다
    public GcmInsertRequest(final Context mContext) {
    }

    //요청파라미터를 MAP형태로 저장한다
    public Map<String, String> GetParams() {
        Map<String, String> params = new HashMap<String, String>();

        // A field never set goes in as a null value, which HashMap accepts; how that is sent
        // depends on the caller.
        params.put("Regidx", Regidx);
        params.put("Didx", Didx);
        params.put("Pcat", AppConfig.CAT);
        return params;
    }

    public String getUrl() {
        return ACCESS_URL;
    }

    // get&set item implement
    public String getRegidx() {
        return Regidx;
    }

    /**
     * Each setter stores its argument unchanged, whatever the parameter is called.
     */
    public void setRegidx(String cate_idx) {
        this.Regidx = cate_idx;
    }
    public String getDidx() {
        return Didx;
    }

    public void setDidx(String cate_idx) {
        this.Didx = cate_idx;
    }


}
