/*
 * Shows a popup dialog that is either a text dialog (title, content, one button or a left/right
 * button pair on a white shape) or an image dialog whose picture comes from a URL or a drawable
 * resource, with optional close icons. A Builder collects the settings, and Factory.newInstance
 * hands that Builder to the fragment directly while putting the ADLinkData into the arguments. On
 * creation the style is set, onCreateView inflates the layout, initViews binds views and click
 * wiring, and applyBuilder pushes the Builder values onto the views in a fixed order where later
 * steps hide views shown by earlier ones. Clicks are routed through onClick to the Builder
 * listeners, the confirm listener, or AdLinkHandler with the ad data.
 */
package com.talrevel.stock.ui.component.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.core.content.ContextCompat
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.ADLinkData
import com.talrevel.stock.data.manager.AdLinkHandler
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.util.DensityUtil2

class CustomDialogFragment : DialogFragment(), View.OnClickListener {

    /**
     * Set only by Factory.newInstance and never restored from a Bundle; applyBuilder and the
     * dismiss overrides check isInitialized, but onClick and showBackgroundImage read it directly.
     */
    private lateinit var mBuilder: Builder
    
    // region Members
    private lateinit var layout: ConstraintLayout

    private lateinit var dialogLayoutBg: ImageView
    private lateinit var closeBtn: ImageView
    private lateinit var closeImageBtn: ImageView
    private lateinit var titleText: TextView
    private lateinit var contentText: TextView
    private lateinit var btnText: TextView
    private lateinit var bottomClose: ImageView

    private lateinit var twoBtnGroup: Group
    private lateinit var leftBtn: TextView
    private lateinit var rightBtn: TextView
    /**
     * Copied from the Builder in applyBuilder; when non-null it replaces the default ad-link
     * opening for the main button and the background image.
     */
    private var confirmListener: View.OnClickListener? = null
    // endregion

    override fun onClick(v: View) {
        // Every branch except the background one dismisses first, so the dismiss listener runs
        // before the button or confirm callback.
        when (v.id) {
            R.id.rightBtn -> {
                dismissAllowingStateLoss()
                mBuilder.buttonClickListener?.onRightClick(this)
            }
            R.id.leftBtn -> {
                dismissAllowingStateLoss()
                mBuilder.buttonClickListener?.onLeftClick(this)
            }
            R.id.tv_dialog_btn -> {
                dismissAllowingStateLoss()
                if (confirmListener != null) {
                    confirmListener?.onClick(v)
                } else {
                    // The tag is present here because initViews attaches this click listener only
                    // when the "adData" argument exists and stores that same object as the tag.
                    val adLinkData = v.tag as ADLinkData
                    val activity1 = context as SystemBasicActivity
                    AdLinkHandler.open(adLinkData, activity1)
                }
            }
            R.id.iv_dialog_close,
            R.id.iv_out_dialog_close,
            R.id.iv_close_bottom -> {
                dismissAllowingStateLoss()
            }
            // Priority order: a background listener takes the click and leaves the dialog open;
            // otherwise the confirm listener runs and then the dialog closes; otherwise the ad
            // link opens and then the dialog closes.
            R.id.dialogLayoutBg -> {
                if (mBuilder.backgroundClickListener != null) {
                    mBuilder.backgroundClickListener?.onClick(this)
                    return
                }
                if (confirmListener != null) {
                    confirmListener?.onClick(v)
                    dismissAllowingStateLoss()
                    return
                }
                val adLinkData = v.tag as ADLinkData
                val activity1 = context as SystemBasicActivity
                AdLinkHandler.open(adLinkData, activity1)
                dismissAllowingStateLoss()
            }
            else -> {}
        }
    }

