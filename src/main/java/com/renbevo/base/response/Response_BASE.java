/*
 * Base type for parsed server replies that carry a status string.
 */
package com.renbevo.base.response;

import java.io.Serializable;

/**
 * Common part of the server's replies. A successful reply has the status "SUCESS".
 */
public class Response_BASE implements Serializable {
    /**
     * Has no setter and is filled in when a reply is parsed into a subclass.
     */
    private String status;

    public String getStatus() {
        return status;
    }
}
