/*
 * Tracks the app's live activities in creation order, plus a count of activities that are started
 * but not yet stopped; both are fed by a lifecycle callback that registerCallback attaches to the
 * Application. The list's last element is treated as the current activity. The start functions use
 * it as the launch context, or use the ContextProvider context with FLAG_ACTIVITY_NEW_TASK when
 * the list is empty. The finish helpers loop over copies of the list, while the destroy callback
 * removes entries. forceClose sets a flag so that the process is killed once the last tracked
 * activity is destroyed.
 */
package com.talrevel.base.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.provider.ContextProvider
import java.io.Serializable
import java.util.LinkedList
import kotlin.system.exitProcess

/**
 * 维护activity栈，提供基本操作函数
 */
object ActivityStack {

    /**
     * Ordered oldest to newest: activityCreated appends, so the last element is the most recently
     * created activity still alive.
     */
    private val list by lazy { LinkedList<Activity>() }
    /**
     * Only the created, started, stopped and destroyed events change state; the other overrides do
     * nothing.
     */
    private val callback by lazy {
        object : Application.ActivityLifecycleCallbacks {

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activityCreated(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                activityStarted(activity)
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
                activityStopped(activity)
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                activityDestroyed(activity)
            }
        }
    }
    /**
     * Set by forceClose, then checked and cleared in activityDestroyed when the list becomes
     * empty.
     */
    private var isForceClose = false
    /**
     * Goes up on start and down on stop, so it can briefly read 2 while one activity starts before
     * another stops.
     */
    private var foregroundActivityCount = 0

    fun activityCreated(activity: Activity) {
        list.add(activity)
    }

    fun activityDestroyed(activity: Activity) {
        list.remove(activity)
        // An empty list kills the process only while forceClose is pending; otherwise nothing
        // happens.
        if (list.isEmpty() && isForceClose) {
            isForceClose = false
            killSelf()
        }
    }

    fun activityStarted(activity: Activity) {
        foregroundActivityCount++
    }

    fun activityStopped(activity: Activity) {
        foregroundActivityCount--
    }

    /**
     * 按类型finish activity
     */
    fun finish(clazz: Class<out Activity>) {
        // Loops over a copy so the list can change during the loop. Only the oldest instance whose
        // class equals clazz exactly is finished, so subclasses never match.
        for (activity in list.toList()) {
            if (activity.javaClass == clazz) {
                activity.finish()
                break
            }
        }
    }

    /**
     * finish栈中所有activity
     */
    fun finishAll() {
        for (activity in list.toList()) {
            // An activity skipped here stays in the list, so a pending forceClose waits until it
            // is destroyed some other way.
            if (activity is BaseActivity && !activity.canFinish())
                continue
            activity.finish()
        }
    }

    /**
     * finish栈中所有activity，除去指定类型activity
     */
    fun finishAllExcept(clazz: Class<out Activity>) {
        var finish = false
        for (activity in list.toList()) {
            // Only the first (oldest) instance of clazz is kept. For example, [A, B, A] keeps the
            // first A and finishes B and the second A.
            if (activity.javaClass == clazz && !finish) {
                finish = true
                continue
            }
            activity.finish()
        }
    }

    /**
     * finish当前activity
     */
    fun finishCurrent() {
        if (list.size > 0)
            list.last.finish()
    }

    /**
     * finish当前activity以外所有activity
     */
    fun finishExceptTop() {
        val current = list.last
        // Compares by reference with the newest activity and removes entries directly, without
        // waiting for the destroy callback.
        while (list[0] != current) {
            list[0].finish()
            list.removeAt(0)
        }
    }

    /**
     * 强制退出应用所有页面
     */
    fun forceClose(closeImmediately: Boolean = false) {
        if (closeImmediately) {
            killSelf()
        } else {
            isForceClose = true
            finishAll()
        }
    }

    /**
     * 获取当前显示的activity
     */
    fun getCurrentActivity(): Activity? {
        if (list.isEmpty()) return null
        return list.last
    }

    /**
     * 获取当前栈中的activity数量
     */
    fun getRunningActivityCount(): Int {
        return list.size
    }

    /**
     * 是否在前端
     */
    fun isForeground(): Boolean {
        // A nonzero count means at least one activity has started and not yet stopped.
        return foregroundActivityCount != 0
    }

    /**
     * 栈管理初始化
     */
    fun registerCallback(app: Application) {
        app.registerActivityLifecycleCallbacks(callback)
    }

    /**
     * 栈管理反注册回调
     */
    fun unregisterCallback(app: Application) {
        // Clears the tracked activities but leaves foregroundActivityCount and isForceClose
        // unchanged.
        list.clear()
        app.unregisterActivityLifecycleCallbacks(callback)
    }

    /**
     * 跳转到目标页面
     */
    fun start(intent: Intent) {
        val component = intent.component
        // An intent with no explicit component is silently ignored.
        if (null != component) {
            val activity = getCurrentActivity()
            if (activity == null) {
                // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ContextProvider.get().startActivity(intent)
            } else {
                activity.startActivity(intent)
            }
        }
    }

    /**
     * 带参数直转页面
     */
    fun start(clazz: Class<out Activity>, extra: Map<String, Serializable>? = null) {
        val activity = getCurrentActivity()
        val context = ContextProvider.get()
        val intent = Intent(context, clazz)
        extra?.forEach {
            intent.putExtra(it.key, it.value)
        }
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            activity.startActivity(intent)
        }
    }

    /**
     * 直转页面后finish掉除目标页面外的所有activity
     */
    fun startAndFinishOthers(intent: Intent) {
        val component = intent.component
        if (null != component) {
            start(intent)
            // The class is loaded from the component's class name. finishAllExcept runs on the
            // list as it is right after start returns.
            finishAllExcept(Class.forName(component.className) as Class<out Activity>)
        }
    }

    /**
     * 带参直转页面后finish掉除目标页面外的所有activity
     */
    fun startAndFinishOthers(clazz: Class<out Activity>, extra: Map<String, Serializable>? = null) {
        start(clazz, extra)
        finishAllExcept(clazz)
    }

    private fun killSelf() {
        // Kills this process by its own pid, followed by exitProcess(0).
        android.os.Process.killProcess(android.os.Process.myPid())
        exitProcess(0)
    }
}
