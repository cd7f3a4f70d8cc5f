package com.calveren.manager

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import app.ui.click.ViewClickThrottle
import com.calveren.R
import com.module.common.widget.superview.SuperButton

object AdapterManager {

    /**
     * 创建空界面
     *
     * @param mContext [AppCompatActivity] Activity
     * @param view [View]其父控件作为容器
     * @param height [Int] 空界面高度
     * @param emptyText [String]
     * @return [View]
     */
    @JvmStatic
    fun getEmptyView(
        mContext: AppCompatActivity,
        view: View,
        height: Int,
        emptyText: String = ""
    ): View {
        val layoutInflater = mContext.layoutInflater
        // Passing the parent only lets the inflater build layout params for that container type;
        // with attachToRoot false the view is not added. This cast throws if view has no ViewGroup
        // parent.
        var emptyView = layoutInflater.inflate(
            R.layout.empty_view, (view.parent as ViewGroup), false
        )
        // These params are never null here because inflating against a non-null root always
        // creates them.
        val layoutParams = emptyView.layoutParams
        layoutParams.height = height
        emptyView.layoutParams = layoutParams
        // An empty text keeps the layout's own default message.
        if (!TextUtils.isEmpty(emptyText)) {
            emptyView.findViewById<AppCompatTextView>(R.id.empty_actv).text = emptyText
        }
        return emptyView
    }

    /**
     * 创建空界面
     *
     * @param mContext [AppCompatActivity] Activity
     * @param view [View]其父控件作为容器
     * @param emptyText [String]
     * @return [View]
     */
    @JvmStatic
    fun getEmptyView(mContext: AppCompatActivity, view: View, emptyText: String = ""): View {
        val layoutInflater = mContext.layoutInflater
        val emptyView = layoutInflater.inflate(
            R.layout.empty_view, (view.parent as ViewGroup), false
        )
        if (!TextUtils.isEmpty(emptyText)) {
            emptyView.findViewById<AppCompatTextView>(R.id.empty_actv).text = emptyText
        }
        return emptyView
    }

    /**
     * 创建错误界面
     *
     * @param mContext [AppCompatActivity] Activity
     * @param view [View]其父控件作为容器
     * @param onRetryUnit [Function0]点击重试时调用
     * @return [View]
     */
    @JvmStatic
    fun getErrorView(mContext: AppCompatActivity, view: View, onRetryUnit: () -> Unit = {}): View {
        val layoutInflater = mContext.layoutInflater
        val errorView = layoutInflater.inflate(
            R.layout.error_view, (view.parent as ViewGroup), false
        )
        errorView.findViewById<SuperButton>(R.id.reload_sb).setOnClickListener(
            ViewClickThrottle {
                onRetryUnit.invoke()
            }
        )
        return errorView
    }

    /**
     * 创建尾部界面
     *
     * @param mContext [AppCompatActivity] Activity
     * @param view [View]父容器
     * @return [View]
     */
    @JvmStatic
    fun getFooterView(mContext: AppCompatActivity, view: View?): View {
        // Unlike the other builders, view itself is the container here. A null view inflates with
        // no layout params, and a non-null view that is not a ViewGroup makes the cast throw.
        return mContext.layoutInflater.inflate(
            R.layout.footer_view, view as ViewGroup?, false
        )
    }

    /**
     * 创建加载界面
     *
     * @param mContext [AppCompatActivity] Activity
     * @param view [View]其父控件作为容器
     * @return [View]
     */
    @JvmStatic
    fun getLoadingView(mContext: AppCompatActivity, view: View): View {
        val layoutInflater = mContext.layoutInflater
        val loadingView = layoutInflater.inflate(
            R.layout.loading_view, (view.parent as ViewGroup), false
        )
        return loadingView
    }

}
