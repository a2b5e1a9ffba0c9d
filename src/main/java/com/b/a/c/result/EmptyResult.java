/*
 * Declares no fields and inherits the always-true isSuccess; UpdatePackResponse also uses it as
 * the updateinfo type and checks only that it is present.
 */
package com.b.a.c.result;

import com.b.a.response.BaseResponse;

/**
 * 空的实体类，在得到服务器的返回后，默认作为成功处理
 *
 */
public class EmptyResult extends BaseResponse {
	public EmptyResult() {
		
	}
}
