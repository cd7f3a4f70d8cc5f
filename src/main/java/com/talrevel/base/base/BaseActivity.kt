/*
 * Base activity that every screen extends. onCreate runs a fixed order: it restores arguments from
 * saved state or intent extras, sets the content view, styles the status bar, registers with
 * EventBus if asked, calls initView, and then reports to ActivityStack. The start, stop and
 * destroy callbacks also report to ActivityStack and close loading dialogs. addFragment switches
 * fragments by class-name tag and hides the others. The optional StatusLayoutManager wraps a
 * content view, and its retry callbacks call requestData and then show the loading layout.
 */
package com.talrevel.base.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.talrevel.stock.util.DensityUtil
import com.talrevel.base.R
import com.talrevel.base.app.ActivityStack
import com.talrevel.base.ui.statuslayout.OnStatusRetryListener
import com.talrevel.base.ui.statuslayout.StatusLayoutManager
import app.util3.DialogHelper
import com.talrevel.stock.util.StatusBarUtil
import com.talrevel.base.widget.LoadingDialog
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

/**
 * Subclasses must supply layoutId, initView and requestData, and may override the open hooks to
 * change content, arguments, status bar and status layout setup.
 */
abstract class BaseActivity : RxAppCompatActivity() {
    /**
     * When a subclass overrides this to true, onCreate registers with the default EventBus and
     * onDestroy unregisters, so the value must not change between those two calls.
     */
    protected open val isRegisterEventBus: Boolean = false
    /**
     * Stays null until initStatusLayoutManager runs, so the show*View helpers do nothing before
     * then.
     */
    protected var mStatusLayoutManager: StatusLayoutManager? = null
    /**
     * Created lazily by showLoadingDialog and reused until hideLoadingDialog clears it.
     */
    private var _waitDialog: LoadingDialog? = null

