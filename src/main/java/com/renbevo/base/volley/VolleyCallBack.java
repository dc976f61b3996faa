/*
 * Callback contract receiving a status string or a downloaded file.
 */
package com.renbevo.base.volley;

import java.io.File;
import java.io.Serializable;

public interface VolleyCallBack extends Serializable {

    void callbackString(String szTag);

    void callback(File file);

}
