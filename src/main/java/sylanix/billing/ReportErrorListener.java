/*
 * ResultListener that logs only failures, printing the error code when logging is enabled;
 * success, start and finish only query Logger.isEnabled and discard the answer.
 */
package sylanix.billing;

import com.common.core.api.base.log.Logger;
import com.common.core.api.base.error.ErrorCode;

public final class ReportErrorListener implements ResultListener {
	public final void onFailure(RequestInfo requestInfo, ErrorCode errorCode) {
		if (Logger.isEnabled()) {
			Logger.info("report error = " + errorCode.getErrorCode());
		}
	}

	public final void onSuccess(RequestInfo requestInfo, Object response) {
		Logger.isEnabled();
	}

	public final void onRequestStart(RequestInfo requestInfo) {
		Logger.isEnabled();
	}

	public final void onRequestFinish(RequestInfo requestInfo) {
		Logger.isEnabled();
	}
}
