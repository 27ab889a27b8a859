/*
 * Carries a meeting id and a user id, both strings.
 */
package com.solmevel.rhttps.request;

public class LeaveGoRequest {
	public String meeting_id;
	public String user_id;
}
