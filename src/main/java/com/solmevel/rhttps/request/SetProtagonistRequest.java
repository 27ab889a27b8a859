/*
 * Pairs a string meeting id with a string user id.
 */
package com.solmevel.rhttps.request;

/** 设置主讲人  */
public class SetProtagonistRequest {
    public String meeting_id;
    public String user_id;
}
