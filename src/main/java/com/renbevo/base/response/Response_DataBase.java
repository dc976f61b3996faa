/*
 * Describes one record: fourteen String fields, named with a P prefix plus cnt, and three boolean
 * flags, all set and read through plain accessors. Response_YoutubeList keeps instances of this
 * class in its list.
 */
package com.renbevo.base.response;

import java.io.Serializable;

/**
 * Extends no base class. Response_YoutubeList, which does extend Response_BASE, holds instances of
 * this one.
 */
public class Response_DataBase implements Serializable {

    /**
     * Counts and times such as Plikes, Pview, cnt, Pdate and Ptime are stored as Strings. Any code
     * that compares or adds them must parse them first and handle null or non-numeric text.
     */
    private String Pcat, Pchannel, Pcontent, Pdate, Phash, Pidx, Pimage, Plikes, Pregdate, Psubcat, Ptime, Ptitle, Pview, cnt;
    /**
     * playnow, ads and removelist default to false until their setters are called. Nothing in this
     * class ties them to the String fields.
     */
    private boolean playnow, ads, removelist;

    public String getCnt() {
        return cnt;
    }

    public String getPcat() {
        return Pcat;
    }

    public String getPchannel() {
        return Pchannel;
    }

    public String getPcontent() {
        return Pcontent;
    }

    public String getPdate() {
        return Pdate;
    }

    public String getPhash() {
        return Phash;
    }

    public String getPidx() {
        return Pidx;
    }

    public String getPimage() {
        return Pimage;
    }

    public String getPlikes() {
        return Plikes;
    }

    public String getPregdate() {
        return Pregdate;
    }

    public String getPsubcat() {
        return Psubcat;
    }

    public String getPtime() {
        return Ptime;
    }

    public String getPtitle() {
        return Ptitle;
    }

    public String getPview() {
        return Pview;
    }

    /**
     * isAds, isPlaynow and isRemovelist return the stored flags directly and never derive a value
     * from other fields.
     */
    public boolean isAds() {
        return ads;
    }

    public boolean isPlaynow() {
        return playnow;
    }

    public boolean isRemovelist() {
        return removelist;
    }

    public void setAds(boolean ads) {
        this.ads = ads;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public void setPcat(String pcat) {
        Pcat = pcat;
    }

    public void setPchannel(String pchannel) {
        Pchannel = pchannel;
    }

    public void setPcontent(String pcontent) {
        Pcontent = pcontent;
    }

    public void setPdate(String pdate) {
        Pdate = pdate;
    }

    public void setPhash(String phash) {
        Phash = phash;
    }

    public void setPidx(String pidx) {
        Pidx = pidx;
    }

    public void setPimage(String pimage) {
        Pimage = pimage;
    }

    public void setPlaynow(boolean playnow) {
        this.playnow = playnow;
    }

    public void setPlikes(String plikes) {
        Plikes = plikes;
    }

    public void setPregdate(String pregdate) {
        Pregdate = pregdate;
    }

    public void setPsubcat(String psubcat) {
        Psubcat = psubcat;
    }

    public void setPtime(String ptime) {
        Ptime = ptime;
    }

    public void setPtitle(String ptitle) {
        Ptitle = ptitle;
    }

    public void setPview(String pview) {
        Pview = pview;
    }

    public void setRemovelist(boolean removelist) {
        this.removelist = removelist;
    }
}
