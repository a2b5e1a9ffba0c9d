/*
 * Shows a small dialog panel with a title, a balance line and a confirm button, all looked up by
 * resource name once the layout is inflated. Clicking the confirm button hides the inner
 * container. setDialogTexts must be called after inflation. It fills each non-empty text and hides
 * each view whose text is empty.
 */
package com.yunos.tv.baodian.view;

import sylanix.billing.AmountFormatter;
import sylanix.billing.NormalButtonFocusListener;
import sylanix.billing.ResourceUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BdPayCommonDialogView extends FrameLayout {

    private LinearLayout accountLayout;
    private TextView     titleView;
    private TextView     balanceView;
    private Button       confirmButton;
    private View rootView;

    public BdPayCommonDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The later lookups are scoped to the container with this resource name, so the inflated
        // layout must contain it.
        rootView = findViewById(ResourceUtils.getResourceId(getContext(), "ali_de_bd_common_dialog", "id"));
        accountLayout = (LinearLayout) rootView.findViewById(getResId("ali_de_bd_consume_account_ll"));
        titleView = (TextView) rootView.findViewById(getResId("ali_de_bd_consume_account_title"));
        balanceView = (TextView) rootView.findViewById(getResId("ali_de_bd_consume_account_balance"));
        confirmButton = (Button) rootView.findViewById(getResId("ali_de_bd_baodian_consume_1"));
        // The click hides only the inner container; this FrameLayout itself keeps its visibility.
        confirmButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 关闭自己
                rootView.setVisibility(View.GONE);
            }
        });

        confirmButton.setOnFocusChangeListener(new NormalButtonFocusListener(confirmButton, getContext()));
    }

    public final void setDialogTexts(String title, String balance, String btnConfirm) {
        // Each value is tested with AmountFormatter.isEmpty, and an empty one hides its view
        // instead of setting text. No path here makes a view visible again, so a view hidden by
        // one call stays hidden after a later call that has text.
        if (!AmountFormatter.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!AmountFormatter.isEmpty(balance)) {
            balanceView.setText(balance);
        } else {
            balanceView.setVisibility(View.GONE);
        }

        if (!AmountFormatter.isEmpty(btnConfirm)) {
            confirmButton.setText(btnConfirm);
            // Focus is requested only when the button has a label and so stays visible.
            confirmButton.requestFocus();
        } else {
            confirmButton.setVisibility(View.GONE);
        }
    }


    /**
     * Resolves a view id from its name in the "id" resources through ResourceUtils.
     */
    private int getResId(String name) {
        return ResourceUtils.getResourceId(getContext(), name, "id");
    }


}
