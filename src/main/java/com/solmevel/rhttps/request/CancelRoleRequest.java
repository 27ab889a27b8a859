/*
 * Carries an int meeting id and an int role type.
 */
package com.solmevel.rhttps.request;

public class CancelRoleRequest {
	public int meeting_id;
	public int role_type;
}
