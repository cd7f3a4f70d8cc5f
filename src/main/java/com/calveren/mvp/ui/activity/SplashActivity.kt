/*
 * Shows a full-screen splash, starts the public init request, and asks the presenter for guide
 * data. It then opens the guide or the main screen and finishes. A two-second coroutine opens the
 * main screen as a fallback unless a presenter callback cancels it first.
 */
package com.calveren.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.chart.StockColorUtils
import com.module.mvp.annotation.RequiresPresenter
import com.calveren.R
import com.calveren.base.activity.BaseCoroutineActivity
import com.calveren.manager.PublicRequestManager
import com.calveren.mvp.presenter.SplashPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@RequiresPresenter(SplashPresenter::class)
class SplashActivity : BaseCoroutineActivity<SplashPresenter>() {
    /**
     * Fallback timer; each presenter callback cancels it before navigating.
     */
    private lateinit var job: Job

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flags are set before super.onCreate so the splash shows without navigation or status
        // bars.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initView(savedInstanceState: Bundle?) {
        if (!isTaskRoot) {
            // 对于从后台切换到前台, 不要执行该方法, 原因是重新进入软件后需要直接回到原来页面.
            val intent = intent
            val action = intent.action
            // Only a launcher MAIN intent is finished here; any other intent into a non-root
            // splash continues normally.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action == Intent.ACTION_MAIN) {
                finish()
                return
            }
        }
        PublicRequestManager.requestInit()
        presenter.requestAppGuide({
            job.cancel()
            // Same stored guide version goes straight to the main screen; a new version is saved
            // first, so the guide shows once per version.
            if (TextUtils.equals(it.version, StockColorUtils.getGuideVersion())) {
                MainActivity.start(mContext)
                finish()
            } else {
                StockColorUtils.setGuideVersion(it.version)
                GuideActivity.start(mContext, it.list)
                finish()
            }
        }, {
            // On failure the app goes to the main screen without showing the guide.
            job.cancel()
            MainActivity.start(mContext)
            finish()
        })

        // Falls back to the main page after a fixed delay
        job = launch {
            // The wait runs on the IO dispatcher; navigation then continues in the launch context.
            withContext(Dispatchers.IO) {
                delay(2000)
            }
            MainActivity.start(mContext)
            finish()
        }


    }


}
