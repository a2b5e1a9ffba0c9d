/*
 * Gson maps the loan cancel response onto an OperationResult, which getData returns.
 */
package com.b.a.response;

import com.google.gson.annotations.SerializedName;

public class LoanCancelResponse extends BaseResponse {

	@SerializedName("baodian_loan_cancel_response")
	private OperationResult loanCancelResponse;

	public OperationResult getData() {
		return loanCancelResponse;
	}

}
