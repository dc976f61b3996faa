package com.renbevo.base.response;

/**
 * Bus event: the recently watched table changed.
 */
public class Response_HomeView {
}
