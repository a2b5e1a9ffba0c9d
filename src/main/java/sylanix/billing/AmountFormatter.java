/*
 * Turns an amount in fen into yuan text without trailing zero decimals, so 1000 gives "10", 150
 * gives "1.5" and 105 gives "1.05". Negative amounts get a "- " prefix.
 */
package sylanix.billing;

public final class AmountFormatter {

    /**
     * 格式化金额，比如1000 返回10 ，105返回1.05
     *
     * @param amount 需要格式化的金额： 单位为分 不含千分号
     */
    public static String formatAmount(int amount) {
        boolean negative = (amount < 0);
        if (negative) amount = -amount;
        int yuan = amount / 100;
        // For 1234, yuan is 12, jiao is 3 and fen is 4, which formats as "12.34".
        int jiao = (amount - (yuan * 100)) / 10;
        int fen = (amount - (yuan * 100) - (jiao * 10));
        String result;
        if (jiao == 0 && fen == 0) {
            result = "" + yuan;
        } else if (fen == 0) {
            result = String.format("%d.%d", yuan, jiao);
        } else {
            result = String.format("%d.%d%d", yuan, jiao, fen);
        }

        if (negative) {
            result = "- " + result;
        }
        return result;
    }

    public static boolean isEmpty(String str) {
		if (str == null || str.length() == 0) {
			return true;
		}
		return false;
	}
}
