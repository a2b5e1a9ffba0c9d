/*
 * Stand-in for the platform pay service (a billing service) that ServiceProxy finds in
 * android.os.ServiceManager, registered with Robolectric's ShadowServiceManager. It records each
 * order and answers unpaid until a test's own call says the player paid or cancelled ("取消").
 */
package standin;

import android.os.Bundle;

import com.a.a.ipc.IPayService;
import com.a.a.ipc.ServiceProxy;
import com.a.a.ipc.ServiceResult;

import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlatformPayService extends IPayService.Stub {
    public final List<String> orders = Collections.synchronizedList(new ArrayList<String>());
    /** What the player does on the pay screen: true pays, false cancels, null leaves it unpaid. */
    public volatile Boolean playerPays;

    public static PlatformPayService install() {
        PlatformPayService service = new PlatformPayService();
        ShadowServiceManager.addBinderService(ServiceProxy.SERVICE_NAME, IPayService.class, service);
        return service;
    }

    @Override
    public ServiceResult pay(String orderInfo, String outTradeNo, Bundle param) {
        if (param == null || !"alipay".equals(param.getString("provider"))) {
            return new ServiceResult(false, "不支持的支付方式");
        }
        orders.add(orderInfo);
        if (playerPays == null) {
            return new ServiceResult(false, "未支付");
        }
        return playerPays ? new ServiceResult(true, "支付成功") : new ServiceResult(false, "取消");
    }
}
