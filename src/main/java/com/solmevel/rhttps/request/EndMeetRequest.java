/*
 * Request carrying only a string meeting id.
 */
package com.solmevel.rhttps.request;

public class EndMeetRequest {
	public String meeting_id;
}
