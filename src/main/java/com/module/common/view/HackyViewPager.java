/*
 * A ViewPager in which swiping can be switched off and setCurrentItem animates only when
 * configured to. Child views whose exact class name is in interceptViewClassNames are reported as
 * scrollable, so the pager does not take horizontal drags that start on them. When scrollable is
 * false, both touch methods return false and pages change only through code.
 * IllegalArgumentException and ArrayIndexOutOfBoundsException thrown while intercepting are logged
 * and swallowed, with no intercept reported.
 */
package com.module.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.util2.Log2;

import java.util.ArrayList;
import java.util.List;

/**
 * 可配置是否滑动、是否以动画切页的ViewPager
 */
public class HackyViewPager extends ViewPager {
    public static final String TAG = "HackyViewPager";

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Names are compared exactly, so subclasses of a listed class do not match.
        for (String name : interceptViewClassNames) {
            if (v.getClass().getName().equals(name)) {
                // This also asks the pager's ancestors not to intercept the current gesture.
                requestDisallowInterceptTouchEvent(true); //屏蔽viewPage也屏蔽其他拦截事件
                return true;
            }
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    //重写onInterceptTouchEvent，捕获异常防止闪退
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (!scrollable) {
                return false;
            }
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log2.log(TAG, "hacky viewpager error1");
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            Log2.log(TAG, "hacky viewpager error2");
            return false;
        }
    }

    //通过配置是否可以滑动
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    //按配置决定是否以动画跳转
    @Override
    public void setCurrentItem(int item) {
        // isAnimation defaults to false, so the one-argument form jumps without animation unless
        // setIsAnimation(true) was called.
        setCurrentItem(item, isAnimation);
    }

    //设置可拦截view的名字
    public void setInterceptViewClassNameList(String className) {
        // Each call appends one name; duplicates are kept, and this class provides no way to
        // remove a name.
        interceptViewClassNames.add(className);
    }

    public void setIsAnimation(boolean animation) {
        isAnimation = animation;
    }

    public void setIsScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public boolean isAnimation = false;
    public boolean scrollable = true;
    public List<String> interceptViewClassNames = new ArrayList<>();
}
