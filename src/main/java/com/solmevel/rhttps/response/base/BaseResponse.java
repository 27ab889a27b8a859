package com.solmevel.rhttps.response.base;

/**
 * Common part of every reply: code 1 is success, message is the server's text.
 */
public class BaseResponse {
    public int code;
    public String message;

    public boolean getSuccess() {
        return code == 1;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
