/*
 * Shows one AlertDialog chosen by the intent's display_state extra and reports the player's choice
 * back to FrameworkInstallerService; the is_update extra picks update or install wording. Install,
 * Cancel, and cancelling either the prompt or the progress dialog each bind the service once to
 * call install or userCancelled. After such a choice the activity stays open until the service's
 * "finish" broadcast arrives. On the cannot-continue notice, OK finishes it directly without
 * telling the service anything.
 */
package com.tallavik.store.sdk.internal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.tallavik.store.sdk.internal.resources.ResourceBundle;
import com.tallavik.store.sdk.internal.resources.Resources.Id;

/**
 * The dialogs of FrameworkInstallerService: with display_state 1 the prompt to install or update the
 * framework, then the progress while it installs; with display_state 4 the notice that the game
 * cannot continue. The service's "finish" broadcast closes it.
 */
public class FrameworkInstallerActivity extends Activity {
    /**
     * Registered for the bare "finish" action from onCreate until onDestroy; any such broadcast
     * closes the activity whatever dialog is showing.
     */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Shared by the prompt and the progress dialog, so backing out of either reports a cancel to
     * the service just like the Cancel button.
     */
    private final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            callService(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(finishReceiver, new IntentFilter("finish"));
        final ResourceBundle strings = ResourceBundle.getBundle(null);
        boolean isUpdate = getIntent().getBooleanExtra("is_update", false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Any display_state other than 4 shows the install prompt, including a missing extra,
        // which defaults to 1.
        if (getIntent().getIntExtra("display_state", 1) == 4) {
            // Not cancellable and never calls the service: this notice only ends the activity.
            builder.setCancelable(false)
                    .setTitle(strings.getString(Id.framework_install_failed_prompt_title))
                    .setMessage(strings.getString(isUpdate ? Id.update_required_cannot_continue_message
                            : Id.install_required_cannot_continue_message))
                    .setPositiveButton(strings.getString(Id.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
        } else {
            builder.setOnCancelListener(cancelListener)
                    .setTitle(strings.getString(Id.framework_install_prompt_title))
                    .setMessage(strings.getString(isUpdate ? Id.framework_update_required_message
                            : Id.framework_install_required_message))
                    .setPositiveButton(strings.getString(Id.install), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Indeterminate and cancellable; cancelling it while the install runs
                            // sends userCancelled through cancelListener.
                            ProgressDialog.show(FrameworkInstallerActivity.this,
                                    strings.getString(Id.framework_installing_progress_title),
                                    strings.getString(Id.framework_installing_progress_message), true, true,
                                    cancelListener);
                            // The progress dialog is not dismissed here; it stays until the
                            // service's finish broadcast ends the activity.
                            callService(true);
                        }
                    })
                    .setNegativeButton(strings.getString(Id.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callService(false);
                        }
                    });
        }
        builder.show();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    /** Asks the service to install, or tells it the player cancelled. */
    private void callService(final boolean install) {
        // Each call makes a new binding that unbinds itself after its single request, whether the
        // call succeeded or threw.
        bindService(new Intent(this, FrameworkInstallerService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                try {
                    IFrameworkInstallerService service = IFrameworkInstallerService.Stub.asInterface(binder);
                    if (install) {
                        service.install();
                    } else {
                        service.userCancelled();
                    }
                } catch (RemoteException e) {
                    // A failed call is only logged; the player gets no new dialog and the service
                    // hears nothing.
                    Log.e("FrameworkInstallerActivity", "Unable to reach the installer service", e);
                }
                unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }
}
