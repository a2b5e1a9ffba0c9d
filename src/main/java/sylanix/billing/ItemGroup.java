/*
 * Mutable data holder for one payment screen's balance, amount, allowed pay options and pay choice
 * list, plus a close action and enable and selection flags; items is created by the first addItem.
 */
package sylanix.billing;

import java.util.ArrayList;
import java.util.List;

public final class ItemGroup {
	/** 余额 */
	public int balance;
	/** 商品金额 */
	public int totalAmount;
	/** 可用的支付方式组合 */
	public int payOption;
	/** 支付方式列表 */
	public List<PayChoiceItem> items;
	public ActionListener closeListener;
	/** 是否可点击 */
	public boolean enabled = true;

	public boolean selected;

	private boolean valid = true;

	/**
	 * 加入一条支付方式.
	 * 
	 * @param item
	 *            配置
	 */
	public final void addItem(PayChoiceItem item) {
		if (null == items) {
			items = new ArrayList<PayChoiceItem>();
		}
		items.add(item);
	}
}
