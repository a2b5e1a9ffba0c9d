/*
 * Receives deposit info for the user or an error code; GameSdk.Delegate passes it to AuthGate.
 */
package com.b.a.gamesdk;

import com.b.a.c.result.DepositInfo;

public interface ResultListener {

	void onResult(DepositInfo depositInfo);

	void onCode(int errCode);
}
