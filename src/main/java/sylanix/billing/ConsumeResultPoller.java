/*
 * Polls the consume-result service every 2 seconds for one order and reports the outcome to a
 * Handler. It sends what 1001 with the response on SUCCESS and 1002 on FAIL. A shared flag keeps a
 * new query from starting while one is in flight. Each callback clears that flag, except on a
 * final status, where stopPolling sets it and cancels the timer. On SUCCESS it also submits the
 * consume with the QR-code button type and ignores the reply.
 */
package sylanix.billing;

import android.os.Handler;
import android.os.Message;

import com.b.a.c.result.CoinConsumeResponse;
import com.b.a.c.result.ConsumeResultResponse;
import com.billing.api.consume.type.PayButtonType;
import com.common.core.api.base.log.Logger;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ConsumeResultPoller {

	/**
	 * This static lock is shared by every poller and guards only the flag check at the start of
	 * each tick.
	 */
	private static volatile Object lock = new byte[0];
	
	private Handler handler;
	private Timer timer;
	/**
	 * The flag is true while a query is outstanding or after stopPolling; run() skips any tick
	 * while it is set.
	 */
	private AtomicBoolean querying = new AtomicBoolean(false);
	private String orderNo;
	
	public ConsumeResultPoller(Handler handler) {
		this.handler = handler;
	}
	
	public final void startPolling(String orderNo) {
		this.orderNo = orderNo;
		querying.set(false);
		if (timer == null) {
			timer = new Timer();	
		}
		// The first run is immediate, then one every 2000 ms; the same TimerTask field is
		// scheduled on each call.
		timer.schedule(pollTask, 0, 2000);
		Logger.info("consume","开始轮询。。。。。。");
	}
	
	public final void stopPolling() {
		querying.set(true);
		if (timer != null) {
			// Cancelling discards the timer; startPolling creates a new one when needed.
			timer.cancel();
			timer = null;
		}
		Logger.debug("consume","取消轮询。。。。");
	}
	
	private TimerTask pollTask = new TimerTask() {
		
		@Override
		public final void run() {
			synchronized (lock) {
				if (querying.get()) {
					Logger.info("consume","正在查询结果");
					return;
				} else {
					Logger.info("consume","开始查询结果");
				}
			}
			
			final ConsumeResultPoller poller = ConsumeResultPoller.this;
			// The flag is set before the async call so the next tick does not send a second query
			// for the same order.
			querying.set(true);
			TvServiceManager.getInstance().getService().queryConsumeResult(poller.orderNo, new ResponseCallbacks.ConsumeResultCallback() {

				@Override
				public final void onError(String code, String message) {
					Logger.debug("consume", "get consume result " + code + "  " + message);
					poller.querying.set(false);
				}

				@Override
				public final void onSuccess(ConsumeResultResponse obj) {
					if (obj != null && obj.isSuccess()) {
						String status = obj.getData().getCoinConsumeOrder().getResult();
						Logger.debug("consume", "get consume result " + status);
						if (poller.handler != null) {
							if ("SUCCESS".equalsIgnoreCase(status)) {
								poller.stopPolling();
								Message message = poller.handler.obtainMessage();
								message.what = 1001;
								message.obj = obj;
								message.sendToTarget();
								TvServiceManager.getInstance().getService().submitConsume(poller.orderNo, PayButtonType.PAY_BTN_TYPE_QR_COD, "", new ResponseCallbacks.ConsumeCallback() {
									@Override
									public final void onError(String code, String message) {}

									@Override
									public final void onAuthExpired() {}

									@Override
									public final void onSuccess(CoinConsumeResponse result) {}
									
								});
								return;
							} else if ("FAIL".equalsIgnoreCase(status)) {
								poller.stopPolling();
								Message message = poller.handler.obtainMessage();
								message.what = 1002;
								message.obj = obj;
								message.sendToTarget();
								return;
							}
						}
					}
					
					poller.querying.set(false);
				}

				@Override
				public final void onAuthExpired() {
					Logger.debug("consume", "get consume result onAuthExpire");
					poller.querying.set(false);
				}
				
			});
		}
	};
	
}
