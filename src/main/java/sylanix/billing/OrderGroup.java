package sylanix.billing;

import java.util.ArrayList;
import java.util.List;

/**
 * minValue starts at Integer.MIN_VALUE until set. items stays null until the first addItem.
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
     * 分组的区分号.
     */
    public int code;
    
    /**
     * 最小令牌数量.
     */
    public int minValue = Integer.MIN_VALUE;
    
    /**
     * 此档次等级下的商品数量.
     */
    public int count;
    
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
