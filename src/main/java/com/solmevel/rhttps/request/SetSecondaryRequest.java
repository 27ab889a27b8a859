/*
 * Pairs a string meeting id with a string user id.
 */
package com.solmevel.rhttps.request;

public class SetSecondaryRequest {
	public String meeting_id;
	public String user_id;
}
