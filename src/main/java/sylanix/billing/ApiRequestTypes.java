/*
 * Declares one static constant per backend request. Each constant is an ApiRequestType built from
 * an upper-case request name and the response class paired with it. The class holds no logic, so
 * adding a request means adding one constant here with its name string and response type.
 */
package sylanix.billing;

import com.b.a.response.AuthCodeCheckResponse;
import com.b.a.response.AuthCodeSendResponse;
import com.b.a.response.LoanCancelResponse;
import com.b.a.response.PlainResponse;
import com.b.a.response.SerializableResponse;
import com.b.a.c.result.ActivityInfoResponse;
import com.b.a.c.result.CoinChargeResponse;
import com.b.a.c.result.CoinConsumeResponse;
import com.b.a.c.result.ConsumeResultResponse;
import com.b.a.c.result.ConsumeTokenResponse;
import com.b.a.c.result.DepositResponse;
import com.b.a.c.result.LuckyDrawResponse;
import com.b.a.c.result.MachineIdResponse;
import com.b.a.c.result.SecurityTokenResponse;
import com.b.a.c.result.ServerConfigResponse;
import com.b.a.c.result.StatusResponse;
import com.b.a.c.result.UpdatePackResponse;

public final class ApiRequestTypes {

	/**
	 * These are the charge and consume requests: the charge-info query pairs with DepositResponse,
	 * charge-then-consume with CoinChargeResponse and a plain consume with CoinConsumeResponse.
	 */
	public static final ApiRequestType queryChargeInfo = new ApiRequestType("QUERY_CHARGE_INFO", DepositResponse.class);
	public static final ApiRequestType chargeAndConsume = new ApiRequestType("CHARGE_AND_CONSUME", CoinChargeResponse.class);
	public static final ApiRequestType consumeCommon = new ApiRequestType("CONSUME_COMMON", CoinConsumeResponse.class);
	
	/**
	 * These are the lottery and activity requests; the lottery-visibility query is paired with
	 * SecurityTokenResponse.
	 */
	public static final ApiRequestType queryIfAllowShowLottery = new ApiRequestType("QUERY_IF_ALLOW_SHOW_LOTTERY", SecurityTokenResponse.class);
	public static final ApiRequestType getActivityInfo = new ApiRequestType("GET_ACTIVITY_INFO", ActivityInfoResponse.class);
	public static final ApiRequestType getAwardResult = new ApiRequestType("GET_AWARD_RESULT", LuckyDrawResponse.class);
	
	/**
	 * These cover update, unique ID, consume token, tracking, config and consume-result requests,
	 * each with its own response class.
	 */
	public static final ApiRequestType getUpdateRes = new ApiRequestType("GET_UPDATE_RES", UpdatePackResponse.class);
	public static final ApiRequestType getUniqueId = new ApiRequestType("GET_UNIQUE_ID", MachineIdResponse.class);
	public static final ApiRequestType getConsumeToken = new ApiRequestType("GET_CONSUME_TOKEN", ConsumeTokenResponse.class);
	public static final ApiRequestType reportTrack = new ApiRequestType("REPORT_TRACK", StatusResponse.class);
	public static final ApiRequestType getConfig = new ApiRequestType("GET_CONFIG", ServerConfigResponse.class);
	public static final ApiRequestType queryConsumeResult = new ApiRequestType("QUERY_CONSUME_RESULT", ConsumeResultResponse.class);
	
	/**
	 * Server sync uses PlainResponse and the auth-token request uses SerializableResponse; both
	 * come from a different package than the result types above.
	 */
	public static final ApiRequestType syncServer = new ApiRequestType("SYNC_SERVER", PlainResponse.class);
	public static final ApiRequestType getAuthToken = new ApiRequestType("GET_AUTH_TOKEN", SerializableResponse.class);

	/**
	 * Payment auth-code send and check requests each have their own response type.
	 */
	public static final ApiRequestType payAuthCodeSend = new ApiRequestType("PAY_AUTH_CODE_SEND", AuthCodeSendResponse.class);
	public static final ApiRequestType payAuthCodeCheck = new ApiRequestType("PAY_AUTH_CODE_CHECK", AuthCodeCheckResponse.class);

	public static final ApiRequestType loanCancel = new ApiRequestType("LOAN_CANCEL", LoanCancelResponse.class);
}
