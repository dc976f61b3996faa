/*
 * Holds a thumbnail path with its width and height, all as Strings, so callers must parse the
 * sizes before using them as numbers. Each field is null until set.
 */
package com.renbevo.base.response;

import java.io.Serializable;

public class Response_Thumb implements Serializable {
    private String height, path, width;

    public String getHeight() {
        return height;
    }

    public String getPath() {
        return path;
    }

    public String getWidth() {
        return width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
