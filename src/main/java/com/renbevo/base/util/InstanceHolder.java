package com.renbevo.base.util;

/**
 * A single instance is built when the class loads, and every caller shares it.
 */
public class InstanceHolder {

    private static final com.a.a.b sharedInstance = new com.a.a.b();
    public static com.a.a.b getInstance() {
        return sharedInstance;
    }
}
