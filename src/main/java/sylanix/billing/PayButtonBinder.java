/*
 * Fills a Button from one PayChoiceItem and routes its clicks to the item's listener with the
 * item's type. bind sets the text once, so later title changes do not show, while the listener is
 * read from the item at each click.
 */
package sylanix.billing;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;

import com.common.core.api.base.log.Logger;

/**
 * 绑定到一个button上，按服务端的格式去处理那文字内容.
 */
public final class PayButtonBinder {

    /*---[ 使用的结构 ]-------------------------------------------------------*/

    PayChoiceItem item;
    PayChoiceItem.ItemClickListener listener;
    private Button button;

    /*---[ 构造 ]-----------------------------------------------------------*/
    
    /**
     * 初始化，并绑定button.
     */
    public PayButtonBinder(Button button, PayChoiceItem item) {
        this.button = button;
        this.item = item;
    }

    /*---[ 方法 ]-----------------------------------------------------------*/
    
    /**
     * 执行界面绑定.
     */
    public final void bind() {
        String title = item.title;
        String subtitle = item.subtitle;
        // An empty title leaves the button's current text untouched; the click handler is still
        // installed.
        if (!TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(subtitle)) {
                button.setText(title);
            } else {
                String text = title + "\n" + subtitle;
                SpannableString span = new SpannableString(text);
                // Title is sized 42 px and subtitle 24 px, the span skipping the newline: for
                // title "Pay" and subtitle "OK", text "Pay\nOK" gets ranges [0,3) and [4,6).
                span.setSpan(new AbsoluteSizeSpan(42), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan(24), title.length() + 1, text.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                button.setText(span);
            }
        }
        
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Logger.debug("mPayButton::onClick");
                listener = item.listener;
                if (listener != null) {
                    listener.onClick(item.type);
                }
            }
        });
    }
}
