/*
 * Provides a reply-input bar that swaps between the system soft keyboard and an emoji panel of
 * matching height, holds one optional image, and posts replies with a per-thread draft. The host
 * calls attach, then show2 to load the draft and open the keyboard. Toolbar and dialog clicks
 * start camera, gallery, stock-search or user-search screens, and the host passes their results
 * back through onActivityResult. sendPost uploads on a one-thread executor, and the main-thread
 * handler receives the upload outcome. Keyboard height is measured from the window's visible frame
 * and cached in SharedPreferences so the emoji panel can match it.
 */
package com.talrevel.stock.keybord


import com.talrevel.base.network.ServerHost
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.DocumentsContract
import android.provider.MediaStore
import androidx.appcompat.app.AlertDialog
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.talrevel.stock.LocalSearchActivity
import com.talrevel.stock.R
import com.talrevel.stock.SearchGeniusActivity
import com.talrevel.stock.ImagePagerActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.chatroom.common.JsonUtils
import com.talrevel.stock.data.entity.DraftLocalData
import com.talrevel.stock.data.entity.DynamicRecommandGenius
import com.talrevel.stock.data.manager.DraftManager
import com.talrevel.stock.data.manager.StatisticsManager2
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.face.FacePanel
import com.talrevel.stock.face.FaceSpanHelper
import com.talrevel.stock.tool.BitmapLoader
import com.talrevel.stock.tool.BitmapRotateUtil
import com.talrevel.stock.tool.ReplyUploader
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.util.ScreenUtil
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Setting
import java.io.File
import java.util.ArrayList
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * attach must run before any other public call, and show2 before dismiss or getDraft, because the
 * lateinit activity, upperView, mainId and draftLocalData are only set there.
 */
