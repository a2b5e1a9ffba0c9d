/*
 * Stand-in for the child-lock app's ValidateLockActivity: type 1 checks the lock password before a
 * payment (broadcast resultType 100 right, 101 wrong or backed out), type 3 sets a new lock
 * password (200 set, 201 backed out). It answers with the CHILDLOCK_ACTION broadcast and finishes.
 */
package com.yunos.tv.childlock.activity;

import android.app.Activity;
import android.content.Intent;

import com.yunos.tv.childlock.ChildlockProvider;

public final class ValidateLockActivity extends Activity {
    public static final String CHILDLOCK_ACTION = "com.yunos.tv.childlock.broadcast.CHILDLOCK_ACTION";

    /** The parent types a password and confirms. */
    public void enter(String password) {
        if (getIntent().getIntExtra("type", 0) == 3) {
            ChildlockProvider.password = password;
            answer(200);
        } else {
            answer(password.equals(ChildlockProvider.password) ? 100 : 101);
        }
    }

    @Override
    public void onBackPressed() {
        answer(getIntent().getIntExtra("type", 0) == 3 ? 201 : 101);
    }

    private void answer(int resultType) {
        sendBroadcast(new Intent(CHILDLOCK_ACTION).putExtra("resultType", resultType));
        finish();
    }
}
