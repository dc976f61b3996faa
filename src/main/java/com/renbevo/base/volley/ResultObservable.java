/*
 * Passes a request's response string to observers, with a caller-chosen tag as the notification
 * argument.
 */
package com.renbevo.base.volley;

import java.util.Observable;

public class ResultObservable extends Observable {
    private String result;

    public String getResult() {
        return result;
    }
    public void setValue(Object tag, String value){
        result = value;
        setChanged();
        notifyObservers(tag);
    }

    /**
     * Stores without notifying observers.
     */
    public void setResult(String result) {
        this.result = result;
    }
}
