/*
 * Has only the implicit no-arg constructor, so its errCode stays "-1" and its errMsg stays
 * "unknown".
 */
package com.b.a.exception;

public class SdkError extends SdkException {
	private static final long serialVersionUID = 1L;
}