    /**
     * 向Activity中添加Fragment
     * @param manager FragmentManger管理器
     * @param aClass 要添加的Fragment的Class对象
     * @param containerId 容器id
     * @param args 向fragment传递的参数
     * @param isNotify 是否向fragment通知查询数据。每次切换fragment时都会去查询数据。
     * @return Fragment
     */
    fun addFragment(
        manager: FragmentManager,
        aClass: Class<out BaseFragment>,
        containerId: Int,
        args: Bundle? = null,
        isNotify: Boolean = false
    ): Fragment? {
        // The class name doubles as the tag, so a second call with the same class finds and reuses
        // the first instance instead of creating another.
        val name = aClass.name
        var fragment = manager.findFragmentByTag(name)
        val transaction = manager.beginTransaction()
        if (fragment == null) {
            try {
                // newInstance needs a public no-argument constructor. If it throws, the error is
                // printed, fragment stays null, nothing is committed and the method returns null.
                fragment = aClass.newInstance()
                transaction.add(containerId, fragment!!, name)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            if (fragment.isAdded) {
                if (fragment.isHidden) {
                    transaction.show(fragment)
                }
            } else {
                transaction.add(containerId, fragment, name)
            }
            // Only a fragment that already exists is told to reload here. A newly created one is
            // not asked for data by this method.
            if (isNotify && fragment is BaseFragment) {
                fragment.arguments = args
                fragment.requestData()
            }
        }
        // Arguments are set for both new and reused fragments, so passing null args replaces
        // earlier arguments with null.
        if (null != fragment) {
            fragment.arguments = args
            //主要是用来隐藏前一个fragment
            hideBeforeFragment(manager, transaction, fragment)
            transaction.commit()
        }
        return fragment
    }

    protected abstract fun initView(savedInstanceState: Bundle?)

    abstract fun requestData()

    open fun onStatusBarColor() {
        StatusBarUtil.setStatusBarColor(this, resources.getColor(R.color.Base_NC9))
        StatusBarUtil.applyStatusBarStyle(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes priority over the intent. onSaveIntent copies the extras into
        // outState, so after recreation setupArguments still sees the same keys.
        if (null != savedInstanceState) {
            setupArguments(savedInstanceState)
        } else if (intent != null && intent.extras != null) {
            setupArguments(intent.extras)
        }
        // A view from getContentView wins, and layoutId is used only when that returns null.
        val contentView = getContentView()
        if (contentView != null) {
            setContentView(contentView)
        } else {
            setContentView(layoutId)
        }
        // Runs after setContentView and before initView, so initView sees the window already
        // styled.
        onStatusBarColor()
        if (isRegisterEventBus) {
            EventBus.getDefault().register(this)
        }
        initView(savedInstanceState)

        ActivityStack.activityCreated(this)
    }

    /**
     * On recreation setupArguments runs twice with the same bundle, once in onCreate and again
     * here, so overrides should tolerate repeated calls.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        if (null != savedInstanceState) {
            setupArguments(savedInstanceState)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The intent extras are written into outState before the framework adds its own state.
        onSaveIntent(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        ActivityStack.activityStarted(this)
    }

    override fun onStop() {
        // Both the shared helper's loading indicator and this activity's own dialog are closed
        // whenever the screen stops.
        DialogHelper.instance.dismissLoading()
        hideLoadingDialog()
        super.onStop()
        ActivityStack.activityStopped(this)
    }

    override fun onDestroy() {
        hideLoadingDialog()
        super.onDestroy()
        ActivityStack.activityDestroyed(this)
        if (isRegisterEventBus) {
            EventBus.getDefault().unregister(this)
        }
    }

    protected open fun setupArguments(saveInstanceBundle: Bundle?) {
    }

    protected open fun onSaveIntent(outState: Bundle) {
        //只保存Intent传过来的值
        if (this.intent == null) {
            return
        }
        val bundle = this.intent.extras ?: return

        // Each extra is copied with the matching typed put. For example, an Int "id" of 5 goes
        // through putInt, and an ArrayList goes through putSerializable. Null values are skipped.
        // Values that are neither Parcelable nor Serializable are stored as their toString text,
        // so they come back as String.
        for (key in bundle.keySet()) {
            val value = bundle.get(key) ?: continue
            when (value) {
                is String -> outState.putString(key, value)
                is Int -> outState.putInt(key, value)
                is Boolean -> outState.putBoolean(key, value)
                is Float -> outState.putFloat(key, value)
                is Long -> outState.putLong(key, value)
                is Parcelable -> outState.putParcelable(key, (value as Parcelable?)!!)
                is Serializable -> outState.putSerializable(key, value)
                else -> outState.putString(key, value.toString())
            }
        }
    }

    @get:LayoutRes
    protected abstract val layoutId: Int

    /**
     * Returning a view here bypasses layoutId entirely.
     */
    protected open fun getContentView(): View? {
        return null
    }

    protected fun showContentView() {
        if (mStatusLayoutManager == null) {
            return
        }
        mStatusLayoutManager!!.showContentLayout()
    }

    protected fun showEmptyView() {
        if (mStatusLayoutManager == null) {
            return
        }
        mStatusLayoutManager!!.showEmptyLayout()
    }

    protected fun showLoadingView() {
        if (mStatusLayoutManager == null) {
            return
        }
        mStatusLayoutManager!!.showLoadingLayout()
    }

    protected fun showErrorView() {
        if (mStatusLayoutManager == null) {
            return
        }
        mStatusLayoutManager!!.showErrorLayout()
    }
    /**
     * A null or empty text keeps whatever error text was set before and only switches the layout.
     */
    protected fun showErrorView(errorText: String?) {
        if (mStatusLayoutManager == null) {
            return
        }
        if (errorText != null && errorText.length != 0) {
            mStatusLayoutManager!!.setErrorText(errorText)
        }
        mStatusLayoutManager!!.showErrorLayout()
    }

    open fun canFinish(): Boolean {
        return true
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. runOnUiThread runs
     * the hiding at once when already on the UI thread and posts it otherwise.
     */
    open fun hideIputKeyboard(context: Context) {
        val activity = context as Activity
        activity.runOnUiThread(HideKeyboardRunnable(context, activity))
    }

    /**
     * 隐藏前一个fragment
     * @param manager
     * @param transaction
     * @param currentFragment 当前的
     */
    fun hideBeforeFragment(
        manager: FragmentManager,
        transaction: FragmentTransaction,
        currentFragment: Fragment
    ) {
        // Walks every fragment in the manager, not only those in one container, so visible
        // fragments in other containers are hidden too.
        val fragments = manager.fragments
        for (fragment in fragments) {
            if (fragment !== currentFragment && !fragment.isHidden) {
                transaction.hide(fragment)
            }
        }
    }

    /**
     * 将view转为statuslayoutmananger，会将本view添加于statuslayoutmanager
     */
    fun initStatusLayoutManager(
        contentView: View?,
        isEmptyClickViewVisible: Boolean = false,
        emptyClickViewText: String? = null
    ): StatusLayoutManager {
        // Only the first call builds the manager, and contentView must be non-null then. Later
        // calls return the existing manager and ignore their arguments.
        if (mStatusLayoutManager == null) {
            val builder = StatusLayoutManager.Builder(contentView!!)
                .setEmptyClickViewVisible(isEmptyClickViewVisible)
                .setEmptyClickViewText(emptyClickViewText)
                .setOnStatusRetryListener(object : OnStatusRetryListener {
                    // All three retry paths behave the same: they call requestData and switch to
                    // the loading layout, and the subclass is expected to show content, empty or
                    // error views when the data arrives.
                    override fun onErrorRetry(view: View) {
                        requestData()
                        showLoadingView()
                    }

                    override fun onEmptyRetry(view: View) {
                        requestData()
                        showLoadingView()
                    }

                    override fun onCustomRetry(view: View) {
                        requestData()
                        showLoadingView()
                    }
                })
            // Subclasses adjust the builder through wrapperStatusLayoutManager after the defaults
            // above are set but before build.
            mStatusLayoutManager = wrapperStatusLayoutManager(builder).build()
        }
        return mStatusLayoutManager!!
    }

    protected open fun wrapperStatusLayoutManager(builder: StatusLayoutManager.Builder): StatusLayoutManager.Builder {
        return builder
    }

    fun size(dp: Float): Int {
        return DensityUtil.dpToPx(this, dp)
    }

    /**
     * Each read creates a new header instance, so callers that need the same object must keep
     * their own reference. The same applies to refreshFooter.
     */
    val refreshHeader: RefreshHeader
        get() = ClassicsHeader(this).setFinishDuration(100)
            .setSpinnerStyle(SpinnerStyle.Translate)


    val refreshFooter: RefreshFooter
        get() = ClassicsFooter(this).setFinishDuration(20)


    /**
     * Repeated calls show the same dialog instance rather than stacking new ones.
     */
    fun showLoadingDialog(): LoadingDialog {
        if (_waitDialog == null) {
            _waitDialog = LoadingDialog(this)
        }
        _waitDialog!!.show()
        return _waitDialog!!
    }

    /**
     * The reference is cleared only after a successful dismiss of a showing dialog. A dialog that
     * is not showing is kept for reuse, and a failed dismiss is printed and leaves the reference
     * in place.
     */
    fun hideLoadingDialog() {
        if (null != _waitDialog) {
            if (_waitDialog!!.isShowing) {
                try {
                    _waitDialog!!.dismiss()
                    _waitDialog = null
                } catch (e:Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    protected fun color(@ColorRes resId: Int): Int {
        return ContextCompat.getColor(this, resId)
    }

    /**
     * Hides the keyboard from whichever view currently has focus. With no focused view, run does
     * nothing.
     */
    class HideKeyboardRunnable(
        private val context: Context,
        private val activity: Activity
    ) : Runnable {

        override fun run() {
            val keyboardManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (activity.currentFocus != null) {
                keyboardManager.hideSoftInputFromWindow(
                    activity.currentFocus!!.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
                // Also sets the window's soft input state to hidden.
                activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            }
        }
    }
}
