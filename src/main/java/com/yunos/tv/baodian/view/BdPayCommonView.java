/*
 * Shows a consume panel or a payment-result panel with a title, a balance line, up to three choice
 * buttons bound to sorted PayChoiceItem entries, a reason text and an optional close button.
 * onFinishInflate must run first, because it resolves every view and fills the buttons list in
 * slot order. showConsumeData and showPayResult each set the texts, bind one button per item,
 * request focus and then call startEnterAnimation. That method hands the text and button lists to
 * an AnimationSequencer and animates the account layout with a second sequencer. Both show methods
 * append to textViews and focusViews without clearing them, so those lists grow with every call on
 * the same instance.
 */
package com.yunos.tv.baodian.view;

import sylanix.billing.AmountFormatter;
import sylanix.billing.AnimationSequencer;
import sylanix.billing.ConsumeDialogBuilder;
import sylanix.billing.ItemGroup;
import sylanix.billing.NormalButtonFocusListener;
import sylanix.billing.OrangeButtonFocusListener;
import sylanix.billing.OrderGroup;
import sylanix.billing.PayButtonBinder;
import sylanix.billing.PayChoiceItem;
import sylanix.billing.ResourceUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.core.api.base.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BdPayCommonView extends FrameLayout {

    /**
     * Set to 3, the number of buttons gathered in onFinishInflate.
     */
    public static int           maxButtonCount   = 3;

    private LinearLayout        accountLayout;
    private TextView            titleView;
    private TextView            balanceView;
    private Button              button1, button2, button3;

    private View rootView;

    private TextView            reasonView;
    private Button              closeButton;
    /**
     * Holds button1, button2 and button3 in that order, so after sorting, item i is bound to the
     * button at index i.
     */
    private List<Button>        buttons          = new ArrayList<Button>();

    /**
     * Both lists collect views for the enter animation: focusViews takes each button shown by a
     * show call, and textViews takes the title and balance views.
     */
    private List<View>          focusViews       = new ArrayList<View>();
    private List<View>          textViews        = new ArrayList<View>();

    public BdPayCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        rootView = findViewById(ResourceUtils.getResourceId(getContext(), "ali_de_bd_consume", "id"));
        accountLayout = (LinearLayout) rootView.findViewById(getResId("ali_de_bd_consume_account_ll"));
        titleView = (TextView) rootView.findViewById(getResId("ali_de_bd_consume_account_title"));
        balanceView = (TextView) rootView.findViewById(getResId("ali_de_bd_consume_account_balance"));
        button1 = (Button) rootView.findViewById(getResId("ali_de_bd_baodian_consume_1"));
        button2 = (Button) rootView.findViewById(getResId("ali_de_bd_baodian_consume_2"));
        button3 = (Button) rootView.findViewById(getResId("ali_de_bd_baodian_consume_3"));

        // The reason text and close button are looked up from this view rather than from rootView,
        // and both start hidden until a show call decides.
        reasonView = (TextView) findViewById(getResId("ali_de_bd_consume_reason"));
        reasonView.setVisibility(GONE);

        closeButton = (Button) findViewById(getResId("ali_de_bd_consume_close"));
        closeButton.setVisibility(GONE);

        button1.setOnFocusChangeListener(new NormalButtonFocusListener(button1, getContext()));
        button2.setOnFocusChangeListener(new NormalButtonFocusListener(button2, getContext()));
        button3.setOnFocusChangeListener(new NormalButtonFocusListener(button3, getContext()));
        // The close button gets the orange focus style, while the three choice buttons share the
        // normal one.
        closeButton.setOnFocusChangeListener(new OrangeButtonFocusListener(closeButton, getContext()));

        buttons.add(button1);
        buttons.add(button2);
        buttons.add(button3);
    }

    /**
     * Title shows itemGroup.totalAmount and balance shows itemGroup.balance, each formatted by
     * AmountFormatter. Then one button is filled per sorted item.
     */
    public final void showConsumeData(final ItemGroup itemGroup) {
        // Each resource string is formatted with the amount from AmountFormatter.formatAmount, and
        // the raw value is then passed to the ConsumeDialogBuilder highlighter. The title
        // highlights totalAmount, and the balance line uses highlightNegative with balance.
        String text = String.format(getStringByName("ali_de_bd_string_consume_account"),
                AmountFormatter.formatAmount(itemGroup.totalAmount));
        titleView.setText(ConsumeDialogBuilder.highlightAmount(text, itemGroup.totalAmount));
        text = String.format(getStringByName("ali_de_bd_string_consume_account_balance"),
                AmountFormatter.formatAmount(itemGroup.balance));
        balanceView.setText(ConsumeDialogBuilder.highlightNegative(text, itemGroup.balance));

        {
            // Appended on every call, so a second call on the same view adds the same views again.
            textViews.add(titleView);
            textViews.add(balanceView);
        }

        List<PayChoiceItem> items = itemGroup.items;

        // With no items, the texts stay set, but no button, reason view, focus, animation or close
        // button is touched.
        if (items == null || items.size() == 0) {
            return;
        }
        int size = items.size();

        // Collections.sort reorders itemGroup.items in place, so the caller's list is sorted too.
        // For example, with two items, button1 and button2 are bound and shown, and button3 is
        // left as it was.
        Collections.sort(items);

        Logger.debug("consume", "designActivity size::" + items.size());

        for (int i = 0; i < size; i++) {
            Button button = buttons.get(i);
            button.setVisibility(VISIBLE);
            focusViews.add(button);
            PayButtonBinder binder = new PayButtonBinder(button,
                    items.get(i));
            binder.bind();
        }

        {
            // The reason text is visible only when the group is not enabled. It is passed as its
            // own list after the text and button lists.
            if (!itemGroup.enabled) {
                reasonView.setVisibility(VISIBLE);
            } else {
                reasonView.setVisibility(GONE);
            }
            ArrayList<View> reasonViews = new ArrayList<View>();
            reasonViews.add(reasonView);
            // Focus goes to the first button, which the loop above has just made visible.
            buttons.get(0).requestFocus();
            startEnterAnimation(accountLayout, textViews, focusViews, reasonViews);
        }

        // The close button appears only when the group is not selected and payOption equals 4. Its
        // click goes to the closeListener callback, and nothing happens when closeListener is null.
        if (!itemGroup.selected && itemGroup.payOption == 4) {
            closeButton.setVisibility(VISIBLE);
            closeButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemGroup.closeListener != null) {
                        itemGroup.closeListener.onAction();
                    }
                }
            });
        } else {
            closeButton.setVisibility(GONE);
        }

    }

    public static void reset() {

    }

    /**
     * Title is highlighted with amount, and subtitle with balance. An empty subtitle hides the
     * balance line and leaves it out of the animation lists.
     */
    public final void showPayResult(OrderGroup orderGroup) {
        Logger.info("consume", "pay: " + orderGroup.amount + "    balance:  " + orderGroup.balance);

        // Unlike showConsumeData, the title and subtitle come already written in orderGroup and
        // are not formatted from resource strings.
        String title = orderGroup.title;
        titleView.setText(ConsumeDialogBuilder.highlightAmount(title, orderGroup.amount));
        textViews.add(titleView);
        String value = orderGroup.subtitle;

        if (TextUtils.isEmpty(value)) {
            balanceView.setVisibility(GONE);
        } else {
            balanceView.setText(ConsumeDialogBuilder.highlightNegative(value, orderGroup.balance));
            textViews.add(balanceView);
        }

        List<PayChoiceItem> items = orderGroup.items;

        if (items == null || items.size() == 0) {
            return;
        }
        int size = items.size();

        // Sorted in place, as in showConsumeData, before item i is bound to button i.
        Collections.sort(items);

        for (int i = 0; i < size; i++) {
            Button button = buttons.get(i);
            button.setVisibility(VISIBLE);
            focusViews.add(button);
            PayButtonBinder binder = new PayButtonBinder(button,
                    items.get(i));
            binder.bind();
        }

        buttons.get(1).requestFocus();

        // No reason list is passed here, so only the texts and buttons join the staggered
        // animation.
        startEnterAnimation(accountLayout, textViews, focusViews);
    }

    /**
     * Lists are added to the sequencer in argument order after delayStep is set, so the argument
     * order is the order the sequencer receives the views in.
     */
    private void startEnterAnimation(LinearLayout child, List<View>... views) {
        if (views == null) {
            return;
        }
        Logger.debug("consume", "startEnterAnimation");
        final AnimationSequencer sequencer = new AnimationSequencer((byte) 0);
        // The end listener removes itself from the sequencer once the animations end, so it logs
        // only once.
        sequencer.endListeners.add(new AnimationSequencer.AnimationEndListener() {

            @Override
            public void onAnimationsEnd() {
                Logger.debug("consume", "onAnimationEnd");
                sequencer.endListeners.remove(this);
            }
        });
        sequencer.delayStep = 200;// 本动画的显示效果，动画延时200ms
        for (int i = 0; i < views.length; i++) {
            sequencer.addViews(views[i]);
        }
        sequencer.startAnimations();// 所有的动画在这里开始

        // The account layout gets its own sequencer with default settings. Its single AnimationSet
        // is offset by delayStep times viewCount, read before the layout is counted. Because the
        // set and view are put straight into the sequencer's lists, viewCount is raised by hand to
        // stay in step with them.
        if (child != null) {
            AnimationSequencer leftSequencer = new AnimationSequencer();
            AnimationSet set = leftSequencer.createAnimationSet(leftSequencer.direction);
            set.setStartOffset(leftSequencer.delayStep * leftSequencer.viewCount);
            leftSequencer.animationSets.add(set);
            leftSequencer.views.add(child);
            leftSequencer.viewCount++;
            leftSequencer.startAnimations();
        }
    }

    private int getResId(String name) {
        return ResourceUtils.getResourceId(getContext(), name, "id");
    }

    /**
     * Resolves a string resource by name through ResourceUtils and reads its text from this view's
     * resources.
     */
    private String getStringByName(String name) {
        return getResources().getString(ResourceUtils.getResourceId(getContext(), name, "string"));
    }

}
