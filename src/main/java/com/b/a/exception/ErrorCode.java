/*
 * Pairs each SDK error with a numeric string code; BaseResponse.validate throws using the code and
 * the constant's name.
 */
package com.b.a.exception;

/**
 * Codes starting with 1 cover parameters and the network; codes starting with 2 cover response
 * problems.
 */
public enum ErrorCode {
	BE_COMMON_ERROR_PARAM_INVLID("1001"),/* 输入参数异常 */
	BE_NETWORK_ERROR("1002"),
	BE_RSP_ERR_IS_NULL("2001"),/* 响应包为空 */
	BE_RSP_ERR_AUTH_EXPAIRED("2002"), /* 登录过期 */
	BE_RSP_ERR_RSP_IS_INVALID("2003");/* 响应包错误 */

	ErrorCode(String code) {
		this.code = code;
	}

	public final String getCode() {
		return code;
	}

	String code;
}
