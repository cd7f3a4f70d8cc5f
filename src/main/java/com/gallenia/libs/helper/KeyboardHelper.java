/*
 * Drives an on-screen KeyboardView that replaces the system input method for one EditText at a
 * time. The show methods load a Keyboard for a layout resource, caching it per resource id and
 * sizing it to the given or screen dimensions. They also suppress the system soft input, make the
 * view visible and then pad and scroll the registered container so the edit box stays above the
 * keyboard. Key presses reach the private action listener, which first offers them to an
 * OnKeyDownListener and then edits the current EditText directly or reports done, mode change and
 * shift to an OnKeyActionListener. The current EditText and keyboard are shared state set by the
 * show calls, so key handling expects a show call to have come first.
 */
package com.gallenia.libs.helper;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.widget.scroll.IScrollAdapter;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyboardHelper {

    /** 缓存已经创建好的键盘列表 */
    private Map<Integer, Keyboard> mMapKeyboards = new HashMap<Integer, Keyboard>();

    /** 虚拟键盘视图 */
    private KeyboardView mKeyboardView = null;

    /** 上下文句柄 */
    private Context mContext = null;

    /** 编辑框 */
    private EditText mEditInput = null;

    /** 按键事件监听 */
    private OnKeyActionListener mKeyActionListener = null;

    /** 按键事件拦截 */
    private OnKeyDownListener mKeyDownListener = null;

    /**
     * Resource id of the last layout passed to initKeyboard; it stays 0 until the first show and
     * is what getKeyboardXml returns.
     */
    private int mKeyboardResId = 0;

    /** 当前键盘对象 */
    private Keyboard mCurrKeyboard = null;

    /** 键盘宽度 */
    private int mKeyboardWidth = -1;

    /** 键盘高度 */
    private int mKeyboardHeight = -1;

    /** 滚动区域 */
    private IScrollAdapter mScrollAdapter = null;

    /**
     * Passing -1 for both sizes makes initKeyboard fall back to the screen's pixel width and
     * height.
     */
    public KeyboardHelper(Context context, KeyboardView keyboardView) {
        this(context, keyboardView, -1, -1);
    }

    /**
     * The action listener field is initialised before this body runs, so it is non-null when
     * attached here. The view starts GONE, so isShowing is false until a show call. A size of -1
     * or less means screen size, while 0 or more is used exactly as given.
     */
    public KeyboardHelper(Context context, KeyboardView keyboardView, int width, int height) {
        mKeyboardWidth = width;
        mKeyboardHeight = height;

        mContext = context;
        mKeyboardView = keyboardView;
        mKeyboardView.setEnabled(true);
        mKeyboardView.setVisibility(View.GONE);
        mKeyboardView.setOnKeyboardActionListener(mKeyboardActionListener);
    }

    /**
     * Shared setup for the showKeyboard overloads. It loads mCurrKeyboard but does not attach it,
     * so callers must call setKeyboard afterwards.
     */
    private void initKeyboard(EditText edit, int keyboardRes) {
        mKeyboardResId = keyboardRes;
        
        // 关闭屏幕键盘
        try {
            // The cast requires an Activity context. Any failure in this block, including a null
            // edit passed to invoke, is logged and the rest of the setup still runs.
            Activity activity = (Activity) mContext;
            activity.getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            // Turns off the system input method popping up when the edit box gains focus;
            // getMethod finds only public methods, so a failed lookup ends in the catch below.
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus",
                    new Class[] { boolean.class });
            method.setAccessible(true);
            method.invoke(edit, false);
        } catch (Exception e) {
            Tracer.printStackTrace(e);
        }

        if (edit != null) {
            mEditInput = edit;
            mEditInput.requestFocus();
            // Puts the cursor after the existing text; for example, text "1234" puts it at index
            // 4.
            mEditInput.setSelection(mEditInput.getText().toString().length());
        }

        // 保存创建好的键盘
        if (mMapKeyboards.containsKey(keyboardRes)) {
            mCurrKeyboard = mMapKeyboards.get(keyboardRes);
        } else {
            DisplayMetrics mScreenDp = mContext.getResources().getDisplayMetrics();
            int screenWidth = mScreenDp.widthPixels;
            // Example: with no explicit size on a 1080 by 1920 screen, the keyboard is created
            // 1080 wide and 1920 high.
            int keyboardWidth = mKeyboardWidth > -1 ? mKeyboardWidth : screenWidth;
            int screenHeight = mScreenDp.heightPixels;
            int keyboardHeight = mKeyboardHeight > -1 ? mKeyboardHeight : screenHeight;

            mCurrKeyboard = new Keyboard(mContext, keyboardRes, 0, keyboardWidth, keyboardHeight);
            mMapKeyboards.put(keyboardRes, mCurrKeyboard);
        }

        // 显示键盘
        mKeyboardView.setVisibility(View.VISIBLE);
        // Posting runs the scroll adjustment on a later turn of the view's message queue, after
        // the visibility change, so the positions it reads belong to the shown keyboard.
        mKeyboardView.post(new Runnable() {

            @Override
            public void run() {
                makeInputAreaVisiable();
            }
        });
    }

    public void setPreviewEnabled(boolean enable) {
        mKeyboardView.setPreviewEnabled(enable);
    }

    /**
     * Closes the system input method first, then loads and attaches the layout without changing
     * its shift state.
     */
    public void showKeyboard(EditText edit, int keyboardRes) {
        hideSystemKeyboard(edit);
        initKeyboard(edit, keyboardRes);
        mKeyboardView.setKeyboard(mCurrKeyboard);
    }

    public void showSystemKeyboard(EditText edit) {
        showSystemKeyboard(edit, false);
    }

    /**
     * Hides the custom keyboard and focuses edit; with a null edit, the EditText already stored is
     * the one that gets the system keyboard. With isDelay the request waits 500 ms and reads
     * mEditInput only when it runs, so a later change of edit box redirects it.
     */
    public void showSystemKeyboard(EditText edit, boolean isDelay) {
        hideKeyboard();

        if (edit != null) {
            mEditInput = edit;
            mEditInput.requestFocus();
            mEditInput.setSelection(mEditInput.getText().toString().length());
        }

        if (isDelay) {
            mKeyboardView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) mContext
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(mEditInput, 0);
                }
            }, 500);
        } else {
            // 显示屏幕键盘
            InputMethodManager inputMethodManager = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(mEditInput, 0);
        }

    }

    /**
     * A null edit is ignored; otherwise the system input method is closed for edit's window.
     */
    public void hideSystemKeyboard(EditText edit) {
        if (edit == null) {
            return;
        }

        // 隐藏屏幕键盘
        InputMethodManager inputMethodManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    /**
     * Unlike the two-argument form, this does not close the system input first, and it forces the
     * letter case. shiftKeys runs only when the requested case differs from the current shift
     * state, because repeating the same state would move every letter code by 32 a second time.
     */
    public void showKeyboard(EditText edit, int keyboardRes, boolean isUpper) {
        initKeyboard(edit, keyboardRes);

        // 切换大小写字母
        if ((isUpper && !isShifted()) || (!isUpper && isShifted())) {
            shiftKeys(isUpper);
        }

        mKeyboardView.setKeyboard(mCurrKeyboard);
    }

    /**
     * 获得当前键盘的配置id
     * 
     * @return
     */
    public int getKeyboardXml() {
        return mKeyboardResId;
    }

    /**
     * 获取虚拟键盘视图句柄
     * 
     * @return
     */
    public KeyboardView getKeyboardView() {
        return mKeyboardView;
    }

    /**
     * 隐藏虚拟键盘
     */
    public void hideKeyboard() {
        // Acts only while visible, and then removes the bottom padding that makeInputAreaVisiable
        // added to the container.
        if (mKeyboardView.getVisibility() == View.VISIBLE) {
            mKeyboardView.setVisibility(View.GONE);

            // The adapter is treated as a view only when it is one; any other IScrollAdapter is
            // left untouched.
            if (mScrollAdapter instanceof ScrollView) {
                ((ScrollView) mScrollAdapter).setPadding(0, 0, 0, 0);
            } else if (mScrollAdapter instanceof ViewGroup) {
                ((ViewGroup) mScrollAdapter).setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * 判断键盘是否显示
     * 
     * @return
     */
    public boolean isShowing() {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置按键事件拦截
     * 
     * @param listener
     */
    public void setOnKeyDownListener(OnKeyDownListener listener) {
        mKeyDownListener = listener;
    }

    /**
     * 设置按键事件监听
     * 
     * @param listener
     */
    public void setOnKeyActionListener(OnKeyActionListener listener) {
        mKeyActionListener = listener;
    }

    /**
     * 返回当前编辑框对象
     * 
     * @return
     */
    public EditText getEditText() {
        return mEditInput;
    }

    private KeyboardView.OnKeyboardActionListener mKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {

        // The intercept listener sees every key first, together with the current edit box;
        // returning true skips all the built-in handling below.
        public void onKey(int primaryCode, int[] keyCodes) {
            if (mKeyDownListener != null) {
                if (mKeyDownListener.onKeyDown(mEditInput, primaryCode)) {
                    return;
                }
            }

            if (primaryCode == Keyboard.KEYCODE_DONE) {
                if (mKeyActionListener != null) {
                    mKeyActionListener.onDone();
                }
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                hideKeyboard();
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // Deletes the one character before the cursor start. Nothing happens on empty text
                // or at position 0, and with a selection only the character before its start is
                // removed.
                Editable editable = mEditInput.getText();
                int start = mEditInput.getSelectionStart();
                if (editable != null && editable.length() > 0) {
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                }
            } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                // Toggles the case, then sets the keyboard again so the view picks up the
                // rewritten labels before the listener is told.
                boolean isShifted = isShifted();
                shiftKeys(!isShifted);

                mKeyboardView.setKeyboard(mCurrKeyboard);

                if (mKeyActionListener != null) {
                    mKeyActionListener.onShift();
                }
            } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
                if (mKeyActionListener != null) {
                    mKeyActionListener.onChange();
                }
            } else if (primaryCode == 57419) { // go left
                // Moves the cursor one place left and stops at 0; a selection collapses to a
                // single point.
                int index = mEditInput.getSelectionStart();
                if (index > 0) {
                    mEditInput.setSelection(index - 1);
                }
            } else if (primaryCode == 57421) { // go right
                int index = mEditInput.getSelectionStart();
                // Stops at the text length, so the cursor never passes the end.
                if (index < mEditInput.length()) {
                    mEditInput.setSelection(index + 1);
                }
            } else if (primaryCode == 10000) { // 使用系统键盘
                // Switches the current edit box to the system input method right away.
                showSystemKeyboard(mEditInput);
            }
            // 快捷输入数字前缀
            else if (primaryCode == 57600) {
                // These preset keys append fixed digit strings at the end of the text, whatever
                // the cursor position.
                mEditInput.append("600");
            } else if (primaryCode == 57601) {
                mEditInput.append("601");
            } else if (primaryCode == 57000) {
                mEditInput.append("000");
            } else if (primaryCode == 57002) {
                mEditInput.append("002");
            } else if (primaryCode == 57300) {
                mEditInput.append("300");
            } else if (primaryCode == 57603) {
                mEditInput.append("603");
            } else if (primaryCode == 57020) {
                mEditInput.append("02");
            } else if (primaryCode == 57030) {
                mEditInput.append("03");
            } else if (primaryCode == 57040) {
                mEditInput.append("04");
            } else if (primaryCode == 20000) {
                // Clears the whole text.
                mEditInput.setText("");
            } else {
                // 录入按键对应的字符
                Editable editable = mEditInput.getText();
                // Any other code is taken as a character code, cast to one char and inserted at
                // the cursor; for example, code 97 inserts "a".
                int start = mEditInput.getSelectionStart();
                editable.insert(start, Character.toString((char) primaryCode));
            }
        }

        // Text keys, swipes, press and release are ignored, so onKey alone changes the input.
        public void onText(CharSequence text) {
        }

        public void swipeUp() {
        }

        public void swipeRight() {
        }

        public void swipeLeft() {
        }

        public void swipeDown() {
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }
    };

    /**
     * Rewrites the letter keys in place on the current keyboard, which is also the cached
     * instance. Shifting uppercases the label and subtracts 32 from the first code, so "a" with
     * code 97 becomes "A" with code 65, and unshifting adds the 32 back. Only keys labelled with a
     * single Latin letter change, and their first code must be that letter's code.
     */
    private void shiftKeys(boolean shift) {
        List<Keyboard.Key> keys = mCurrKeyboard.getKeys();

        if (shift) {
            mCurrKeyboard.setShifted(true);

            for (Keyboard.Key k : keys) {
                if (k.label != null && isLowLetter(k.label.toString())) {
                    k.label = k.label.toString().toUpperCase();
                    k.codes[0] -= 32;
                }
            }
        } else {
            mCurrKeyboard.setShifted(false);

            for (Keyboard.Key k : keys) {
                if (k.label != null && isLowLetter(k.label.toString())) {
                    k.label = k.label.toString().toLowerCase();
                    k.codes[0] += 32;
                }
            }
        }
    }

    /**
     * Accepting both cases is what lets the same test find the letter keys again after they have
     * been uppercased.
     */
    private boolean isLowLetter(String str) {
        String letters = "abcdefghijklmnopqrstuvwxyz";
        // True only for a single letter of either case.
        return str.length() == 1 && letters.indexOf(str.toLowerCase()) > -1;
    }

    public boolean isShifted() {
        // Reports false before any keyboard has been loaded.
        return mCurrKeyboard != null ? mCurrKeyboard.isShifted() : false;
    }

    /**
     * 设置scrollview或listview适配器
     * 
     * @param adapter
     */
    public void setScrollAdapter(IScrollAdapter adapter) {
        // Padding is reset only while the keyboard is hidden; if it is visible, the current
        // padding stays until the next adjustment or hideKeyboard.
        mScrollAdapter = adapter;

        if (mScrollAdapter instanceof ScrollView) {
            if (mKeyboardView.getVisibility() == View.GONE) {
                ((ScrollView) mScrollAdapter).setPadding(0, 0, 0, 0);
            }
        } else if (mScrollAdapter instanceof ViewGroup) {
            if (mKeyboardView.getVisibility() == View.GONE) {
                ((ViewGroup) mScrollAdapter).setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Pads the bottom of the container by the part the keyboard covers and scrolls it by however
     * far the edit box reaches below the keyboard's top.
     */
    private void makeInputAreaVisiable() {
        if (mEditInput == null) {
            return;
        }

        // 编辑框的位置
        int edit[] = new int[2];
        mEditInput.getLocationOnScreen(edit);
        int yLen = mEditInput.getMeasuredHeight();
        // 虚拟键盘的位置
        int keyboard[] = new int[2];
        mKeyboardView.getLocationOnScreen(keyboard);

        // Example: edit top 1500, height 100 and keyboard top 1400 give 200, so the content
        // scrolls up 200 pixels. Zero or less means the box is already above the keyboard.
        int y = edit[1] + yLen - keyboard[1];

        if (mScrollAdapter instanceof ScrollView) {
            ScrollView scrollView = ((ScrollView) mScrollAdapter);
            // 可见区域的位置
            int scrollArea[] = new int[2];
            scrollView.getLocationOnScreen(scrollArea);
            // Amount of the container's bottom hidden by the keyboard, clamped at 0; a container
            // at top 200 and 1600 high with the keyboard top at 1200 gets 600 of bottom padding so
            // its content can scroll clear.
            int paddingY = (scrollArea[1] + scrollView.getMeasuredHeight() - keyboard[1]);
            int scrollAreaY = scrollArea[1];
            int scrollAreaLen = scrollView.getMeasuredHeight();
            int editTop = edit[1];

            paddingY = paddingY <= 0 ? 0 : paddingY;

            // 保持编辑框的可见
            scrollView.setPadding(0, 0, 0, paddingY);

            if (y > 0) {
                scrollView.scrollBy(0, y);
            }
        } else if (mScrollAdapter instanceof ViewGroup) {
            // Same padding and scroll calculation, for a container that is a ViewGroup but not a
            // ScrollView.
            ViewGroup viewGroup = (ViewGroup) mScrollAdapter;

            // 可见区域的位置
            int scrollArea[] = new int[2];
            viewGroup.getLocationOnScreen(scrollArea);
            int paddingY = (scrollArea[1] + viewGroup.getMeasuredHeight() - keyboard[1]);
            int scrollAreaY = scrollArea[1];
            int scrollAreaLen = viewGroup.getMeasuredHeight();
            int editTop = edit[1];

            paddingY = paddingY <= 0 ? 0 : paddingY;

            // 保持编辑框的可见
            viewGroup.setPadding(0, 0, 0, paddingY);

            if (y > 0) {
                viewGroup.scrollBy(0, y);
            }

        }
    }

    /**
     * Checked before any built-in key handling; returning true consumes the key.
     */
    public interface OnKeyDownListener {

        /**
         * 按键事件拦截
         * 
         * @param edit 当前编辑的输入框
         * @param keyCode 按键
         * 
         * @return 事件是否已经被处理
         */
        public boolean onKeyDown(EditText edit, int keyCode);
    }

    /**
     * Notified only for the done, mode change and shift keys, and for shift only after the case
     * has already been switched.
     */
    public interface OnKeyActionListener {

        /**
         * 完成事件 Key.Done
         */
        public void onDone();

        /**
         * 改变键盘事件 Key.Change
         */
        public void onChange();

        /**
         * 大小写切换事件 Key.Shift
         */
        public void onShift();
    }
}
