/*
 * Response whose data field carries a WaitTalkData object on top of BaseResponse.
 */
package com.solmevel.rhttps.response;

import com.solmevel.rhttps.bean.WaitTalkData;
import com.solmevel.rhttps.response.base.BaseResponse;

public class WaitSpeakeResponse extends BaseResponse {
    public WaitTalkData data;
}
