/*
 * Holds the fields of a push payload: type, image, notice, url and msg, the wr_, bo_table, sca and
 * comment_id values, and a list of CoinList rows. Every value is stored and returned exactly as
 * given, with no parsing or checks; the only starting value is the empty list.
 */
package com.renbevo.base.response;

import java.io.Serializable;
import java.util.ArrayList;

public class Response_Push implements Serializable {

    /**
     * These String fields default to null, so callers must check each one before use.
     */
    private String type, image, notice, url;
    private String wr_link1, wr_link2, wr_option, wr_comment;
    private String wr_id, msg,bo_table, sca, comment_id;

    /**
     * Starts as an empty ArrayList, so getList is non-null until setList replaces the reference.
     * setList keeps the list it is given, so later changes the caller makes to that list show up
     * here.
     */
    private ArrayList<CoinList> list = new ArrayList<>();


    public String getBo_table() {
        return bo_table;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getImage() {
        return image;
    }

    /**
     * Returns the live list, not a copy, so adding or removing through it changes this object.
     */
    public ArrayList<CoinList> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public String getNotice() {
        return notice;
    }

    public String getSca() {
        return sca;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getWr_comment() {
        return wr_comment;
    }

    public String getWr_id() {
        return wr_id;
    }

    public String getWr_link1() {
        return wr_link1;
    }

    public String getWr_link2() {
        return wr_link2;
    }

    public String getWr_option() {
        return wr_option;
    }

    public void setBo_table(String bo_table) {
        this.bo_table = bo_table;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * A null argument is stored as is, after which getList returns null.
     */
    public void setList(ArrayList<CoinList> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setSca(String sca) {
        this.sca = sca;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWr_comment(String wr_comment) {
        this.wr_comment = wr_comment;
    }

    public void setWr_id(String wr_id) {
        this.wr_id = wr_id;
    }

    public void setWr_link1(String wr_link1) {
        this.wr_link1 = wr_link1;
    }

    public void setWr_link2(String wr_link2) {
        this.wr_link2 = wr_link2;
    }

    public void setWr_option(String wr_option) {
        this.wr_option = wr_option;
    }

    /**
     * Each CoinList row carries a name, a like count, a sort value, and price, percent and updown
     * strings in three sets: plain, 30 and 60. As a non-static inner class, each instance keeps a
     * reference to its enclosing Response_Push.
     */
    public class CoinList implements Serializable {
        /**
         * These are plain Strings, and this class places no rule on their content.
         */
        private String updown, updown30, updown60;
        private String name;
        /**
         * like and sort are ints that read as 0 when never set, so an unset value can't be told
         * apart from a real 0.
         */
        private int like;
        /**
         * Prices and percentages are Strings. Computing a change, for example comparing now_price
         * with before_price, needs parsing first, and a null or non-numeric value makes that parse
         * fail.
         */
        private String now_price, percent;
        private String before_price, before30_price, before60_price;
        private String percent30, percent60;
        private int sort;

        public String getBefore30_price() {
            return before30_price;
        }

        public String getBefore60_price() {
            return before60_price;
        }

        public String getBefore_price() {
            return before_price;
        }

        public int getLike() {
            return like;
        }

        public String getName() {
            return name;
        }

        public String getNow_price() {
            return now_price;
        }

        public String getPercent() {
            return percent;
        }

        public String getPercent30() {
            return percent30;
        }

        public String getPercent60() {
            return percent60;
        }

        public int getSort() {
            return sort;
        }

        public String getUpdown() {
            return updown;
        }

        public String getUpdown30() {
            return updown30;
        }

        public String getUpdown60() {
            return updown60;
        }

        public void setBefore30_price(String before30_price) {
            this.before30_price = before30_price;
        }

        public void setBefore60_price(String before60_price) {
            this.before60_price = before60_price;
        }

        public void setBefore_price(String before_price) {
            this.before_price = before_price;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNow_price(String now_price) {
            this.now_price = now_price;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        public void setPercent30(String percent30) {
            this.percent30 = percent30;
        }

        public void setPercent60(String percent60) {
            this.percent60 = percent60;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setUpdown(String updown) {
            this.updown = updown;
        }

        public void setUpdown30(String updown30) {
            this.updown30 = updown30;
        }

        public void setUpdown60(String updown60) {
            this.updown60 = updown60;
        }
    }
}