class SoftKeyboard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * When true, getSoftKeyboardHeight also subtracts the navigation bar height from its
     * measurement.
     */
    private var navigationBarShown = false
    private lateinit var activity: SystemBasicActivity
    /**
     * Its layoutParams are cast to LinearLayout.LayoutParams, so the view passed to attach must
     * sit in a LinearLayout; its weight is switched between 0 and 1 while the keyboard and the
     * panel trade places.
     */
    private lateinit var upperView: View
    private lateinit var inputMethodManager: InputMethodManager
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var mainId: String
    /**
     * A null topicId replies to the main post; topicId ?: mainId is also the key under which
     * drafts are saved, loaded and deleted.
     */
    private var topicId: String? = null

    /**
     * The face panel is built on the first showSoftContainer call, not at inflation.
     */
    private var facePanelInitialized: Boolean = false

    /**
     * Set by takePhoto before the camera starts and read back when request 101 returns.
     */
    private lateinit var photoPath: String
    private lateinit var photoFile: File
    private lateinit var draftLocalData: DraftLocalData

    private var containerChangeListener: OnContainerChangeListener? = null
    private var topicChooseDialog: KeyboardDialog? = null

    /**
     * Holds the preview bitmap shown in ivTopicSelect; recycleImage frees it before a new one is
     * loaded.
     */
    private var selectedBitmap: Bitmap? = null

    /**
     * Bound to the main looper, so the toasts and view calls below run on the UI thread even
     * though the handler is given to ReplyUploader from the worker thread.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    // Message 0 deletes the draft that sendPost's dismiss(true) had just saved,
                    // then closes without saving again.
                    DraftManager.deleteDraft(topicId ?: mainId)
                    dismiss(false)
                    // Records one of three event codes, chosen by the current source; any other
                    // source value records nothing.
                    when (StatisticsManager2.source) {
                        0 -> StatisticsManager2.record(30, mainId, topicId)
                        1 -> StatisticsManager2.record(35, mainId, topicId)
                        2 -> StatisticsManager2.record(45, mainId, topicId)
                    }
                    StockNavigator.requestData(46, null)
                    containerChangeListener?.onSend()
                }
                1 -> {
                    // A message without a "message" string, such as the empty message sent from
                    // the tvSend catch, falls back to the fixed network-status toast.
                    val text = msg.data.getString("message")
                    if (text != null) {
                        ToastTool.showNewToast(text)
                    } else {
                        ToastTool.showNewToast("请检测网络状态")
                    }
                }
            }
        }
    }

    /**
     * With one thread and a SynchronousQueue that holds no tasks, a second send while an upload is
     * still running is rejected with RejectedExecutionException under the default abort policy;
     * the tvSend handler catches it and sends message 1.
     */
    private val executor: ThreadPoolExecutor by lazy {
        ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, SynchronousQueue<Runnable>())
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_key_board, this, true)
    }

    fun setIsNavigationBarShow(isNavigationBarShow: Boolean) {
        this.navigationBarShown = isNavigationBarShow
    }

    fun attach(activity: SystemBasicActivity, upperView: View) {
        this.activity = activity
        this.upperView = upperView

        setupListeners()
    }

    /**
     * Wires the input and toolbar, grabs system services from the attached activity, and sets the
     * window's soft-input mode.
     */
    private fun setupListeners() {
        // Tapping the input while the emoji panel is open closes the panel and reopens the
        // keyboard; returning false lets the EditText still handle the touch.
        findViewById<EditText>(R.id.etInput).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                if (findViewById<FrameLayout>(R.id.flSoftContainer).isShown) {
                    fixUpperViewHeight()
                    hideSoftContainer(true)
                    restoreUpperViewWeight2()
                }
            }
            false
        }

        findViewById<EditText>(R.id.etInput).addTextChangedListener(object : TextWatcher {
            // Holds the trimmed text from before each edit; textChanged records whether trimming
            // alone would hide the change, so whitespace-only edits do not trigger a re-render.
            private var previousText: String? = null
            private var textChanged = false

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                previousText = s.toString().trim()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                textChanged = previousText != s.toString().trim()
            }

            override fun afterTextChanged(s: Editable) {
                val string = s.toString()
                // Send is enabled for any non-empty text, including whitespace only, since this
                // check uses the untrimmed string.
                findViewById<TextView>(R.id.tvSend).isEnabled = string.isNotEmpty()

                // The cursor is read before any setText below, so both re-render branches restore
                // a position taken from the edited text.
                val selectionStart = findViewById<EditText>(R.id.etInput).selectionStart

                val before = string.substring(0, selectionStart)
                val after = string.substring(selectionStart)

                // Only the first "[" and the first "]" before the cursor are compared. For
                // example, before = "ab[sm" gives index1 = 2 and index2 = -1, so everything from
                // "[" up to the cursor is cut and the cursor lands at 2.
                val index1 = before.indexOf("[")
                val index2 = before.indexOf("]")

                // An unclosed face tag before the cursor is removed together with its opening bracket
                if (index1 > index2) {
                    // setText runs this watcher again from inside afterTextChanged, so the nested
                    // pass sees the already-cut text.
                    findViewById<EditText>(R.id.etInput).setText(
                        FaceSpanHelper.toFaceSpan(activity, before.substring(0, index1) + after, findViewById<EditText>(R.id.etInput).textSize)
                    )
                    findViewById<EditText>(R.id.etInput).setSelection(index1)
                }

                // The whole text is rebuilt through FaceSpanHelper.toFaceSpan, so tags that were
                // typed or inserted become face images.
                if (textChanged) {
                    // When the text was empty before the edit, as after a paste into an empty box,
                    // the cursor goes to the end; otherwise it goes back to where it was.
                    if (previousText == "") {
                        findViewById<EditText>(R.id.etInput).setText(
                            FaceSpanHelper.toFaceSpan(activity, string, findViewById<EditText>(R.id.etInput).textSize)
                        )
                        findViewById<EditText>(R.id.etInput).setSelection(string.length)
                    } else {
                        findViewById<EditText>(R.id.etInput).setText(
                            FaceSpanHelper.toFaceSpan(activity, string, findViewById<EditText>(R.id.etInput).textSize)
                        )
                        findViewById<EditText>(R.id.etInput).setSelection(selectionStart)
                    }
                }
            }
        })
        findViewById<LinearLayout>(R.id.llInput).setOnClickListener {
            if (findViewById<FrameLayout>(R.id.flSoftContainer).isShown) {
                fixUpperViewHeight()
                hideSoftContainer(true)
                restoreUpperViewWeight2()
            }
        }
        findViewById<ImageView>(R.id.ivEmoj).setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.ivPhoto).setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.ivPrice).setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.ivFriend).setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.ivDelete).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tvSend).setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.ivTopicSelect).setOnClickListener(clickListener)
        // These need the activity, which is why attach must precede any keyboard or panel call.
        this.inputMethodManager =
            this.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        this.sharedPreferences = this.activity.getSharedPreferences("softKeyboard", Context.MODE_PRIVATE)
        // ADJUST_RESIZE shrinks the window when the keyboard opens, which getSoftKeyboardHeight
        // relies on to measure it. ALWAYS_HIDDEN keeps the keyboard closed when the window gains
        // focus.
        this.activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        // Clearing the cached height on each attach makes the next panel opening measure it again.
        sharedPreferences.edit().putInt("softKeyboardHeight", 0).apply()
    }

    /**
     * Pins the upper view at its current pixel height with weight 0, so it keeps its size while
     * the keyboard and panel swap, until restoreUpperViewWeight2 gives back the weight.
     */
    private fun fixUpperViewHeight() {
        (upperView.layoutParams as LinearLayout.LayoutParams).apply {
            height = upperView.height
            weight = 0f
        }
    }

    private fun restoreUpperViewWeight2() {
        // The 200 ms delay gives the keyboard or panel time to finish appearing or disappearing
        // before the upper view may resize again.
        handler.postDelayed({ (upperView.layoutParams as LinearLayout.LayoutParams).weight = 1f }, 200)
    }

    private fun showKeyboard(scrollAfter: Boolean) {
        findViewById<EditText>(R.id.etInput).requestFocus()
        inputMethodManager.showSoftInput(findViewById<EditText>(R.id.etInput), 0)
        if (scrollAfter) {
            // Measures and caches the keyboard height after it has had 200 ms to open; the
            // returned value is discarded.
            handler.postDelayed({ getSoftKeyboardHeight() }, 200)
        }
    }

    private fun hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(findViewById<EditText>(R.id.etInput).windowToken, 0)
    }

    /**
     * A cached height means the keyboard can be hidden and the panel given that height. With no
     * cached height, the keyboard is measured while it is still open, which gives 0 if it is
     * already closed.
     */
    private fun showSoftContainer() {
        var height = getSoftKeyboardHeightLocalValue()
        if (height == 0) {
            height = getSoftKeyboardHeight()
        } else {
            hideKeyboard()
        }
        findViewById<FrameLayout>(R.id.flSoftContainer).layoutParams.height = height
        // The container and the emoji list get the same height, so the panel fills the area the
        // keyboard occupied.
        findViewById<View>(R.id.llEmoj).layoutParams.height = height
        findViewById<FrameLayout>(R.id.flSoftContainer).visibility = View.VISIBLE

        if (!facePanelInitialized) {
            facePanelInitialized = true
            initFacePanel()
        }
    }

    private fun initFacePanel() {
        val facePanel = FacePanel(activity as Context, findViewById<View>(R.id.llEmoj))
        facePanel.setFaceOpreateListener(object : FacePanel.FaceOperateListener {
            override fun onFaceSelected(span: SpannableString?) {
                if (span != null) {
                    val index = findViewById<EditText>(R.id.etInput).selectionStart
                    val string = findViewById<EditText>(R.id.etInput).text.toString()
                    // A cursor at or past the end, or a negative one, appends the span directly;
                    // otherwise the text is rebuilt with the span's text spliced in and
                    // re-rendered.
                    if (index < 0 || index >= string.length) {
                        findViewById<EditText>(R.id.etInput).append(span)
                    } else {
                        val substring1 = string.substring(0, index)
                        val substring2 = string.substring(index)
                        val sub = substring1 + span + substring2
                        findViewById<EditText>(R.id.etInput).setText(
                            FaceSpanHelper.toFaceSpan(activity as Context, sub, findViewById<EditText>(R.id.etInput).textSize)
                        )
                        // Example: "abc" with the cursor at 1 and a span "[ab]" of length 4
                        // becomes "a[ab]bc", with the cursor at 5, just after the face.
                        findViewById<EditText>(R.id.etInput).setSelection(index + span.length)
                    }
                }
            }

            override fun onFaceDeleted() {
                val index = findViewById<EditText>(R.id.etInput).selectionStart
                val string = findViewById<EditText>(R.id.etInput).text.toString()
                // A "]" just before the cursor removes the face back to its nearest "["; with no
                // "[" before it, or otherwise, one character before the cursor is removed.
                if (index > 0) {
                    if ("]" == string.substring(index - 1, index)) {
                        // Example: "hi[ab]" with the cursor at 6 finds "]" at 5 and "[" at 2, so
                        // delete(2, 6) leaves "hi".
                        val start = string.lastIndexOf("[", index - 1)
                        if (start >= 0) {
                            findViewById<EditText>(R.id.etInput).text.delete(start, index)
                            return
                        }
                    }
                    findViewById<EditText>(R.id.etInput).text.delete(index - 1, index)
                }
            }
        })
    }

    /**
     * Does nothing unless the container is shown; when it closes, the emoji icon is reset to its
     * unselected drawable.
     */
    private fun hideSoftContainer(showKeyboardAfter: Boolean) {
        if (findViewById<FrameLayout>(R.id.flSoftContainer).isShown) {
            findViewById<FrameLayout>(R.id.flSoftContainer).visibility = View.GONE
            findViewById<ImageView>(R.id.ivEmoj).setImageResource(R.drawable.new_topic_emoj)
            if (showKeyboardAfter) {
                showKeyboard(false)
            }
        }
    }

    /**
     * The keyboard height is the decor view height minus the visible frame height and the status
     * bar, minus the navigation bar too when it is shown. Example: decor 2400, visible 1500 and
     * status bar 100 give 800. With the keyboard closed, the visible frame covers the rest of the
     * screen and the result is 0. Only non-zero results are cached.
     */
    private fun getSoftKeyboardHeight(): Int {
        val r = Rect()
        val decorInvisibleHeight = activity.window.decorView
        this.getWindowVisibleDisplayFrame(r)
        val visibleHeight = r.bottom - r.top
        val decorViewHeight = decorInvisibleHeight.height
        val softKeyboardHeight: Int = (if (navigationBarShown) {
            decorViewHeight - visibleHeight - ScreenUtil.getStatusBarHeight(activity) - ScreenUtil.getNavigationBarHeight(activity)
        } else {
            decorViewHeight - visibleHeight - ScreenUtil.getStatusBarHeight(activity)
        })
        Log.e("TAG-di", "$decorViewHeight--$visibleHeight--$softKeyboardHeight")
        if (softKeyboardHeight != 0) {
            sharedPreferences.edit().putInt("softKeyboardHeight", softKeyboardHeight).apply()
        }
        return softKeyboardHeight
    }

    private fun getSoftKeyboardHeightLocalValue(): Int {
        return sharedPreferences.getInt("softKeyboardHeight", 0)
    }

    /**
     * Runs a full measurement, so a visible keyboard also refreshes the cached height.
     */
    private fun isKeyboardVisible(): Boolean {
        return getSoftKeyboardHeight() != 0
    }

    /**
     * Hides everything and clears the inputs. With saveDraft, the text, the pruned mention list
     * and the image path are stored under topicId ?: mainId. Without it, the in-memory draft is
     * replaced by a blank one and nothing is written.
     */
    fun dismiss(saveDraft: Boolean = true) {
        hideKeyboard()
        hideSoftContainer(false)
        this.visibility = View.GONE

        if (saveDraft) {
            buildGeniusesJson()
            // A draft that has no topicId yet is given the current key, so it keeps the thread it
            // was written in.
            if (draftLocalData.topicId == null) draftLocalData.topicId = topicId ?: mainId
            draftLocalData.content = findViewById<EditText>(R.id.etInput).text.toString()
            DraftManager.saveDraft(topicId ?: mainId, draftLocalData)
        } else {
            draftLocalData = DraftLocalData()
        }
        findViewById<EditText>(R.id.etInput).setText("")
        // The ImageView drops the bitmap before recycleImage recycles it, so it never draws a
        // recycled bitmap.
        findViewById<ImageView>(R.id.ivTopicSelect).setImageBitmap(null)
        findViewById<RelativeLayout>(R.id.rlImageSelect).visibility = View.GONE
        recycleImage()

        containerChangeListener?.onVisibilityChanged(false)
    }

    fun getDraft(): DraftLocalData {
        return draftLocalData
    }

    /**
     * Loads the first stored draft for topicId ?: mainId, or starts a blank one, fills the input
     * from it, then opens the keyboard and measures its height 200 ms later.
     */
    fun show2(mainId: String, topicId: String? = null, hint: String = "股评大神就是你...") {
        this.mainId = mainId
        this.topicId = topicId
        val data = DraftManager.getDrafts(topicId ?: mainId)
        draftLocalData = if (data != null && data.isNotEmpty()) data[0] else DraftLocalData()
        setData(hint)
        showKeyboard(true)
        containerChangeListener?.onVisibilityChanged(true)
    }

    private fun setData(hint: String) {
        this.visibility = View.VISIBLE
        findViewById<EditText>(R.id.etInput).hint = hint
        findViewById<EditText>(R.id.etInput).setText(
            FaceSpanHelper.toFaceSpan(activity, draftLocalData.content, findViewById<EditText>(R.id.etInput).textSize)
        )
        if (draftLocalData.imageUri != null && draftLocalData.imageUri.isNotEmpty()) {
            recycleImage()
            // The draft's image is shown as a preview loaded at size 200, not at full size.
            selectedBitmap = BitmapLoader.loadScaledBitmap(draftLocalData.imageUri, 200)
            findViewById<RelativeLayout>(R.id.rlImageSelect).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivTopicSelect).setImageBitmap(selectedBitmap)
        }
    }

    /**
     * Leaves selectedBitmap pointing at the recycled bitmap; callers either assign a new bitmap
     * next or stop using this one.
     */
    private fun recycleImage() {
        if (selectedBitmap != null && !selectedBitmap!!.isRecycled) {
            selectedBitmap!!.recycle()
        }
    }

    fun setOnSoftContainerVisibilityChangeListener(listener: OnContainerChangeListener) {
        this.containerChangeListener = listener
    }

    private fun buildGeniusesJson(): String {
        val content = findViewById<EditText>(R.id.etInput).text.toString()
        return if (draftLocalData.geniuses != null && draftLocalData.geniuses!!.isNotEmpty()) {
            val geniusList = ArrayList<DynamicRecommandGenius.Genius>()
            for (genius in draftLocalData.geniuses!!) {
                if (content.contains(genius.userName)) {
                    geniusList.add(genius)
                }
            }
            draftLocalData.geniuses = geniusList
            if (geniusList.isNotEmpty()) JsonUtils.getInstance().toJson(geniusList) else ""
        } else {
            ""
        }
    }

    /**
     * The mention JSON and the text are captured on the UI thread before the worker starts,
     * because dismiss then clears the input.
     */
    private fun sendPost() {
        val geniuses = buildGeniusesJson()
        draftLocalData.content = findViewById<EditText>(R.id.etInput).text.toString()

        class SendThread : Runnable {
            override fun run() {
                var imageBytes: ByteArray? = null
                if (draftLocalData.imageUri != null && draftLocalData.imageUri.isNotEmpty()) {
                    // The worker loads the image at full size and rotates it by the degree read
                    // from the file before sending the bytes, unlike the scaled preview.
                    val bitmap = BitmapRotateUtil.rotateBitmap(
                        BitmapLoader.loadBitmap(draftLocalData.imageUri),
                        BitmapRotateUtil.readPictureDegree(draftLocalData.imageUri))
                    imageBytes = BitmapLoader.toBytes(bitmap)
                }
                // The handler is passed along so the upload outcome comes back as message 0 or 1
                // on the main thread.
                ReplyUploader.uploadReply(imageBytes, ServerHost.url("bbsapi/api/bbspost_app.ashx"),
                    UserManager.userToken(), "", 0, mainId, topicId ?: "",
                    if (topicId == null) "回复帖子" else "回复",
                    draftLocalData.content,
                    "", "", geniuses, handler)
            }
        }

        // execute runs before dismiss, so a rejected task throws before the bar closes and the
        // typed text stays in place.
        executor.execute(SendThread())
        // Saving the draft here keeps the reply if the upload fails; message 0 deletes it once it
        // arrives.
        this.dismiss(true)
    }

    /**
     * Shared by the toolbar icons and by every child of the image-source dialog, so the ids of
     * both layouts are handled here.
     */
    private val clickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.ivEmoj -> {
                if (findViewById<FrameLayout>(R.id.flSoftContainer).isShown) {
                    findViewById<ImageView>(R.id.ivEmoj).setImageResource(R.drawable.new_topic_emoj)
                    fixUpperViewHeight()
                    hideSoftContainer(true)
                    restoreUpperViewWeight2()
                } else {
                    findViewById<ImageView>(R.id.ivEmoj).setImageResource(R.drawable.new_topic_emoj_click)
                    // The upper view is pinned only when the keyboard is open, because only then
                    // does the panel replace space that is already taken.
                    if (isKeyboardVisible()) {
                        fixUpperViewHeight()
                        showSoftContainer()
                        restoreUpperViewWeight2()
                    } else {
                        showSoftContainer()
                    }
                }
            }
            R.id.ivPhoto -> showTopicChooseDialog()
            R.id.ivPrice -> {
                // 启动本地搜索 App
                if (isKeyboardVisible()) hideKeyboard()
                handler.postDelayed({
                    val contest = ActivityRequestContext()
                    contest.requestID = -1
                    contest.setType(2)
                    this@SoftKeyboard.activity.moveActivityForResult(
                        LocalSearchActivity::class.java, contest, 104)
                }, 100)
            }
            R.id.ivFriend -> {
                // @票神
                if (isKeyboardVisible()) hideKeyboard()
                handler.postDelayed({
                    this@SoftKeyboard.activity.moveNextActivityForResult(
                        SearchGeniusActivity::class.java, true, 103)
                }, 100)
            }
            R.id.ivDelete -> {
                findViewById<ImageView>(R.id.ivTopicSelect).setImageBitmap(null)
                // Clearing imageUri removes the image from the draft as well as from the preview.
                draftLocalData.imageUri = null
                recycleImage()
                findViewById<RelativeLayout>(R.id.rlImageSelect).visibility = View.GONE
            }
            R.id.tvSend -> {
                // Any exception from sendPost, including the executor's rejection, is turned into
                // message 1 so the user gets a toast.
                try {
                    sendPost()
                } catch (e: Exception) {
                    e.printStackTrace()
                    handler.sendEmptyMessage(1)
                }
            }
            R.id.ivTopicSelect -> {
                // Opens the pager on the single draft image at index 0, with download hidden.
                val images = arrayOf(draftLocalData.imageUri)
                val pagerIntent = Intent(activity, ImagePagerActivity::class.java)
                pagerIntent.putExtra("image_urls", images)
                pagerIntent.putExtra("image_index", 0)
                pagerIntent.putExtra("showDownload", false)
                activity.startActivity(pagerIntent)
            }
            R.id.tvPhoto -> {
                requestCameraPermission()
                topicChooseDialog?.dismiss()
            }
            R.id.tvChoose -> {
                pickImage()
                topicChooseDialog?.dismiss()
            }
            R.id.tvCancel -> {
                topicChooseDialog?.dismiss()
            }
        }
    }

    /**
     * The dialog is built once, and each direct child of its content layout gets clickListener,
     * which routes tvPhoto, tvChoose and tvCancel.
     */
    private fun showTopicChooseDialog() {
        if (topicChooseDialog == null) {
            topicChooseDialog = KeyboardDialog(activity as Context, R.layout.layout_new_topic_choose_dialog)
            topicChooseDialog!!.getContentLayout().let {
                for (i in 0 until it.childCount) {
                    it.getChildAt(i).setOnClickListener(clickListener)
                }
            }
        }
        if (isKeyboardVisible()) hideKeyboard()
        handler.postDelayed({ topicChooseDialog?.show() }, 100)
    }

    /**
     * 选择照片
     */
    private fun pickImage() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        // The gallery result returns as request 102.
        activity.startActivityForResult(Intent.createChooser(intent, "请选择图片"), 102)
    }

    /**
     * 拍照
     */
    private fun takePhoto() {
        val sd = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        if (sd) {
            try {
                val sdDir = Environment.getExternalStorageDirectory()
                val dir = File("${sdDir.absolutePath}/example_cache")
                if (!dir.exists()) dir.mkdir()
                // The timestamp gives each capture its own file name, and an empty file is created
                // so the camera app has a target for EXTRA_OUTPUT.
                photoPath = "${dir.absolutePath}/example_temp${System.currentTimeMillis()}.jpg"
                photoFile = File(photoPath)
                photoFile.delete()
                if (!photoFile.exists()) photoFile.createNewFile()
                val i = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                i.putExtra(MediaStore.EXTRA_OUTPUT, AndPermission.getFileUri(activity as Context, photoFile))
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // The camera result returns as request 101; photoPath must stay unchanged until
                // then.
                activity.startActivityForResult(i, 101)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastTool.showNewToast("数据为空")
            }
        } else {
            ToastTool.showNewToast("无sd卡")
        }
    }

    /**
     * Camera permission is requested first, and storage permissions only once it is granted;
     * takePhoto runs only when both are granted. A permanent denial sends the user to the settings
     * screen, and an ordinary camera denial offers a dialog that asks again recursively.
     */
    private fun requestCameraPermission() {
        AndPermission.with(activity as Context).runtime().permission(Manifest.permission.CAMERA)
            .onGranted(Action<List<String>> {
                AndPermission.with(activity as Context).runtime().permission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    .onGranted(Action<List<String>> { takePhoto() })
                    .onDenied(Action<List<String>> { permissions ->
                        if (AndPermission.hasAlwaysDeniedPermission(activity as Context, permissions)) {
                            AndPermission.with(activity as Context).runtime().setting()
                                .onComeback(Setting.Action { }).start()
                        } else {
                            ToastTool.showNewToast("授权失败，无法执行该功能！")
                        }
                    })
                    .start()
            })
            .onDenied(Action<List<String>> { permissions ->
                if (AndPermission.hasAlwaysDeniedPermission(activity as Context, permissions)) {
                    AlertDialog.Builder(activity as Context).setCancelable(false)
                        .setTitle("权限申请")
                        .setMessage("请在【设置-应用-示例应用-权限管理】中开启相机权限，开通后你可以使用拍照等功能")
                        .setPositiveButton("确定") { _, _ ->
                            AndPermission.with(activity as Context).runtime().setting()
                                .onComeback(Setting.Action { }).start()
                        }
                        .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                        .show()
                } else {
                    AlertDialog.Builder(activity as Context).setCancelable(false)
                        .setTitle("权限申请")
                        .setMessage("示例应用需要使用相机权限，以保证发图片功能的正常运行。")
                        .setPositiveButton("确定") { _, _ ->
                            requestCameraPermission()
                        }
                        .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                        .show()
                }
            })
            .start()
    }

    /**
     * Lets the host check whether a result belongs to one of the four requests started here, so it
     * can forward it to onActivityResult.
     */
    fun isActivityRequest(requestCode: Int): Boolean {
        val array = intArrayOf(101, 102, 103, 104)
        return requestCode in array
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.e("requestCode : ", requestCode.toString())
        when (requestCode) {
            101 -> {
                if (resultCode != Activity.RESULT_OK) return
                if ("" == photoPath) return
                // The full-resolution file stays the draft's imageUri; only the preview is scaled
                // to 300 and rotated.
                recycleImage()
                draftLocalData.imageUri = photoPath
                selectedBitmap = BitmapLoader.loadScaledBitmap(photoPath, 300)
                selectedBitmap = BitmapRotateUtil.rotateBitmap(selectedBitmap, BitmapRotateUtil.readPictureDegree(photoPath))
                findViewById<ImageView>(R.id.ivTopicSelect).setImageBitmap(selectedBitmap)
                findViewById<RelativeLayout>(R.id.rlImageSelect).visibility = View.VISIBLE
            }
            102 -> {
                var cursor: Cursor? = null
                try {
                    if (data == null) return
                    data.let {
                        val uri = it.data
                        if (uri == null) {
                            Toast.makeText(activity as Context, "选择图片文件出错", Toast.LENGTH_LONG).show()
                            return
                        }
                        // The DATA column gives a file path for media-store URIs;
                        // document-provider URIs fall through to the lookup below.
                        cursor = activity.contentResolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)

                        var selectedImagePath: String? = null
                        if (cursor != null) {
                            val columnIndex = cursor!!.getColumnIndex(MediaStore.Images.Media.DATA)
                            cursor!!.moveToFirst()
                            selectedImagePath = cursor!!.getString(columnIndex)
                            // Document provider URIs carry no file path; look it up by the media id instead
                            if (selectedImagePath == null && uri.toString().contains("documents") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                val wholeID = DocumentsContract.getDocumentId(uri)
                                // The document id is split on ":" and the part after it is used as
                                // the media _ID. Example: "image:42" gives "42".
                                val id = wholeID.split(Regex(":")).dropLastWhile { part -> part.isEmpty() }.toTypedArray()[1]
                                val column = arrayOf(MediaStore.Images.Media.DATA)
                                val sel = MediaStore.Images.Media._ID + "=?"
                                cursor = activity.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, arrayOf(id), null)
                                if (cursor != null) {
                                    val documentColumnIndex = cursor!!.getColumnIndex(column[0])
                                    if (cursor!!.moveToFirst()) {
                                        selectedImagePath = cursor!!.getString(documentColumnIndex)
                                    }
                                }
                            }
                        } else {
                            // With no cursor at all, the path is taken as the text after "://" in
                            // the URI.
                            selectedImagePath = uri.toString().split(Regex("://")).dropLastWhile { part -> part.isEmpty() }.toTypedArray()[1]
                        }
                        draftLocalData.imageUri = selectedImagePath

                        recycleImage()
                        selectedBitmap = BitmapLoader.loadScaledBitmap(selectedImagePath, 300)
                        selectedBitmap = BitmapRotateUtil.rotateBitmap(selectedBitmap, BitmapRotateUtil.readPictureDegree(selectedImagePath))
                        findViewById<ImageView>(R.id.ivTopicSelect).setImageBitmap(selectedBitmap)
                        findViewById<RelativeLayout>(R.id.rlImageSelect).visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Only the cursor held last is closed here.
                    if (cursor != null) cursor!!.close()
                }
            }
            103 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val userId = data?.getStringExtra("userId")
                    val userName = data?.getStringExtra("userName")
                    // The mention is added as text with spaces on both sides; buildGeniusesJson
                    // later keeps the user only while that name stays in the text.
                    findViewById<EditText>(R.id.etInput).append(" @$userName ")
                    val geniuses = draftLocalData.geniuses
                            ?: ArrayList<DynamicRecommandGenius.Genius>()
                    // The same user picked twice is added twice; the list is not deduplicated.
                    geniuses.add(DynamicRecommandGenius.Genius(userId, userName, null, null))
                    draftLocalData.geniuses = geniuses
                }
            }
            104 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val stockText = data?.getStringExtra("stockText")
                    findViewById<EditText>(R.id.etInput).append(" $stockText ")
                }
            }
        }
        // Runs for every request code: after 200 ms the keyboard reopens unless the emoji panel is
        // showing.
        handler.postDelayed({
            if (!findViewById<FrameLayout>(R.id.flSoftContainer).isShown) {
                showKeyboard(false)
            }
        }, 200)
    }

    /**
     * onSend fires after message 0; onVisibilityChanged fires with true from show2 and false from
     * dismiss.
     */
    interface OnContainerChangeListener {
        fun onSend()
        fun onVisibilityChanged(isVisible: Boolean)
    }
}
