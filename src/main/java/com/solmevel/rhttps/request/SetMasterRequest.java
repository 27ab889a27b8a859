/*
 * Pairs a meeting id with a user id, both strings.
 */
package com.solmevel.rhttps.request;

public class SetMasterRequest {
	public String meeting_id;
	public String user_id;
}
