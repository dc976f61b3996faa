/*
 * Provides one Otto event bus shared by every caller of getInstance.
 */
package com.renbevo.base.util;

public class InstanceHolder {

    private static final com.squareup.otto.Bus sharedInstance = new com.squareup.otto.Bus();
    public static com.squareup.otto.Bus getInstance() {
        return sharedInstance;
    }
}
