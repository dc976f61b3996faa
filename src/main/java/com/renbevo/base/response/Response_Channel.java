/*
 * Carries a list of Channel records from a response. Each record is a set of String fields with
 * getters and setters, with no parsing or validation.
 */
package com.renbevo.base.response;

import java.io.Serializable;
import java.util.ArrayList;

public class Response_Channel extends Response_BASE implements Serializable {
    /**
     * Starts as an empty list, so getList returns a non-null list until setList is called. setList
     * stores the passed reference as is, null included.
     */
    private ArrayList<Channel> list = new ArrayList<Channel>();

    public ArrayList<Channel> getList() {
        return list;
    }

    public void setList(ArrayList<Channel> list) {
        this.list = list;
    }

    /**
     * Channel is a non-static inner class, so by Java's rules each instance holds a reference to
     * its enclosing Response_Channel, and `new Channel()` needs an outer instance to be created.
     */
    public class Channel implements Serializable {
        private String channel, id, image, Pcat, Pcontent, Pkeyword, Ppackage, Ptitle;

        public String getChannel() {
            return channel;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getPcat() {
            return Pcat;
        }

        public String getPcontent() {
            return Pcontent;
        }

        public String getPkeyword() {
            return Pkeyword;
        }

        public String getPpackage() {
            return Ppackage;
        }

        public String getPtitle() {
            return Ptitle;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setPcat(String pcat) {
            Pcat = pcat;
        }

        public void setPcontent(String pcontent) {
            Pcontent = pcontent;
        }

        public void setPkeyword(String pkeyword) {
            Pkeyword = pkeyword;
        }

        public void setPpackage(String ppackage) {
            Ppackage = ppackage;
        }

        public void setPtitle(String ptitle) {
            Ptitle = ptitle;
        }
    }


}
