/*
 * Static helpers that show, hide and toggle the soft keyboard through the system
 * InputMethodManager, plus a horizontal shake animation for input fields. Methods that take an
 * Activity act on its currently focused view and return false when nothing has focus. The View
 * variants act on the given view directly, and showKeyboard asks with SHOW_FORCED.
 */
package app.util2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class KeyboardUtils {

    /**
     * 隐藏键盘 参数activity
     *
     * @return {@code true}: success<br>{@code false}: fail
     */
    public static boolean hideKeyboard(Activity activity) {
        // The focused view supplies the window token; without focus, false is returned and nothing
        // is asked of the input method.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
        return false;
    }

    /**
     * 隐藏键盘  参数view
     *
     * @param view 视图
     * @return {@code true}: success<br>{@code false}: fail
     */
    public static boolean hideKeyboard(final View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the view's window token is used, so any view in the same window works.
        return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * 隐藏键盘  关闭多个输入法
     *
     * @param context  上下文
     * @param viewList 多个视图
     */
    public static void hideKeyboardForViews(Context context, List<View> viewList) {
        // A null list does nothing; an empty list fetches the manager and then skips the loop.
        if (viewList == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //遍历所有view 关闭软键盘
        for (View v :
                viewList) {
            // A hide flag of 0 also closes a keyboard that was shown with SHOW_FORCED, such as one
            // from showKeyboard.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    /**
     * 判断输入法是否处于活动状态
     *
     * @param context 上下文
     * @return {@code true}: 是<br>{@code false}: 否
     */
    public static boolean isKeyboardActive(Context context) {
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() reports whether some view in this process is the input method's current
        // target. It does not report whether the keyboard is on screen.
        return im.isActive();
    }

    /**
     * 输入框抖动动画
     */
    public static Animation createShakeAnimation(int counts) {
        // Offsets the view by up to 15 px in x. CycleInterpolator applies sin(2π·counts·t), so the
        // view swings right and left counts times within 600 ms; for example, 4 counts gives 150
        // ms per swing.
        Animation translateAnimation = new TranslateAnimation(0, 15, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(600);
        return translateAnimation;
    }


    /**
     * 显示键盘
     *
     * @return {@code true}: success<br>{@code false}: fail
     */
    public static boolean showKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, even after the user
            // moves away from the field.
            return imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            return false;
        }
    }


    /**
     * 显示键盘
     *
     * @return {@code true}: success<br>{@code false}: fail
     */
    public static boolean showKeyboard(final View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void shakeView(EditText editText) {
        // The shake is built once and stored on the field, so later calls replay the same 4-cycle
        // animation. If other code already set an animation on the field, that one is replayed
        // instead.
        if (editText.getAnimation() == null) {
            Animation translateAnimation = createShakeAnimation(4);
            editText.setAnimation(translateAnimation);
        }
        editText.startAnimation(editText.getAnimation());
    }


    /**
     * 切换键盘显示与否状态
     */
    public static void toggleKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard if it is showing and shows it if hidden, based on the input method's
        // current state rather than on any focused view.
        imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

}
