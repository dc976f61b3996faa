/*
 * Logging helpers whose level methods all have empty bodies, so calling them has no effect.
 * buildLogMsg tags a message with the file and method taken from the current stack.
 */
package com.gun0912.tedpermission.util;

public class Dlog {
    /**
     * The message is dropped; this method and the four below do nothing.
     */
    public static void v(String log) {
    }

    public static void d(String log) {
    }

    public static void i(String log) {
    }

    public static void w(String log) {
    }

    public static void e(String log) {
    }

    public static String buildLogMsg(String message) {
        // Index 4 skips getStackTrace, this method and two callers. The result looks like
        // "[File::method]message".
        StackTraceElement ste = Thread.currentThread().getStackTrace()[4];
        // For a caller frame in file "Foo.java" and method "bar", the message "hi" becomes
        // "[Foo::bar]hi".
        return "[" + ste.getFileName().replace(".java", "") + "::" + ste.getMethodName() + "]" + message;
    }
}
