/*
 * Response whose data field carries an ArrayList of Res entries on top of BaseResponse.
 */
package com.solmevel.rhttps.response;

import com.solmevel.rhttps.bean.Res;
import com.solmevel.rhttps.response.base.BaseResponse;

import java.util.ArrayList;

public class MyMeetingFileResponse extends BaseResponse {
    public ArrayList<Res> data;
}
