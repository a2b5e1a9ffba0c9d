package com.b.a.exception;

/**
 * Checked exception carrying an error code and message; toString prints the class name with both
 * values.
 */
public class SdkException extends Exception {
	private static final long serialVersionUID = 1L;

	public SdkException() {
	}

	public SdkException(String errCode, String errMsg) {
		this.errCode = errCode;
		this.errMsg = errMsg;
	}

	public final String getErrCode() {
		return errCode;
	}

	public final String getErrMsg() {
		return errMsg;
	}

	@Override
	public String toString() {
		return String.format("%s : errCode = %s - errMsg = %s", getClass()
				.getName(), errCode, errMsg);
	}

	/**
	 * Field initializers run before constructor bodies, so the two-argument constructor overwrites
	 * these defaults, even with null.
	 */
	protected String errCode = "-1";
	protected String errMsg = "unknown";
}
