/*
 * Holds one boolean named url, which stays false until setUrl is called.
 */
package com.renbevo.base.response;

import java.io.Serializable;

public class Response_WebViewStatus2 implements Serializable {
    private boolean url;

    public boolean isUrl() {
        return url;
    }

    public void setUrl(boolean url) {
        this.url = url;
    }
}
