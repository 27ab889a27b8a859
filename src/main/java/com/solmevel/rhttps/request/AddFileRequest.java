/*
 * Pairs an int meeting id with an int user document id.
 */
package com.solmevel.rhttps.request;

public class AddFileRequest {
	public int meeting_id;
	public int user_document_id;
}
