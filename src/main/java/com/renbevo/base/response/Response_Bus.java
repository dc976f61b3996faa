package com.renbevo.base.response;

/**
 * Bus event: the favourites table changed.
 */
public class Response_Bus {
}
