/*
 * Runs a swipeable onboarding guide built from a serialized list of guide items passed in by
 * start, one full-screen image page per item, with a row of indicator dots kept in step by
 * onPageSelected. initView reads the list, then builds pages and dots in the same index order. It
 * also wires a skip button and an enter button, both of which open MainActivity and finish. The
 * skip button shows on every page except the last, where the enter button replaces it. With a
 * single item, only the enter button shows and the dots are hidden.
 */
package com.calveren.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.module.common.image.ImageLoader
import com.talrevel.stock.util.StatusBarUtil
import com.module.common.util.DimenUtils as DensityUtils
import app.ui.click.ViewClickThrottle
import com.calveren.R
import com.calveren.base.activity.BaseCoroutineActivity
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.model.entity.AppGuideItemEntity
import kotlinx.android.synthetic.main.activity_guide.*

/**
 * APP 引导页
 */
class GuideActivity : BaseCoroutineActivity<BaseCoroutinePresenter<*>>(), ViewPager.OnPageChangeListener {
    // Index i here, in dotList and in dataList all refer to the same guide item.
    private var viewList = ArrayList<View>()
    // Assigned in initView from the "list" extra and read again by onPageSelected for the
    // last-page check.
    private lateinit var dataList: ArrayList<AppGuideItemEntity>
    private var dotList: ArrayList<AppCompatImageView> = ArrayList()
    override fun getLayoutId(): Int {
        return R.layout.activity_guide
    }

    companion object {
        @JvmStatic
        fun start(activity: AppCompatActivity, list: ArrayList<AppGuideItemEntity>) {
            val intent = Intent(activity, GuideActivity::class.java)
            // The key "list" must match the one initView reads back with getSerializableExtra.
            intent.putExtra("list", list)
            activity.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Lets content draw under the navigation bar and hides the status bar so guide images fill
        // the screen; applied before super.onCreate.
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setTranslucent(this, null)
        intent?.let {
            @Suppress("UNCHECKED_CAST")
            dataList = it.getSerializableExtra("list") as ArrayList<AppGuideItemEntity>
        }
        // With no items the guide is skipped and the main screen opens instead.
        if (dataList.isEmpty()) {
            MainActivity.start(mContext, null)
            finish()
        }

        for (i in dataList.indices) {
            // Inflated without a parent; VpAdapter attaches each page to the pager later.
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_guide, null)
            val iv: ImageView = view.findViewById(R.id.iv)
            iv.scaleType = ImageView.ScaleType.CENTER_CROP
            ImageLoader.load(mContext, dataList[i].img, iv)
            viewList.add(view)
        }

        // One LayoutParams object is shared by every dot: 5dp on each side, so neighbouring dots
        // sit 10dp apart.
        val layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(DensityUtils.dp2px(5f), 0, DensityUtils.dp2px(5f), 0)
        for (i in dataList.indices) {
            val ivDot = AppCompatImageView(this)
            ivDot.layoutParams = layoutParams
            // Dot 0 starts selected because the pager opens on page 0, and onPageSelected does not
            // fire for that initial page.
            if (i == 0) {
                ivDot.setImageResource(R.drawable.guide_indicator_selected)
            } else {
                ivDot.setImageResource(R.drawable.guide_indicator_normal)
            }
            dotList.add(ivDot)
            dot_ll.addView(ivDot)
        }

        val adapter = VpAdapter(viewList)
        guide_vp.adapter = adapter
        guide_vp.addOnPageChangeListener(this)

        jump_sb.setOnClickListener(ViewClickThrottle(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MainActivity.start(mContext, null)
                finish()
            }
        }))
        enter_sb.setOnClickListener(ViewClickThrottle(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MainActivity.start(mContext, null)
                finish()
            }
        }))
        // With one item, the first page is also the last, so the last-page button state must be
        // set here rather than waiting for onPageSelected.
        if (dotList.size == 1) {
            jump_sb.visibility = View.GONE
            enter_sb.visibility = View.VISIBLE
            dot_ll.visibility = View.GONE
        } else {
            jump_sb.visibility = View.VISIBLE
            enter_sb.visibility = View.GONE
            dot_ll.visibility = View.VISIBLE
        }
    }


    class VpAdapter(private val views: ArrayList<View>) : PagerAdapter() {
        override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
            // Pages are the views themselves, so identity comparison matches the object returned
            // by instantiateItem.
            return arg0 === arg1
        }

        override fun getCount(): Int {
            return views.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removing views[position] is equivalent to removing the passed object, since
            // instantiateItem returns that same view.
            container.removeView(views[position])
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Android's addView throws if the view already has a parent, so a page still attached
            // elsewhere is detached before being re-added.
            return if (views[position].parent != null) {
                (views[position].parent as ViewGroup).removeView(views[position])
                container.addView(views[position])
                views[position]
            } else {
                container.addView(views[position])
                views[position]
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // num runs alongside the loop as the dot index; only the dot whose index equals position
        // gets the selected drawable.
        var num = 0
        for (ivDot in dotList) {
            if (position == num) {
                ivDot.setImageResource(R.drawable.guide_indicator_selected)
            } else {
                ivDot.setImageResource(R.drawable.guide_indicator_normal)
            }
            num++
        }
        // For example, with 3 items, position 2 shows enter and hides skip; swiping back to
        // position 1 reverses this.
        if (position == dataList.size - 1) {
            jump_sb.visibility = View.GONE
            enter_sb.visibility = View.VISIBLE
        } else {
            jump_sb.visibility = View.VISIBLE
            enter_sb.visibility = View.GONE
        }
    }
}
