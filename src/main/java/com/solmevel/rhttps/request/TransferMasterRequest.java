/*
 * Carries a user id and a meeting id, both strings.
 */
package com.solmevel.rhttps.request;

public class TransferMasterRequest {
	public String user_id;
	public String meeting_id;
}
