/*
 * Request carrying only a string meeting id.
 */
package com.solmevel.rhttps.request;

public class MeetingFileRequest {
    public String meeting_id;
}
