/*
 * Shows a non-cancelable loading dialog inside its own activity so that code holding only the
 * application context can display and hide it. displayLoading sets a static flag and starts the
 * activity in a new task with the text. hideLoading clears the flag and sends a dismiss broadcast,
 * which the live instance's receiver turns into dismiss and finish. Because of the static flag, a
 * hide that comes before the activity resumes still takes effect: onResume finishes instead of
 * showing. onCreate sets no layout and calls readIntent and bindListeners directly.
 */
package com.yunos.tv.baodian.common;

import sylanix.billing.LoadingDialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.yunos.mc.config.AppConfig;

public class LoadingActivity extends BaseActivity {
    /**
     * Shared by all instances; true from displayLoading until hideLoading.
     */
    private static boolean loadingVisible = false;
    private String loadingText = "";
    private LoadingDialog dialog = null;
    private BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if ("com.yunos.tv.childlock.broadcast.DISMISS_LOADING_DIALOG_BROADCAST".equals(intent.getAction())) {
                dismissActivity(LoadingActivity.this);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        bindListeners();
    }

    public static void displayLoading(String text) {
        // Empty or null text starts nothing and leaves the visible flag as it was.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        loadingVisible = true;
        Context context = AppConfig.getContext();
        Intent intent = new Intent(context, LoadingActivity.class);
        intent.putExtra("ali_de_string_ex_load_text", text);
        // Required because the application context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void hideLoading() {
        loadingVisible = false;
        AppConfig.getContext().sendBroadcast(new Intent("com.yunos.tv.childlock.broadcast.DISMISS_LOADING_DIALOG_BROADCAST"));
    }

    @Override
    protected void onResume() {
        // Finishes when hiding was already requested or no text arrived. Later resumes do not
        // rebuild a dialog that is already shown.
        if (!loadingVisible || TextUtils.isEmpty(loadingText)) {
            dismissAndFinish();
        } else if (dialog == null) {
            dialog = showLoading(this, loadingText);
            dialog.setCancelable(false);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; it is caught so that destroy completes.
            unregisterReceiver(dismissReceiver);
        } catch (Exception err) {
            err.printStackTrace();
        }
        super.onDestroy();
    }

    private void dismissAndFinish() {
        dismissLoading();
        finish();
    }

    public static void dismissActivity(LoadingActivity activity) {
        activity.dismissAndFinish();
    }

    @Override
    public final void bindViews() {
    }

    @Override
    public final void bindListeners() {
        IntentFilter dismissFilter = new IntentFilter();
        dismissFilter.addAction("com.yunos.tv.childlock.broadcast.DISMISS_LOADING_DIALOG_BROADCAST");
        registerReceiver(dismissReceiver, dismissFilter);
    }

    @Override
    public final void loadData() {

    }

    /**
     * A repeated displayLoading that reaches this instance updates loadingText, but a dialog
     * already shown keeps its old text.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntent();
    }

    @Override
    public final void readIntent() {
        readLoadText(getIntent());
    }

    private void readLoadText(Intent intent) {
        loadingText = intent.getStringExtra("ali_de_string_ex_load_text");
    }

}
