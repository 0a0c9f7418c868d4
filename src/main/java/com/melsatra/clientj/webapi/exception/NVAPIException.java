package com.melsatra.clientj.webapi.exception;

/** An error answer of the cloud: its code and message. Code -1 is a failed connection. */
public class NVAPIException extends Exception {
    public final int code;

    public NVAPIException(int code, String message) {
        super(message);
        this.code = code;
    }
}
