/*
 * Carries a meeting id and a phone number, both strings.
 */
package com.solmevel.rhttps.request;

public class AddUserRequest {
	public String meeting_id;
	public String phone;
}
