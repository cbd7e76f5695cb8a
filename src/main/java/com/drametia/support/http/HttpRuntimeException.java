/*
 * Unchecked exception for HTTP failures that can carry a source, a description and a status code
 * besides the message. getMessage falls back to the description when the message is missing.
 */
package com.drametia.support.http;

/**
 * http 异常
 * 
 */
public class HttpRuntimeException extends RuntimeException {
    private String src;
    private String description;
    /**
     * Stays 0 unless the four-argument constructor sets it.
     */
    private int statusCode = 0;
    private static final long serialVersionUID = -8914176215571132767L;

    public HttpRuntimeException(String message) {
        super(message);
    }

    public HttpRuntimeException(String src, String description, String message, int statusCode) {
        this(src, description, message);
        this.statusCode = statusCode;
    }

    public HttpRuntimeException(String src, String description, String message) {
        super(message);
        this.src = src;
        this.description = description;
    }


    public String getSrc() {
        return src;
    }

    public String getDescription() {
        return description;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String getMessage() {
        String message = super.getMessage();
        // A null or empty message falls back to the description, or to "" if that is null too, so
        // this never returns null.
        if (message != null && !"".equals(message)) {
            return message;
        } else {
            return description == null ? "" : description;
        }
    }
}
