/*
 * Receives load progress: isFinished is false when a page starts and true when it finishes.
 */
package com.renbevo.base.web.util;

import java.io.Serializable;

public interface WebCallback extends Serializable{
    public void Url(boolean isFinished,String url);
}
