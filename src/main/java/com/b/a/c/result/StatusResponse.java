package com.b.a.c.result;

import com.b.a.response.BaseResponse;

/**
 * Adds nothing to BaseResponse, so isSuccess is always true for any received instance.
 */
public class StatusResponse extends BaseResponse {

}
