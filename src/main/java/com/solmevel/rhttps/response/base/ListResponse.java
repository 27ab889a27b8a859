/*
 * Generic response whose content field holds a list of T items.
 */
package com.solmevel.rhttps.response.base;

import java.util.List;

public class ListResponse<T> extends BaseResponse {
    public List<T> content;
}