    /**
     * dismissAllowingStateLoss, dismiss and onCancel each forward to the Builder dismissListener,
     * so back-press cancels and button clicks reach the same callback.
     */
    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        if (this::mBuilder.isInitialized && mBuilder.dismissListener != null)
            mBuilder.dismissListener!!.onDismiss(this)
    }

    override fun dismiss() {
        super.dismiss()
        if (this::mBuilder.isInitialized && mBuilder.dismissListener != null)
            mBuilder.dismissListener!!.onDismiss(this)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (this::mBuilder.isInitialized && mBuilder.dismissListener != null)
            mBuilder.dismissListener!!.onDismiss(this)
    }

    /**
     * Adds the fragment in its own transaction and commits with commitAllowingStateLoss, so
     * showing it after the host saved its state does not throw.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val trans = manager?.beginTransaction()
        trans?.add(this, tag)
        trans?.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The Builder values are applied only after the views are bound, because every setter in
        // applyBuilder touches the lateinit view fields.
        val view = inflater.inflate(R.layout.dialog_custom_new, container, false)!!
        initViews(view)
        applyBuilder()
        return view
    }

    override fun onStart() {
        super.onStart()
        //设置宽高
        val dm = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        // Width is 80% of the display width in pixels, for example 1080 becomes 864, and the
        // window keeps its current height attribute.
        dialog?.window?.setLayout((dm.widthPixels * 0.8).toInt(), dialog?.window!!.attributes.height)
    }

    private fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean) {
        dialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
    }

    private fun setOnConfirmListener(confirmListener: View.OnClickListener?) {
        this.confirmListener = confirmListener
    }


    private fun initViews(view: View) {
        layout = view.findViewById(R.id.layout)
        dialogLayoutBg = view.findViewById(R.id.dialogLayoutBg)
        closeBtn = view.findViewById(R.id.iv_dialog_close)
        bottomClose = view.findViewById(R.id.iv_close_bottom)
        closeImageBtn = view.findViewById(R.id.iv_out_dialog_close)
        titleText = view.findViewById(R.id.tv_dialog_title)
        contentText = view.findViewById(R.id.tv_dialog_content)
        btnText = view.findViewById(R.id.tv_dialog_btn)
        twoBtnGroup = view.findViewById(R.id.twoBtnGroup)
        leftBtn = view.findViewById(R.id.leftBtn)
        rightBtn = view.findViewById(R.id.rightBtn)

        closeBtn.setOnClickListener(this)
        bottomClose.setOnClickListener(this)
        closeImageBtn.setOnClickListener(this)
        leftBtn.setOnClickListener(this)
        rightBtn.setOnClickListener(this)

        // The ad data is optional; without it neither the image nor the single button gets a click
        // listener, so those clicks do nothing.
        if (arguments?.getSerializable("adData") != null) {
            val adLinkData = arguments?.getSerializable("adData") as ADLinkData
            btnText.tag = adLinkData
            dialogLayoutBg.tag = adLinkData
            dialogLayoutBg.setOnClickListener(this)
            btnText.setOnClickListener(this)
        }
    }

    /**
     * Does nothing when no Builder was attached, leaving the inflated layout as it is.
     */
    private fun applyBuilder() {
        if (!this::mBuilder.isInitialized) return
        val b = mBuilder
        // Order matters: each close-icon setter hides closeBtn when its own icon is set, the image
        // background then hides the title, content, single button and closeBtn, and the two-button
        // setup last hides the single button again.
        setOnConfirmListener(b.confirmListener)
        setCloseIcon(b.closeIconResId)
        setCloseImageIcon(b.closeImageResId)
        setBottomCloseIcon(b.bottomCloseResId)
        setTitle(b.title)
        setContent(b.content)
        setButtonText(b.buttonText)
        showBackgroundImage(b.imageUrl)
        showBackgroundResource(b.backgroundResId)
        setCanceledOnTouchOutside(b.canceledOnTouchOutside)
        setupTwoButtons(b.leftBtnText, b.rightBtnText, b)
    }

    /**
     * With an image URL the dialog becomes image-only; otherwise the default white background is
     * used, and showBackgroundResource may still replace it next.
     */
    private fun showBackgroundImage(url: String?) {
        if (!StringUtils.isEmpty(url)) {
            dialogLayoutBg.visibility = View.VISIBLE
            closeBtn.visibility = View.GONE
            titleText.visibility = View.GONE
            contentText.visibility = View.GONE
            btnText.visibility = View.GONE
            val set = ConstraintSet()
            set.clone(layout)
            set.clear(dialogLayoutBg.id)
            set.constrainWidth(dialogLayoutBg.id, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            set.constrainHeight(dialogLayoutBg.id, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            // Each edge gets a 13dp margin from the root, which leaves room around the picture for
            // the outer close icon.
            set.connect(dialogLayoutBg.id, ConstraintSet.TOP, layout.id, ConstraintSet.TOP, DensityUtil2.dp2px(13))
            set.connect(dialogLayoutBg.id, ConstraintSet.END, layout.id, ConstraintSet.END, DensityUtil2.dp2px(13))
            set.connect(dialogLayoutBg.id, ConstraintSet.START, layout.id, ConstraintSet.START, DensityUtil2.dp2px(13))
            // Only when a bottom close icon is configured is the image pinned above it with a 13dp
            // gap.
            if (mBuilder.bottomCloseResId != -1)
                set.connect(dialogLayoutBg.id, ConstraintSet.BOTTOM, bottomClose.id, ConstraintSet.TOP, DensityUtil2.dp2px(13))
            set.applyTo(layout)
            //需要加载bitmap 才能获取宽高 去真正的图片宽高确定根布局宽高
            val dialogWidth = (DensityUtil2.screenWidth(context) * 0.75).toFloat()

            Glide.with(activity).load(url).asBitmap().into(object : SimpleTarget<Bitmap>() {

                override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {

                    val bitmapWidth = resource.width
                    val bitmapHeight = resource.height
                    // A zero-width bitmap would make the ratio below meaningless, so the view is
                    // left unchanged.
                    if (bitmapWidth == 0)
                        return
                    // Keeps the bitmap aspect ratio at the fixed width, for example a 810 px width
                    // with a 600x800 bitmap gives 810 * 800 / 600 = 1080 px height.
                    val dialogHeight = dialogWidth * bitmapHeight / bitmapWidth
                    dialogLayoutBg.layoutParams.height = dialogHeight.toInt()
                    dialogLayoutBg.layoutParams.width = dialogWidth.toInt()
                    dialogLayoutBg.setImageBitmap(resource)
                }
            })
            // Clears the view background right away, so only the loaded bitmap shows once it
            // arrives.
            dialogLayoutBg.background = null
        } else {
            showDefaultBackground()
        }
    }

    /**
     * 显示背景资源图片
     */
    private fun showBackgroundResource(backgroundResId: Int) {
        // The value -1 means no resource was set; any other value switches to an image-only dialog
        // like the URL path, without waiting for a load and without the bottom-edge constraint.
        if (backgroundResId != -1) {
            dialogLayoutBg.visibility = View.VISIBLE
            closeBtn.visibility = View.GONE
            titleText.visibility = View.GONE
            contentText.visibility = View.GONE
            btnText.visibility = View.GONE
            val set = ConstraintSet()
            set.clone(layout)
            set.clear(dialogLayoutBg.id)
            set.constrainWidth(dialogLayoutBg.id, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            set.constrainHeight(dialogLayoutBg.id, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            set.connect(dialogLayoutBg.id, ConstraintSet.TOP, layout.id, ConstraintSet.TOP, DensityUtil2.dp2px(13))
            set.connect(dialogLayoutBg.id, ConstraintSet.END, layout.id, ConstraintSet.END, DensityUtil2.dp2px(13))
            set.connect(dialogLayoutBg.id, ConstraintSet.START, layout.id, ConstraintSet.START, DensityUtil2.dp2px(13))
            set.applyTo(layout)
            dialogLayoutBg.setImageResource(backgroundResId)
            dialogLayoutBg.background = null
        }
    }

    /**
     * 显示默认背景
     */
    private fun showDefaultBackground() {
        val set = ConstraintSet()
        set.clone(layout)
        set.clear(dialogLayoutBg.id)
        // A size of 0 in ConstraintSet means match constraints, so together with the four
        // zero-margin edges the white shape stretches to fill the whole root layout.
        set.constrainWidth(dialogLayoutBg.id, 0)
        set.constrainHeight(dialogLayoutBg.id, 0)
        set.connect(dialogLayoutBg.id, ConstraintSet.TOP, layout.id, ConstraintSet.TOP, 0)
        set.connect(dialogLayoutBg.id, ConstraintSet.END, layout.id, ConstraintSet.END, 0)
        set.connect(dialogLayoutBg.id, ConstraintSet.START, layout.id, ConstraintSet.START, 0)
        set.connect(dialogLayoutBg.id, ConstraintSet.BOTTOM, layout.id, ConstraintSet.BOTTOM, 0)
        set.applyTo(layout)
        dialogLayoutBg.visibility = View.VISIBLE
        dialogLayoutBg.setImageResource(R.drawable.shape_white_dialog_bg)
    }

    /**
     * closeBtn sits inside the card and closeImageBtn outside it; setting this one hides the outer
     * icon, but setCloseImageIcon runs next and wins when both are set.
     */
    private fun setCloseIcon(closeResId: Int) {
        if (closeResId != -1) {
            closeBtn.visibility = View.VISIBLE
            closeImageBtn.visibility = View.GONE
            closeBtn.setImageResource(closeResId)
        } else
            closeBtn.visibility = View.GONE
    }

    /**
     * Runs after setCloseIcon in applyBuilder, so a set outer icon always hides the inner close
     * button.
     */
    private fun setCloseImageIcon(closeImageResId: Int) {
        if (closeImageResId != -1) {
            closeImageBtn.visibility = View.VISIBLE
            closeBtn.visibility = View.GONE
            closeImageBtn.setImageResource(closeImageResId)

        } else
            closeImageBtn.visibility = View.GONE
    }


    /**
     * A bottom close icon also hides the inner close button, whatever setCloseIcon decided.
     */
    private fun setBottomCloseIcon(bottomCloseIcon: Int) {
        if (bottomCloseIcon != -1) {
            bottomClose.visibility = View.VISIBLE
            closeBtn.visibility = View.GONE
            bottomClose.setImageResource(bottomCloseIcon)
        } else
            bottomClose.visibility = View.GONE
    }

    private fun setTitle(title: String?) {
        if (!StringUtils.isEmpty(title)) {
            titleText.visibility = View.VISIBLE
            titleText.text = title
        } else
            titleText.visibility = View.GONE
    }

    private fun setButtonText(btnTxt: String?) {
        if (!StringUtils.isEmpty(btnTxt)) {
            btnText.visibility = View.VISIBLE
            btnText.text = btnTxt
        } else
            btnText.visibility = View.GONE
    }

    private fun setContent(content: String?) {
        if (!StringUtils.isEmpty(content)) {
            contentText.visibility = View.VISIBLE
            contentText.text = content
        } else
            contentText.visibility = View.GONE
    }

    /**
     * The pair is shown only when both texts are non-empty per TextUtils.isEmpty; otherwise the
     * group keeps its visibility from the layout and the single button is left as set before.
     */
    private fun setupTwoButtons(leftText: String?, rightText: String?, builder: Builder) {
        if (!TextUtils.isEmpty(leftText)) {
            if (!TextUtils.isEmpty(rightText)) {
                twoBtnGroup.visibility = View.VISIBLE
                btnText.visibility = View.GONE
                leftBtn.text = leftText
                rightBtn.text = rightText
                // Colors are color resource ids resolved through ContextCompat and are skipped
                // when the fragment has no context or the id is -1.
                context?.let {
                    if (builder.leftBtnColor != -1)
                        leftBtn.setTextColor(ContextCompat.getColor(it, builder.leftBtnColor))
                }

                context?.let {
                    if (builder.rightBtnColor != -1)
                        rightBtn.setTextColor(ContextCompat.getColor(it, builder.rightBtnColor))
                }


                // Backgrounds are drawable resource ids; -1 keeps the background from the layout.
                if (builder.leftBtnBackground != -1)
                    leftBtn.setBackgroundResource(builder.leftBtnBackground)
                if (builder.rightBtnBackground != -1)
                    rightBtn.setBackgroundResource(builder.rightBtnBackground)

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Plain mutable settings holder; the fragment reads its view fields once in onCreateView, but
     * reads its listeners at click or dismiss time, so later listener changes still take effect.
     */
    class Builder(private val context: Context) {

        /**
         * Text fields start as empty strings, which the setters treat as hidden views.
         */
        var title: String? = ""
        var content: String? = ""
        var buttonText: String? = ""
        var imageUrl: String = ""
        /**
         * Every resource id field below uses -1 to mean not set.
         */
        var closeIconResId: Int = -1

        /**
         * 外围close
         */
        var closeImageResId: Int = -1

        var leftCloseIconResId: Int = -1

        var rightCloseIconResId: Int = -1


        var bottomCloseResId: Int = -1
        var backgroundResId: Int = -1
        /**
         * Passed to the dialog on view creation; it decides whether touching outside the window
         * cancels it, which then reaches the dismiss listener through onCancel.
         */
        var canceledOnTouchOutside: Boolean = false

        var leftBtnText: String = ""
        var rightBtnText: String = ""

        var leftBtnColor: Int = -1
        var rightBtnColor: Int = -1

        var leftBtnBackground: Int = -1
        var rightBtnBackground: Int = -1

        var dismissListener: DismissListener? = null

        var buttonClickListener: ButtonClickListener? = null

        var backgroundClickListener: BackgroundClickListener? = null

        //自定义事件
        internal var confirmListener: View.OnClickListener? = null

        fun title(title: String?): Builder {
            this.title = title
            return this
        }

        fun content(content: String?): Builder {
            this.content = content
            return this
        }

        fun buttonText(buttonText: String?): Builder {
            this.buttonText = buttonText
            return this
        }

        fun closeIcon(closeIconResId: Int): Builder {
            this.closeIconResId = closeIconResId
            return this
        }

        fun closeImageIcon(closeImageResId: Int): Builder {
            this.closeImageResId = closeImageResId
            return this
        }

        fun bottomCloseIcon(bottomCloseResId: Int): Builder {
            this.bottomCloseResId = bottomCloseResId
            return this
        }

        fun canceledOnTouchOutside(canceledOnTouchOutside: Boolean): Builder {
            this.canceledOnTouchOutside = canceledOnTouchOutside
            return this
        }

        /**
         * 左右Button样式
         */
        fun leftRightButtons(leftBtnText: String, rightBtnText: String): Builder {
            this.leftBtnText = leftBtnText
            this.rightBtnText = rightBtnText
            return this
        }

        fun leftBtnColor(colorId: Int): Builder {
            this.leftBtnColor = colorId
            return this
        }

        fun rightBtnColor(colorId: Int): Builder {
            this.rightBtnColor = colorId
            return this
        }

        fun leftBtnBackground(eftBtnBackground: Int): Builder {
            this.leftBtnBackground = eftBtnBackground
            return this
        }

        fun rightBtnBackground(rightBtnBackground: Int): Builder {
            this.rightBtnBackground = rightBtnBackground
            return this
        }

        fun dismissListener(dismissListener: DismissListener): Builder {
            this.dismissListener = dismissListener
            return this
        }

        /**
         * Same effect as confirmClickListener but returns nothing, so it cannot be chained.
         */
        fun setOnConfirmClickListener(confirmListener: View.OnClickListener?) {
            this.confirmListener = confirmListener
        }

        /**
         * A confirm listener makes the single button and the background image call it instead of
         * opening the ad link.
         */
        fun confirmClickListener(listener: View.OnClickListener): Builder {
            this.confirmListener = listener
            return this
        }

        fun buttonClickListener(btnClickListener: ButtonClickListener): Builder {
            this.buttonClickListener = btnClickListener
            return this
        }

        fun backgroundClickListener(btnClickListener: BackgroundClickListener): Builder {
            this.backgroundClickListener = btnClickListener
            return this
        }

    }

    companion object Factory {
        /**
         * Alias for newInstance.
         */
        fun create(adLinkData: ADLinkData, builder: Builder) = newInstance(adLinkData, builder)
        /**
         * The Builder is held by reference, not copied, so changes made to it before the view is
         * created still apply.
         */
        fun newInstance(adLinkData: ADLinkData, builder: Builder): CustomDialogFragment {
            val dialogFragment = CustomDialogFragment()
            dialogFragment.mBuilder = builder
            val bundle = Bundle()
            // Stored under the key that initViews reads to wire the ad-link clicks.
            bundle.putSerializable("adData", adLinkData)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }


    /**
     * 消失的监听接口
     */
    interface DismissListener {
        fun onDismiss(dialog: CustomDialogFragment)
    }

    /**
     * Called from onClick after the dialog has been dismissed, for the right or left button of the
     * two-button layout.
     */
    interface ButtonClickListener {
        fun onLeftClick(dialog: CustomDialogFragment)
        fun onRightClick(dialog: CustomDialogFragment)
    }

    /**
     * When set, it receives background image clicks instead of the confirm or ad-link handling,
     * and the dialog stays open unless the callback closes it.
     */
    interface BackgroundClickListener {
        fun onClick(dialog: CustomDialogFragment)
    }

}
