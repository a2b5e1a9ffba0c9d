package com.b.a.response;

/**
 * Response for methods wrapped with no data
 *
 */
public class PlainResponse extends BaseResponse {
	
	public PlainResponse() {}
}
