/*
 * Request carrying a single string id.
 */
package com.solmevel.rhttps.request;

public class ReqMeetingRequest {
	public String id;
}
