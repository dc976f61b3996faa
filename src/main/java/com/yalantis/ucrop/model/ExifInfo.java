/*
 * Mutable holder for three EXIF integers: orientation, degrees and translation. Two instances are
 * equal when all three match, and hashCode combines the same three fields, so equal objects always
 * hash alike. Calling a setter changes the hash, so an instance should not be changed while it is
 * a key in a hash-based collection.
 */
package com.yalantis.ucrop.model;

/**
 * 이미지 정보 클레스
 */

public class ExifInfo {

    private int orientation;
    private int degrees;
    private int translation;

    public ExifInfo(int exifOrientation, int exifDegrees, int exifTranslation) {
        this.orientation = exifOrientation;
        this.degrees = exifDegrees;
        this.translation = exifTranslation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass comparison means a subclass instance never equals an ExifInfo.
        if (o == null || getClass() != o.getClass()) return false;

        ExifInfo exifInfo = (ExifInfo) o;

        return orientation == exifInfo.orientation
                && degrees == exifInfo.degrees
                && translation == exifInfo.translation;
    }

    public int getExifDegrees() {
        return degrees;
    }

    public int getExifOrientation() {
        return orientation;
    }

    public int getExifTranslation() {
        return translation;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold; for (1, 90, 1): 1*31+90 = 121, then 121*31+1 = 3752.
        int result = orientation;
        result = 31 * result + degrees;
        result = 31 * result + translation;
        return result;
    }

    public void setExifDegrees(int exifDegrees) {
        this.degrees = exifDegrees;
    }

    public void setExifOrientation(int exifOrientation) {
        this.orientation = exifOrientation;
    }

    public void setExifTranslation(int exifTranslation) {
        this.translation = exifTranslation;
    }

}
