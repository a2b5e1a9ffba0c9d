/*
 * Confirmation dialog shown when leaving a payment, with continue and give-up buttons and an
 * optional subtitle. Every resource, the dialog style included, is found by name through
 * ResourceUtils, so the layout must define the ids used in onCreate. onCreate wires both buttons
 * to this dialog's click handler and queues the title group, then the button group, for the entry
 * animation; a click is passed to the choice listener with the clicked view's id.
 */
package sylanix.billing;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.core.api.base.log.Logger;
import com.yunos.tv.baodian.view.AliSmartViewFocusFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * 放弃支付确认弹窗.
 */
@SuppressWarnings("deprecation")
public class GiveUpPayDialog extends Dialog implements View.OnClickListener {
    /**
     * 日志标签.
     */
    private static final String TAG = GiveUpPayDialog.class.getSimpleName();

    /**
     * 选择监听接口.
     */
    public static interface OnChoiceListener {
        /**
         * 选择后调用.
         * 
         * @param viewId
         *            选到的按钮ID
         */
        public void onChoice(Dialog dialog, int viewId);
    }

    /**
     * Kept for the name-based resource lookups in onCreate.
     */
    private Context context;

    /** 继续支付Button */
    private Button continueButton;
    /** 放弃支付Button */
    private Button giveUpButton;

    /**
     * 标题.
     */
    private TextView titleView;

    /**
     * 副标题.
     */
    private TextView subTitleView;

    /**
     * 焦点框.
     */
    private AliSmartViewFocusFrame focusFrame;

    /** 要延时入场的View集 */
    private List<View> titleViews = new ArrayList<View>();

    /** 要延时入场的View集 */
    private List<View> buttons = new ArrayList<View>();

    /**
     * 绑定callback
     */
    private OnChoiceListener choiceListener;

    private String subTitle;

    /**
     * 放弃支付弹窗.
     * 
     * @param context
     * @param subTitle 副标题，为空时不显示
     */
    public GiveUpPayDialog(Context context, String subTitle) {
        // The theme is looked up by the name baodianPayDialog with type style before the dialog
        // exists.
        super(context, ResourceUtils.getResourceId(context, "baodianPayDialog", "style"));
        this.subTitle = subTitle;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtils.getResourceId(context, "ali_de_bd_giveup_pay_dialog", "layout"));

        // 焦点框
        focusFrame = (AliSmartViewFocusFrame)findViewById(ResourceUtils.getResourceId(context, "ali_de_bd_giveup_focus",
                "id"));

        // 控制焦点框的显示与否
        focusFrame.setFocusVisible(false);

        titleView = (TextView)findViewById(ResourceUtils.getResourceId(context,
                "ali_de_bd_string_consume_exit_title", "id"));
        subTitleView = (TextView)findViewById(ResourceUtils.getResourceId(context,
                "ali_de_bd_string_consume_exit_sub_title", "id"));
        // An empty or null subtitle hides the view with GONE, so it takes no space in the layout.
        if (TextUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTitle);
        }

        // 关闭按钮
        continueButton = (Button)findViewById(ResourceUtils.getResourceId(context, "ali_de_bd_consume_exit_continue",
                "id"));
        giveUpButton = (Button)findViewById(ResourceUtils.getResourceId(context, "ali_de_bd_consume_exit_giveup", "id"));

        // 关闭按钮监听
        continueButton.setOnClickListener(this);
        // Both buttons share this dialog as listener; onClick tells them apart only by view id.
        giveUpButton.setOnClickListener(this);

        // 收集入场动画的View
        titleViews.add(titleView);
        titleViews.add(subTitleView);

        buttons.add(continueButton);
        buttons.add(giveUpButton);

        // The focus frame is both told not to draw focus and removed from layout; button focus is
        // handled by NormalButtonFocusListener.
        focusFrame.setVisibility(View.GONE);
        continueButton.setOnFocusChangeListener(new NormalButtonFocusListener(continueButton, getContext()));
        giveUpButton.setOnFocusChangeListener(new NormalButtonFocusListener(giveUpButton, getContext()));

        // Raw array of the two view groups, in the order they are handed to the sequencer: titles
        // first, then buttons.
        List[] arrays = new List[] { titleViews, buttons };

        // 启动动画.
        AnimationSequencer seq = new AnimationSequencer();
        seq.delayStep = 200;

        for (int i = 0; i < arrays.length; ++i) {
            Logger.debug(TAG, "startEnterAnimation:::" + i + " viewList size:" + arrays[i].size());
            seq.addViews(arrays[i]);
        }

        seq.startAnimations();

    }

    /**
     * 选择事件监听.
     * 
     * @param listener 用于回应.
     */
    public final void setOnChoiceListener(OnChoiceListener listener) {
        // Without a listener, clicks are ignored.
        this.choiceListener = listener;
    }

    /**
     * The listener receives the dialog and the clicked view's id, to be compared against the
     * ali_de_bd_consume_exit_continue and ali_de_bd_consume_exit_giveup ids.
     */
    public void onClick(View view) {
        if (null != choiceListener) {
            choiceListener.onChoice(this, view.getId());
        }
    }
}
