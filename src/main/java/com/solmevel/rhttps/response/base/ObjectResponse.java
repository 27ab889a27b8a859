/*
 * Generic response whose content field holds a single T value.
 */
package com.solmevel.rhttps.response.base;

public class ObjectResponse<T> extends BaseResponse {
    public T content;
}
