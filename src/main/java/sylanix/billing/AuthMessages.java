/*
 * Maps the negative authorization result codes -1001 to -1009 to user-facing Chinese messages.
 */
package sylanix.billing;

import java.util.HashMap;
import java.util.Map;

public final class AuthMessages {
    private static Map<Integer, String> messages = new HashMap<Integer, String>();

    static {
        messages.put(-1001, "授权成功");
        messages.put(-1002, "授权失败网络异常");
        messages.put(-1003, "授权失败用户未登录淘宝账号");
        messages.put(-1004, "授权失败没有绑定授权服务");
        messages.put(-1005, "授权失败客户端包名不存在");
        messages.put(-1006, "授权失败用户在授权界面按返回键");
        messages.put(-1007, "授权失败其他错误");
        messages.put(-1008, "远程服务调用异常");
        messages.put(-1009, "设备不支持登陆授权");
    }

    /**
     * Returns null for any code not in the table.
     */
    public static String getMessage(int code) {
        return messages.get(code);
    }
}
