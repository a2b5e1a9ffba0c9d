/*
 * Base class for all API responses: isSuccess defaults to true, and subclasses override it to
 * check their parsed fields.
 */
package com.b.a.response;

import com.netframework.client.core.base.model.ApiResult;
import com.b.a.exception.ErrorCode;
import com.b.a.exception.SdkException;

public abstract class BaseResponse extends ApiResult {

	public boolean isSuccess() {
		return true;
	};

	/**
	 * Only rejects null, throwing SdkException with code "2001" and the constant name as message;
	 * an unsuccessful response passes.
	 */
	public static void validate(BaseResponse response) throws SdkException {
		if (response == null) {
			ErrorCode code = ErrorCode.BE_RSP_ERR_IS_NULL;
			throw new SdkException(code.getCode(), code.toString());
		}
	}
}
