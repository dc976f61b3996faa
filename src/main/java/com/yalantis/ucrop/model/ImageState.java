/*
 * Snapshot of a crop view's state: the crop rectangle, the current image rectangle, scale and
 * angle. The constructor stores the RectF references it is given and the getters return them, so
 * later changes to those rectangles by any holder show through this object.
 */
package com.yalantis.ucrop.model;

import android.graphics.RectF;

/**
 * 이미지 상태
 */

public class ImageState {

    private RectF cropRect;
    private RectF currentImageRect;

    private float currentScale;
    private float currentAngle;

    public ImageState(RectF cropRect, RectF currentImageRect,
                      float currentScale, float currentAngle) {
        this.cropRect = cropRect;
        this.currentImageRect = currentImageRect;
        this.currentScale = currentScale;
        this.currentAngle = currentAngle;
    }

    public RectF getCropRect() {
        return cropRect;
    }

    public float getCurrentAngle() {
        return currentAngle;
    }

    public RectF getCurrentImageRect() {
        return currentImageRect;
    }

    public float getCurrentScale() {
        return currentScale;
    }

}
