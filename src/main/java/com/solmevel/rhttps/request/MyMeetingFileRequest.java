/*
 * Carries a string meeting id and an int page number.
 */
package com.solmevel.rhttps.request;

public class MyMeetingFileRequest {
    public String meeting_id;
    public int page;
}
