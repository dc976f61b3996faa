/*
 * Before each test starts a stub API server from port argument 0 and points http.proxyPort at its
 * real port; afterwards closes the server and restores the saved property.
 */
package com.renbevo.base;

import org.junit.rules.ExternalResource;

import apiserver.ApiServer;

/** Runs the stub API server for one test, with the proxy setting pointing at it. */
public class ApiServerRule extends ExternalResource {
    public ApiServer server;
    private String port;

    @Override
    protected void before() throws Throwable {
        server = new ApiServer(0);
        port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @Override
    protected void after() {
        server.close();
        System.setProperty("http.proxyPort", port);
    }
}
