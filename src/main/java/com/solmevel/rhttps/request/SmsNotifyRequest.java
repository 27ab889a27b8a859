/*
 * Unlike most requests here, meeting id is an int; user id stays a string.
 */
package com.solmevel.rhttps.request;

/** 短信通知用户  */
public class SmsNotifyRequest {
    public int meeting_id;
    public String user_id;
}
