/*
 * Both ids are ints, matching the types of Res.meeting_id and Res.document_id.
 */
package com.solmevel.rhttps.request;

/** 删除文件 */
public class DeleteFileRequest {
	public int meeting_id;
	public int document_id;
}
