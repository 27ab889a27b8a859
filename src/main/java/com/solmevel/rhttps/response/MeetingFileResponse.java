/*
 * Response whose data field carries one MeetingDocument on top of BaseResponse.
 */
package com.solmevel.rhttps.response;

import com.solmevel.rhttps.bean.MeetingDocument;
import com.solmevel.rhttps.response.base.BaseResponse;

public class MeetingFileResponse extends BaseResponse {
    public MeetingDocument data;
}
