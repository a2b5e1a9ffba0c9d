/*
 * Computes a request signature. The parameters are sorted by name and joined as name then value
 * with no separator, splitSymbol is placed at both ends, and the UTF-8 bytes are hashed with MD5.
 * The result is 32 uppercase hex characters.
 */
package sylanix.billing;

import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class SignUtils {

    /**
     * 签名算法
     *
     * @param params      请求参数集，所有参数必须已转换为字符串类型
     * @param splitSymbol 拼接在明文首尾的字符串
     * @return 签名，参数集为 null 时返回 null
     */
    public static String sign(final Map<String, String> params, final String splitSymbol) {
        final StringBuffer content = new StringBuffer(splitSymbol);
        // content already starts with splitSymbol, so params {b=2, a=1} with splitSymbol "S" give
        // the plaintext "Sa1b2S".
        final StringBuffer buf = SignUtils.buildSignContent(params, content);
        if (buf == null) {
            return null;
        }
        buf.append(splitSymbol);
        try {
            final MessageDigest md = MessageDigest.getInstance("MD5");
            final byte[] digest = md.digest(buf.toString().getBytes("utf-8"));
            final String result = SignUtils.toHex(digest);
            return result;
        } catch (final Exception e) {
            // Any digest or encoding failure becomes a RuntimeException with a fixed message, and
            // the cause is not attached.
            throw new RuntimeException("sign error !");
        }
    }

    /**
     * 转为大写十六进制字符串
     */
    private static String toHex(final byte[] bytes) {
        String strTemp;
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns negative bytes into 0–255, so byte -1 gives "ff". A single
            // digit gets a leading zero, so 0x0A gives "0a".
            strTemp = Integer.toHexString(bytes[i] & 0xFF);
            if (strTemp.length() == 1) {
                sb.append("0").append(strTemp);
            } else {
                sb.append(strTemp);
            }
        }
        return sb.toString().toUpperCase();
    }

    /**
     * 构建签名明文，按参数名排序拼接
     */
    private static StringBuffer buildSignContent(final Map<String, String> params, final StringBuffer content) {
        if (params == null) {
            return null;
        }
        // A TreeMap sorts keys in case-sensitive String order, so uppercase names come before
        // lowercase ones.
        final Map<String, String> sortedParams = new TreeMap<String, String>();
        sortedParams.putAll(params);
        final Set<String> entrys = sortedParams.keySet();
        for (final String key : entrys) {
            // A null value is appended as the text "null".
            content.append(key).append(params.get(key));
        }
        return content;
    }

}
