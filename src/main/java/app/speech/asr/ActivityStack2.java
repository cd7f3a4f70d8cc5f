/*
 * Keeps a process-wide record of activities in a static stack. push() adds an activity,
 * finishAll() finishes every entry and empties the stack, and the finish methods finish the
 * matching activities and drop them. The stack is created on the first push.
 */
package app.speech.asr;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

public class ActivityStack2 {
	public static ActivityStack2 instance;
	/**
	 * Static, so the list is shared no matter which instance is used.
	 */
	public static Stack<Activity> activities;

	public static ActivityStack2 getInstance() {
		if (instance == null) {
			instance = new ActivityStack2();
		}
		return instance;
	}

	/**
	 * 删除所有activity
	 */
	public void finishAll() {
		if (activities == null) {
			return;
		}
		int size = activities.size();
		for (int i = 0; i < size; i++) {
			if (activities.get(i) != null) {
				activities.get(i).finish();
			}
		}
		// Cleared after the loop, because finish() does not remove entries itself.
		activities.clear();
	}

	public void push(Activity activity) {
		if (activities == null) {
			activities = new Stack<>();
		}
		activities.add(activity);
	}

	/**
	 * 删除指定类的Activity
	 */
	public void finishActivitiesOf(Class<?> cls) {
		// 遍历副本，避免在遍历时修改栈
		for (Activity activity : new ArrayList<>(activities)) {
			// Exact class match: subclasses of cls are not finished.
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/**
	 * 删除指定的Activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			// Removed before finish(), so the stack no longer lists an activity once it is being
			// finished.
			activities.remove(activity);
			activity.finish();
		}
	}
}
