/*
 * Holds the banner and banner_img Strings from a response. IntroActivity copies both into stored
 * user settings as BANNER and BANNER_IMG after its device registration request.
 */
package com.renbevo.base.response;

import java.io.Serializable;

public class Response_GCM extends Response_BASE implements Serializable {
    private String banner;
    private String banner_img;

    public String getBanner() {
        return banner;
    }

    public String getBanner_img() {
        return banner_img;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setBanner_img(String banner_img) {
        this.banner_img = banner_img;
    }
}
