/*
 * Holds three String values, status, status2 and msg, used as an error result.
 */
package com.renbevo.base.response;

import java.io.Serializable;

public class Response_Error implements Serializable {
    /**
     * All three start as empty strings, so the getters return "" rather than null until a setter
     * passes something else.
     */
    private String status = "", status2 = "", msg = "";

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus2() {
        return status2;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus2(String status2) {
        this.status2 = status2;
    }
}
