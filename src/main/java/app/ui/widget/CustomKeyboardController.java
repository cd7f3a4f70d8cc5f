/*
 * Replaces the system soft keyboard for one EditText with a KeyboardView in the layout that has a
 * number and a letter layout. The constructor suppresses the system keyboard and looks up
 * keyboard_layout and keyboard_view, which the activity must already hold. It also installs a
 * touch listener that shows the custom keyboard reset to numbers. keyActionListener edits text at
 * the cursor and switches layouts through the shared isLetterMode flag.
 */
package app.ui.widget;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import app.util3.StringUtils;

import com.talrevel.trade.R;

import java.lang.reflect.Method;

public class CustomKeyboardController {
    public Activity activity;
    public EditText editText;


    /**
     * True while the letter layout is shown; the mode-change key flips it and resetKeyboard clears
     * it.
     */
    public boolean isLetterMode = false;
    //数字键盘
    public Keyboard numberKeyboard;
    public Keyboard letterKeyboard;
    public KeyboardView keyboardView;
    public View keyboardLayout;

    public CustomKeyboardController(Activity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
        // On API 10 and below the input type is set to none instead, which keeps the system
        // keyboard from opening for the field.
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            //保持EditText获取焦点，隐藏系统键盘
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED
            );
            // setShowSoftInputOnFocus is looked up by name; if the lookup or call fails, the error
            // is only printed and the window flag above is the only suppression left.
            try {
                Method setShowSoftInputOnTouch = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnTouch.setAccessible(true);
                setShowSoftInputOnTouch.invoke(this.editText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Fires for every touch event, so one tap posts several resets 300 ms later; returning
        // false lets the EditText still take focus and place the cursor.
        this.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                StringUtils.hideSoftInput(activity, editText);
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetKeyboard();
                    }
                }, 300);
                return false;
            }
        });

        numberKeyboard = new Keyboard(activity, R.xml.keyboard_stock_numbers);
        letterKeyboard = new Keyboard(activity, R.xml.keyboard_stock_letters);
        keyboardLayout = activity.findViewById(R.id.keyboard_layout);
        keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        keyboardView.setKeyboard(numberKeyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(true);
        keyboardView.setOnKeyboardActionListener(keyActionListener);

    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    public KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_CANCEL) {// 取消
                hideKeyboard();
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {// 回退
                // Deletes the one character before the cursor; at position 0 nothing happens, and
                // with a selection only the character before its start is removed.
                if (editable != null && editable.length() > 0) {
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                }
            } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
                // Toggles between the two layouts and keeps isLetterMode matching the one shown.
                if (isLetterMode) {
                    isLetterMode = false;
                    keyboardView.setKeyboard(numberKeyboard);
                } else {
                    isLetterMode = true;
                    keyboardView.setKeyboard(letterKeyboard);
                }
            } else if (primaryCode == 4896) {// 清除
                editText.setText("");
            } else if (primaryCode == 57600) {
                editable.insert(start, "600");
            } else if (primaryCode == 57000) {
                editable.insert(start, "000");
            } else if (primaryCode == 57002) {
                editable.insert(start, "002");
            } else if (primaryCode == 57300) {
                editable.insert(start, "300");
            } else if (primaryCode == 10000) {// 完成
                hideKeyboard();
                // Done hides the custom keyboard first, then hands the field to
                // StringUtils.finishInput.
                StringUtils.finishInput(activity, editText);
            } else {
                // Any other code is inserted as that UTF-16 character; e.g. code 49 inserts 1.
                editable.insert(start, Character.toString((char) primaryCode));
            }
        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeUp() {

        }
    };


    /**
     * Always returns to the number layout, re-registers the shared listener, and makes the
     * container visible if it was GONE or INVISIBLE.
     */
    public void resetKeyboard() {
        isLetterMode = false;
        keyboardView.setOnKeyboardActionListener(keyActionListener);
        keyboardView.setKeyboard(numberKeyboard);
        int visibility = keyboardLayout.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardLayout.setVisibility(View.VISIBLE);// 显示键盘
        }
    }

    /**
     * Uses GONE so the container stops taking layout space.
     */
    public void hideKeyboard() {
        if (keyboardLayout.getVisibility() == View.VISIBLE) {
            keyboardLayout.setVisibility(View.GONE);
        }
    }

}
