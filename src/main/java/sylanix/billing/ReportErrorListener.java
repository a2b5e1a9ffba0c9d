package sylanix.billing;

import com.common.core.api.base.log.Logger;
import com.common.core.api.base.error.ErrorCode;

/**
 * Only failures produce output: the error code is logged when logging is enabled. The other
 * callbacks just query the flag.
 */
public final class ReportErrorListener implements ResultListener {
	public final void onFailure(RequestInfo paramRequestInfo,
			ErrorCode paramErrorCode) {
		boolean bool = Logger.isEnabled();
		if (bool) {
			StringBuilder localStringBuilder = new StringBuilder("report error = ");
			String str = localStringBuilder.append(paramErrorCode.getErrorCode()).toString();
			Logger.info(str);
		}
	}

	public final void onSuccess(RequestInfo paramRequestInfo, Object paramObject) {
		Logger.isEnabled();
	}

	public final void onRequestStart(RequestInfo paramRequestInfo) {
		Logger.isEnabled();
	}

	public final void onRequestFinish(RequestInfo paramRequestInfo) {
		Logger.isEnabled();
	}
}
