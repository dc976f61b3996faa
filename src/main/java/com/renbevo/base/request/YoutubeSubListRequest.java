/*
 * Describes a sub-category video list request. Callers set psubcat and order, then read getUrl and
 * GetParams. Each GetParams call builds a new map that also carries Pcat from AppConfig.CAT.
 */
package com.renbevo.base.request;

import android.content.Context;

import com.renbevo.base.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class YoutubeSubListRequest {
    //요청을 보낼 Url
    public String ACCESS_URL = "http://203.0.113.10/api/youtube/youtube_sub_list.php";
    //요청파라미터 item 정의
    private String psubcat;
    private String order;

    //요청파라미터가 있으면 추가해준다
    public YoutubeSubListRequest(final Context mContext) {

    }

    //요청파라미터를 MAP형태로 저장한다
    public Map<String, String> GetParams() {
        Map<String, String> params = new HashMap<String, String>();

        // The psubcat field is sent under the capitalized key Psubcat, while order keeps its
        // lowercase key; an unset value goes in as null.
        params.put("Psubcat", psubcat);
        params.put("order", order);
        params.put("Pcat", AppConfig.CAT);
        return params;
    }

    public String getUrl() {
        return ACCESS_URL;
    }

    // get&set item implement
    public String getPsubcat() {
        return psubcat;
    }

    public void setPsubcat(String cate_idx) {
        this.psubcat = cate_idx;
    }
    public String getOrder() {
        return order;
    }

    public void setOrder(String cate_idx) {
        this.order = cate_idx;
    }


}
