/*
 * Base for the billing pages. initLayout inflates a layout named by string and then runs the setup
 * hooks in a fixed order: readIntent, bindViews, bindListeners, loadData. The class holds at most
 * one loading dialog at a time.
 */
package com.yunos.tv.baodian.common;

import sylanix.billing.LoadingDialog;
import sylanix.billing.ResourceUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {
    protected boolean showDialogs = true;
    private LoadingDialog loadingDialog;

    public abstract void bindViews();

    public abstract void bindListeners();

    public abstract void loadData();

    public abstract void readIntent();

    /**
     * Calls Activity.onCreate itself, so subclasses call this in place of super.onCreate. The
     * intent is read before views and data so that they can use it.
     */
    protected final void initLayout(String layoutID, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId(this, layoutID, "layout"));
        readIntent();
        bindViews();
        bindListeners();
        loadData();
    }

    /**
     * Returns null when showDialogs is false, because dismissLoading has just cleared the field.
     */
    protected final LoadingDialog showLoading(Context context, String text) {
        dismissLoading();
        if (showDialogs) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context, text);
            }
            loadingDialog.show();
        }
        return loadingDialog;
    }

    public final void dismissLoading() {
        // A dialog the user cancelled is dropped too, so showLoading builds one with the new text.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public final String getStringResource(String id) {
        return getResources().getString(ResourceUtils.getResourceId(this, id, "string"));
    }

}
