/*
 * Response whose data field carries a MeetingData object on top of BaseResponse.
 */
package com.solmevel.rhttps.response;

import com.solmevel.rhttps.bean.MeetingData;
import com.solmevel.rhttps.response.base.BaseResponse;

public class ReqMeetingResponse extends BaseResponse {
    public MeetingData data;
}
