/*
 * Wraps a list of Response_DataBase records. The list starts empty, and setList replaces it with
 * the given reference, null included.
 */
package com.renbevo.base.response;

import java.io.Serializable;
import java.util.ArrayList;

public class Response_YoutubeList extends Response_BASE implements Serializable {


    private ArrayList<Response_DataBase> list = new ArrayList<>();


    public ArrayList<Response_DataBase> getList() {
        return list;
    }

    public void setList(ArrayList<Response_DataBase> list) {
        this.list = list;
    }

}
