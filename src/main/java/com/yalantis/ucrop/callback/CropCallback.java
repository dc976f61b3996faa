/*
 * Reports a crop: the result Uri with offset and size values, or the Throwable on failure.
 */
package com.yalantis.ucrop.callback;

import android.net.Uri;

/**
 * 이미지 잘 되었는지
 */

public interface CropCallback {

    void onBitmapCropped(Uri resultUri,
                         int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(Throwable t);

}
