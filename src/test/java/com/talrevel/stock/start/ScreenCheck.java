/*
 * Walks a window's view tree depth-first from faults, adding one text line per problem to a shared
 * list. Each visible view is checked for zero size and for lying outside the given screen
 * rectangle. A view with a click listener also gets a simulated tap at the centre of its on-screen
 * part, routed by target the way a view group hands a touch down. isWithin then accepts a hit on
 * that view or any view under it. Once a view sits inside a scrolling container, every view below
 * it skips the off-screen check.
 */
package com.talrevel.stock.start;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * What a user of a phone screen meets in a window's view tree: a control (a view with a click listener, an input,
 * a text) that is 0 px, off the screen or covered so that a touch on it reaches another view, or a button with no
 * word and no image.
 */
public final class ScreenCheck {
    private ScreenCheck() {
    }

    /** The faults under this window's root, on a screen of this size (px). */
    public static List<String> faults(View root, int width, int height) {
        List<String> out = new ArrayList<>();
        walk(root, root, width, height, false, out);
        return out;
    }

    private static void walk(View root, View view, int width, int height, boolean scrolls, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A zero-size view stops the descent, so what it holds is reported once through it. For
        // example, a 0-high LinearLayout holding a titled TextView gives "0 px: LinearLayout
        // holding TextView "title"".
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            View used = hasShownChild(view) ? firstUsed(view) : null;   // an empty group shows nothing
            if (used != null) {
                out.add("0 px: " + name(view) + (used == view ? "" : " holding " + name(used)));
            }
            return;
        }
        Rect shown = new Rect();
        // intersect requires a non-empty visible part and clips it to the screen, so the tap below
        // aims at the centre of the part actually on the screen.
        boolean onScreen = view.getGlobalVisibleRect(shown) && shown.intersect(0, 0, width, height);
        // Returning here keeps the children of an off-screen control from being reported again.
        if (!scrolls && used(view) && !onScreen) {
            out.add("off the screen: " + name(view) + " at " + place(view));
            return;
        }
        if (onScreen && view.hasOnClickListeners()) {
            View reached = target(root, shown.centerX(), shown.centerY());
            if (reached != null && !isWithin(reached, view)) {
                out.add("covered: " + name(view) + " by " + name(reached));
            }
            // A class from android.view, android.widget or the AppCompat widgets counts as plain;
            // any other class is taken to draw its own content. A plain Button with empty text, no
            // background and no compound drawable is therefore a fault.
            boolean plain = view.getClass().getName().matches("android\\.(view|widget)\\.\\w+|androidx\\.appcompat\\.widget\\.AppCompat\\w+");
            boolean word = !plain || view instanceof TextView && ((TextView) view).getText().length() > 0
                    || view instanceof ImageView && ((ImageView) view).getDrawable() != null
                    || view.getBackground() != null || view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0
                    || view instanceof TextView && hasDrawable((TextView) view);
            if (!word) {
                out.add("no word or image: " + name(view));
            }
        }
        if (view instanceof ViewGroup) {
            // Once true, this flag passes to the whole subtree, so nothing inside a scroller,
            // pager or refresh layout (the last two matched by class name) is called off the
            // screen.
            boolean inner = scrolls || view instanceof ScrollView || view instanceof HorizontalScrollView
                    || view instanceof NestedScrollView || view instanceof AdapterView || view instanceof RecyclerView
                    || view instanceof ViewPager || view.getClass().getName().endsWith("ViewPager2")
                    || view.getClass().getName().endsWith("SmartRefreshLayout");
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (!(view instanceof ViewPager) || child.getGlobalVisibleRect(new Rect())) {   // pages beside the shown one wait
                    walk(root, child, width, height, inner, out);
                }
            }
        }
    }

    /** A control the code uses: it is looked up and listens for clicks, takes input or shows a text. */
    static boolean used(View view) {
        // && binds tighter than ||, so a click listener counts only with an id, while any EditText
        // or any TextView with non-blank text counts without one.
        return view.hasOnClickListeners() && view.getId() != View.NO_ID || view instanceof EditText
                || view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0;
    }

    private static View firstUsed(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (used(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstUsed(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view a tap at this screen point goes to, as a view group hands a touch down: topmost child first. */
    static View target(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Right and bottom edges are exclusive: a view at x 0 and 100 px wide covers x 0 to 99, so
        // x 100 goes to a sibling or the parent.
        if (x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Later children are drawn on top, so they are tried first, and the group itself gets
            // the point only when no child claims it.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = target(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        // A view that holds the point but is neither clickable nor long-clickable yields null, so
        // the caller goes on to the next child below.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    static boolean isWithin(View view, View ancestor) {
        // The climb ends when getParent returns something that is not a View, and a view counts as
        // within itself.
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasShownChild(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (((ViewGroup) view).getChildAt(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return !(view instanceof ViewGroup);
    }

    private static boolean hasDrawable(TextView view) {
        for (Drawable d : view.getCompoundDrawables()) {
            if (d != null) {
                return true;
            }
        }
        return false;
    }

    static String name(View view) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = "#" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = "#" + Integer.toHexString(view.getId());
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + id + text;
    }

    static String place(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Screen pixels as "x,y wxh", for example "0,1480 1080x144".
        return at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight();
    }
}
