/*
 * Int id defaults to 0; md5 and time mirror the same-named MeetingData fields.
 */
package com.solmevel.rhttps.request;

public class GetMeetingInfoRequest {
	public int id = 0;
	public String md5;
	public long time;
}
