/*
 * Contract for a bitmap load: success delivers the bitmap with its EXIF info and input and output
 * paths, and failure delivers the exception.
 */
package com.yalantis.ucrop.callback;

import android.graphics.Bitmap;

import com.yalantis.ucrop.model.ExifInfo;

public interface BitmapLoadCallback {

    void onBitmapLoaded(Bitmap bitmap, ExifInfo exifInfo,
                        String imageInputPath, String imageOutputPath);

    void onFailure(Exception bitmapWorkerException);

}
