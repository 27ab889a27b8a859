/*
 * Meeting id, room id and room password, all kept as strings.
 */
package com.solmevel.rhttps.request;

public class JoinMeetingRequest {

	public String meeting_id;
	public String room_id;
	public String room_passwd;
}
