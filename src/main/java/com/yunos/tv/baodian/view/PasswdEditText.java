/*
 * Provides four-cell code entry made of EditText cells inflated from a layout found by name.
 * appendChar and deleteLast keep the content string and the cells in step: the string holds up to
 * four characters, and cell n shows the character that made the length n. Filling the first cell
 * fires the first-digit listener, and filling the fourth passes the whole content to the
 * InputListener. clear resets both the string and the cells.
 */
package com.yunos.tv.baodian.view;

import sylanix.billing.ActionListener;
import sylanix.billing.ResourceUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

public class PasswdEditText extends LinearLayout {

    private Context         context          = null;
    private EditText        digit1, digit2, digit3, digit4;
    private VerificationCodeView.InputListener listener;
    /**
     * Null when nothing has been entered, rather than an empty string.
     */
    private String          content          = null;
    private ActionListener firstDigitListener;

    @SuppressLint("NewApi")
    public PasswdEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews(context);
    }

    public PasswdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The two-argument constructor skips inflation in the layout editor, while the
        // three-argument one always inflates.
        if(isInEditMode() == false){
            initViews(context);
        }
    }
    
    /**
     * 清空输入
     * */
    public final void clear(){
        clearSelection();
        digit1.setText("");
        digit2.setText("");
        digit3.setText("");
        digit4.setText("");
        content = null;
    }

    public final String getContent() {
        return content;
    }

    @SuppressLint("NewApi")
    public final void deleteLast() {
        // Scans from the last cell back, empties the first non-empty one, and trims content to
        // that cell's index. Example: content "123" leaves the fourth cell empty, so the third is
        // cleared and content becomes "12". This relies on the cells matching content.
        String temp = digit4.getText().toString();
        if (temp != null && !temp.isEmpty()) {
            digit4.setText("");
            clearSelection();
            content = content.substring(0, 3);
            return;
        }

        temp = digit3.getText().toString();
        if (temp != null && !temp.isEmpty()) {
            digit3.setText("");
            clearSelection();
            content = content.substring(0, 2);
            return;
        }

        temp = digit2.getText().toString();
        if (temp != null && !temp.isEmpty()) {
            digit2.setText("");
            clearSelection();
            content = content.substring(0, 1);
            return;
        }
        temp = digit1.getText().toString();
        if (temp != null && !temp.isEmpty()) {
            digit1.setText("");
            content = null;
            clearSelection();
            return;
        }

    }

    public final void appendChar(String digit) {
        // Input is ignored once four characters are held.
        if (content != null) {

            if (content.length() >= 4) {
                return;
            }
        }
        if (content == null) {
            Log.d("PasswdEditText", "==contentChars null===");
            content = digit;
        } else {
            Log.d("PasswdEditText", "==contentChars !null===");
            content = content + digit;
        }

        // Example: content "12" plus "7" gives "127", and showDigits(3, "7") fills the third cell
        // and blanks the fourth. Lengths above four, reachable with a multi-character argument,
        // skip the display.
        switch (content.length()) {
        case 1:
        case 2:
        case 3:
        case 4:
            showDigits(content.length(), digit);
            break;
        default:
            break;
        }
    }

    private void initViews(Context context) {
        Log.d("PasswdEditText", "initEditView");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Uses this.context, so the constructors assign it before calling initViews.
        inflater.inflate(ResourceUtils.getResourceId(this.context, "ali_de_bd_passwd_editext", "layout"), this);

        digit1 = (EditText) findViewById(ResourceUtils.getResourceId(this.context, "ali_de_bd_firstET", "id"));
        digit2 = (EditText) findViewById(ResourceUtils.getResourceId(this.context, "ali_de_bd_secondET", "id"));
        digit3 = (EditText) findViewById(ResourceUtils.getResourceId(this.context, "ali_de_bd_thirdET", "id"));
        digit4 = (EditText) findViewById(ResourceUtils.getResourceId(this.context, "ali_de_bd_fourthET", "id"));
        // Index 0 takes the default branch, which starts every cell blank.
        showDigits(0, null);
    }

    private void clearSelection() {
        digit1.setSelected(false);
        digit2.setSelected(false);
        digit3.setSelected(false);
        digit4.setSelected(false);
    }

    /**
     * Each case writes the cell for the given length and blanks every later cell, so the display
     * never shows characters past the current length.
     */
    private void showDigits(int index, String digit) {
        Log.d("PasswdEditText", "=====setSelect()==" + index + "," + digit);
        switch (index) {
        case 1:
            clearSelection();
            digit1.setText(digit);
            if (firstDigitListener != null) {
                firstDigitListener.onAction();
            }
            digit2.setText("");
            digit3.setText("");
            digit4.setText("");
            break;
        case 2:
            clearSelection();
            digit2.setText(digit);
            digit3.setText("");
            digit4.setText("");
            break;
        case 3:
            clearSelection();
            digit3.setText(digit);
            digit4.setText("");
            break;
        case 4:
            Log.d("PasswdEditText", "IME============setSelection index=4");
            clearSelection();
            digit4.setText(digit);
            digit4.setSelected(false);
            digit4.invalidate();
            // The listener receives the full four-character content once the last cell is filled.
            if (listener != null) {
                listener.onInput(content);
            }
            break;
        default:
            clearSelection();
            digit1.setText("");
            digit2.setText("");
            digit3.setText("");
            digit4.setText("");
            break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the cells are emptied on detach, so content keeps its value and getContent still
        // returns it.
        digit1.setText(null);
        digit2.setText(null);
        digit3.setText(null);
        digit4.setText(null);
        super.onDetachedFromWindow();
    }

    /**
     * 输入已满完成处理
     * */
    public final void setListener(VerificationCodeView.InputListener listener) {
        this.listener = listener;
    }

    /**
     * Called each time the first cell is filled, including after a full delete and fresh input.
     */
    public final void setFirstDigitListener(ActionListener firstDigitListener) {
        this.firstDigitListener = firstDigitListener;
    }

}
