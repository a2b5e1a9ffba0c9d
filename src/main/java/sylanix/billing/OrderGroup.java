package sylanix.billing;

import java.util.ArrayList;
import java.util.List;

/**
 * balance starts at Integer.MIN_VALUE until set. items stays null until the first addItem.
 */
public final class OrderGroup {
    /**
     * 首页主标题.
     */
    public String title;
    
    /**
     * 次标题.
     */
    public String subtitle;
    
    /**
     * 金额.
     */
    public int amount;
    
    /**
     * 余额.
     */
    public int balance = Integer.MIN_VALUE;
    
    /**
     * 结果码.
     */
    public int resultCode;
    
    /**
     * 支付方式列表.
     */
    public List<PayChoiceItem> items;
    
    /**
     * 加入一条支付方式.
     * 
     * @param item 配置的一个商品信息.
     * @see PayChoiceItem
     */
    public final void addItem(PayChoiceItem item) {
        if (null == items) {
            items = new ArrayList<PayChoiceItem>();
        }
        items.add(item);
    }
}
