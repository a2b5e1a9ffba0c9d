/*
 * Provides the on-screen numeric keypad and code field for entering a verification code of at most
 * four digits. onFinishInflate finds the child views and fills the grid with twelve keys, and the
 * grid's click listener maps each key to an append, delete or clear on PasswdEditText. Input
 * reported by PasswdEditText goes through inputListener to the callback given to setCallback, so
 * onFinishInflate must run before setCallback. The title text and colour change when the first
 * digit is typed or an error is shown. ResendCountdown rewrites the subtitle each second for 60
 * seconds.
 */
package com.yunos.tv.baodian.view;

import sylanix.billing.ActionListener;
import sylanix.billing.CommonConfigPrefs;
import sylanix.billing.KeypadAdapter;
import sylanix.billing.ResourceUtils;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class VerificationCodeView extends FrameLayout {
    private View rootView;
    private TextView titleView;
    private TextView subtitleView;
    private PasswdEditText passwdEditText;
    private KeyGridView keyGridView;
    private KeypadAdapter keyAdapter;
    private Context hostContext;
    /**
     * Null when no countdown is running; ResendCountdown.onFinish sets it back to null so
     * startResendCountdown can start a new one.
     */
    private ResendCountdown resendTimer;
    private InputListener callback;
    /**
     * Registered on passwdEditText only by setCallback, which stores callback first, so the
     * forwarded call reaches the listener given there.
     */
    private InputListener inputListener = new InputListener() {
        @Override
        public final void onInput(String input) {
            callback.onInput(input);
        }
    };
    /**
     * Registered in onFinishInflate; sets the same text and focus colour as showAuthorizeHint,
     * replacing any red text left by showErrorMessage.
     */
    private ActionListener firstDigitListener = new ActionListener() {
        @Override
        public final void onAction() {
            titleView.setText("输入短信验证码 授权开通并支付");
            titleView.setTextColor(getResources().getColor(ResourceUtils.getResourceId(hostContext, "ali_de_bd_pay_btn_txt_color_focus", "color")));
        }
    };
    /**
     * Positions with a null item are ignored; otherwise focus returns to the grid and the key's
     * label alone chooses the action.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object item = parent.getItemAtPosition(position);
            if (item == null) {
                return;
            }
            keyGridView.requestFocus();
            KeyItem keyItem = (KeyItem) item;
            // The label must equal the "delete" and "clear" string resources. Those keys get their
            // labels from ResourceUtils.getString with the same names, so both lookups have to
            // give equal text, or these keys are treated as digits.
            if (keyItem.label.equals(getStringByName("delete"))) {
                deleteDigit();
            } else if (keyItem.label.equals(getStringByName("clear"))) {
                clearDigits();
            } else if (keyItem.label.length() > 0) {
                String content;
                // the code has at most four digits
                if ((content = passwdEditText.getContent()) != null
                        && content.length() >= 4) {
                    return;
                }
                addDigit(keyItem.label);
            }
        }
    };
    /**
     * Copies the grid's selection state onto the key view, skipping a null view or a grid that has
     * no children yet.
     */
    private KeyGridView.SelectionListener focusListener = new KeyGridView.SelectionListener() {
        @Override
        public final void onSelectionChanged(View keyView, boolean selected, View keyGrid) {
            // Assumes the grid passed in is an AdapterView; any other view would throw
            // ClassCastException here.
            AdapterView adapterView = (AdapterView) keyGrid;
            if (keyView != null && adapterView.getChildCount() != 0) {
                keyView.setSelected(selected);
            }
        }
    };

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.hostContext = context;
    }

    /**
     * passwdEditText is only assigned in onFinishInflate, so calling this before inflation ends
     * throws NullPointerException.
     */
    public final void setCallback(InputListener listener) {
        this.callback = listener;
        this.passwdEditText.setListener(this.inputListener);
    }

    public final void showAuthorizeHint() {
        this.titleView.setText("输入短信验证码 授权开通并支付");
        this.titleView.setTextColor(getResources().getColor(
                ResourceUtils.getResourceId(hostContext, "ali_de_bd_pay_btn_txt_color_focus", "color")));
    }

    /**
     * Calls made while a countdown is running are ignored and leave the time stored in
     * CommonConfigPrefs unchanged; only a fresh start records the current time.
     */
    public final void startResendCountdown() {
        if (this.resendTimer == null) {
            this.resendTimer = new ResendCountdown();
            this.resendTimer.start();
            CommonConfigPrefs.getInstance(getContext()).setCanShowVerificationCode(System.currentTimeMillis());
        }
    }

    /**
     * Types 0 and 1 each show their own message in red; any other type leaves the title as it is.
     */
    public final void showErrorMessage(int errorType) {
        switch (errorType) {
            case 0:
                titleView.setText("验证码错误，请重新输入");
                titleView.setTextColor(getResources().getColor(
                        ResourceUtils.getResourceId(hostContext, "ali_de_bd_red", "color")));
                return;
            case 1:
                titleView.setText("验证码已过期，请返回重新获取");
                titleView.setTextColor(getResources().getColor(
                        ResourceUtils.getResourceId(hostContext, "ali_de_bd_red", "color")));
                break;
            default:
                break;
        }
    }

    public final PasswdEditText getPasswdEditText() {
        return passwdEditText;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every later lookup goes through this view, so the layout must contain the
        // "verification_code" id or the next line throws NullPointerException.
        rootView = findViewById(ResourceUtils.getResourceId(getContext(), "verification_code", "id"));
        titleView = (TextView) rootView.findViewById(ResourceUtils.getResourceId(hostContext, "ali_de_bd_title_tv", "id"));
        subtitleView = (TextView) rootView.findViewById(ResourceUtils.getResourceId(hostContext, "ali_de_bd_et_key_subtitle2", "id"));
        passwdEditText = (PasswdEditText) rootView.findViewById(ResourceUtils.getResourceId(hostContext, "ali_de_bd_et_key", "id"));
        passwdEditText.setFirstDigitListener(this.firstDigitListener);
        keyGridView = (KeyGridView) rootView.findViewById(ResourceUtils.getResourceId(hostContext, "ali_de_bd_ime_grid", "id"));
        keyAdapter = new KeypadAdapter(this.hostContext);
        keyGridView.setAdapter(keyAdapter);
        // numeric keypad: 1-9, clear, 0, delete
        ArrayList items = new ArrayList(12);
        items.add(new KeyItem("1"));
        items.add(new KeyItem("2"));
        items.add(new KeyItem("3"));
        items.add(new KeyItem("4"));
        items.add(new KeyItem("5"));
        items.add(new KeyItem("6"));
        items.add(new KeyItem("7"));
        items.add(new KeyItem("8"));
        items.add(new KeyItem("9"));
        // The clear and delete keys also carry a drawable id; the digit keys keep iconId at 0.
        items.add(new KeyItem(ResourceUtils.getString(this.hostContext, "clear"), ResourceUtils.getResourceId(this.hostContext, "keyboard_clear", "drawable")));
        items.add(new KeyItem("0"));
        items.add(new KeyItem(ResourceUtils.getString(this.hostContext, "delete"), ResourceUtils.getResourceId(this.hostContext, "keyboard_delete", "drawable")));
        // The list is assigned directly, so notifyDataSetChanged is needed for the grid to show
        // the new keys.
        keyAdapter.items = items;
        keyAdapter.notifyDataSetChanged();
        keyGridView.setSelectionListener(this.focusListener);
        keyGridView.setOnItemClickListener(this.itemClickListener);
        // Position 4 in the list above holds the "5" key, which starts out selected.
        keyGridView.setSelection(4);
    }

    public final void deleteDigit() {
        passwdEditText.deleteLast();
    }

    public final void addDigit(String digit) {
        passwdEditText.appendChar(digit);
    }

    public final void clearDigits() {
        passwdEditText.clear();
    }

    /**
     * Maps the name to a string resource id through ResourceUtils and reads that string from this
     * view's resources.
     */
    public final String getStringByName(String name) {
        return getResources().getString(ResourceUtils.getResourceId(getContext(), name, "string"));
    }

    // 60 second countdown, ticking every second, before a new code may be requested
    final class ResendCountdown
            extends CountDownTimer {
        public ResendCountdown() {
            // 60000 ms in total, with one tick every 1000 ms.
            super(60000L, 1000L);
        }

        public final void onFinish() {
            subtitleView.setText("可“返回”支付页重新获取短信验证码");
            resendTimer = null;
        }

        public final void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 59500 ms left shows as 59.
            subtitleView.setText(millisUntilFinished / 1000L + "秒后可返回支付页重新获取短信验证码");
        }
    }

    /**
     * The label is both the digit appended to the code and the text compared against the clear and
     * delete strings.
     */
    public final class KeyItem {
        public String label = null;
        public int iconId;

        public KeyItem(String label) {
            this.label = label;
        }

        public KeyItem(String label, int iconId) {
            this.label = label;
            this.iconId = iconId;
        }
    }

    public interface InputListener {
        void onInput(String input);
    }
}
