/*
 * Logs a user into a firm-offer strategy account. On setup it requests the institution's name,
 * account, icon and registration link. Login posts the trimmed user name and password as one JSON
 * body; on success it may save the credentials and then opens StrategyFirmOfferSettingActivity. On
 * the "_test" channel, saved entries prefixed "freeFirm:" fill a drop-down list under the
 * user-name field, and choosing an entry fills both fields. The popup is built lazily on first use
 * and cached, and a text watcher closes it whenever the user name is edited.
 */
package com.talrevel.stock.strategy

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talrevel.stock.R
import com.talrevel.stock.WebActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.chatroom.common.JsonUtils
import com.talrevel.stock.data.entity.BaseStrategyBean
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.LoginBean
import com.talrevel.stock.data.entity.SecurityInfoBean
import com.talrevel.stock.data.manager.AppChannel
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.db.greendao.base.DaoUtil
import com.talrevel.stock.db.greendao.entity.UserLoginInfoCache
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.util.DensityUtil
import com.talrevel.stock.util.StatusBarUtil
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.tool.ToastTool
import com.chad.library.adapter.base.BaseViewHolder

class StrategyFirmOfferLoginActivity : SystemBasicSubActivity() {
    /**
     * The lazy block runs createQuickLoginPopup at most once, on first access. A null result is
     * cached too, so if nothing was stored at that moment the list is not offered again for the
     * life of this activity.
     */
    private val listPopHolder =
        lazy { createQuickLoginPopup() }

    /**
     * loadInstitution runs after setContentView, so its response callback can find the institution
     * views.
     */
    override fun setLayout() {
        setContentView(R.layout.activity_strategy_firm_offer_login)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(findViewById(R.id.rlTitleView))
        StatusBarUtil.setTranslucent(this)
        findViewById<TextView>(R.id.tvLogin).setOnClickListener {
            submitLogin()
        }
        // The list opens when the field is clicked, not when it gains focus.
        findViewById<EditText>(R.id.etUserName).setOnClickListener {
            showQuickLoginList()
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        loadInstitution()
    }

    /**
     * Both values are trimmed, put under the keys userName and passWord, and serialised by Gson
     * into a single "jsonStringBody" parameter; for example "  bob " is sent as "bob".
     */
    private fun submitLogin() {
        val hashMap = HashMap<String, String>()
        hashMap["userName"] = findViewById<EditText>(R.id.etUserName).text.toString().trim()
        hashMap["passWord"] = findViewById<EditText>(R.id.etPassword).text.toString().trim()
        // The disposable is kept in mDisposables; the callback receives the raw response string.
        mDisposables.addAll(
            NetworkRequest.request(
                true, false, 917, arrayListOf(
                    KeyValueData("jsonStringBody", Gson().toJson(hashMap))
                )
            )
            { result: String ->
                val bean = Gson().fromJson<BaseStrategyBean<LoginBean>>(
                    result,
                    object : TypeToken<BaseStrategyBean<LoginBean>>() {}.type
                )
                // Success depends only on a non-null data field. rememberCredentials reads the
                // current field text before the screen moves on; otherwise error_info is shown as
                // a toast.
                if (bean.data != null) {
                    rememberCredentials()
                    StrategyFirmOfferSettingActivity.launch(this)
                    finish()
                } else {
                    ToastTool.showToast(bean.error_info)
                }

            }
        )
    }

    /**
     * Has no body; nothing is reloaded here.
     */
    override fun refreshData() {

    }

    /**
     * When no popup exists (a channel other than "_test", or no stored entries), clicking the
     * field does nothing.
     */
    private fun showQuickLoginList() {
        val popup = getListPop2()
        if (popup != null) {
            popup.showAsDropDown(findViewById<EditText>(R.id.etUserName))
        }

    }

    private fun getListPop2(): PopupWindow? {
        return listPopHolder.value
    }


    /**
     * Returns null outside the "_test" channel or when no cached entry has the "freeFirm:" prefix.
     * Otherwise it builds a 200dp list sized to the user-name field's width, with the prefix
     * removed from the shown names; for example "freeFirm:alice" is shown as "alice".
     */
    private fun createQuickLoginPopup(): PopupWindow? {
        val ctx: Context = this
        if (AppChannel.channel(ctx) != "_test") {
            return null
        }
        val storedCaches =
            DaoUtil.getUserLoginInfoManager().queryAll(UserLoginInfoCache::class.java)
        val cacheList: ArrayList<UserLoginInfoCache> = arrayListOf()
        cacheList.addAll(storedCaches)
        // Only entries written by rememberCredentials carry this prefix, so other saved logins are
        // left out.
        val filteredList = cacheList.filter { it.name.startsWith("freeFirm:") }
        val newList = ArrayList<UserLoginInfoCache>()
        newList.addAll(filteredList)
        if (newList.size <= 0) {
            return null
        }
        // replace removes every occurrence of the prefix, not only the leading one. The objects
        // returned by the query are changed in place.
        for (e in newList) {
            //清除标记显示净数据
            e.name = e.name.replace("freeFirm:", "")
        }
        // The no-argument sort uses UserLoginInfoCache's own Comparable ordering.
        newList.sort()

        val popup = PopupWindow()
        // The field has already been laid out when the first click triggers this, so its measured
        // width is available.
        popup.width = findViewById<EditText>(R.id.etUserName).width
        // Together with the background drawable, this lets a tap outside the popup close it.
        popup.isOutsideTouchable = true
        popup.setBackgroundDrawable(
            resources.getDrawable(
                R.drawable.transparent_background
            )
        )
        popup.height = DensityUtil.dip2px(ctx, 200f)
        val layout =
            LayoutInflater.from(ctx).inflate(R.layout.layout_quick_login, null)
        val recyclerView = layout.findViewById<RecyclerView>(R.id.quick_login_list)
        recyclerView.layoutManager = LinearLayoutManager(ctx, RecyclerView.VERTICAL, false)
        //添加输入监听
        findViewById<EditText>(R.id.etUserName).addTextChangedListener(
            QuickLoginDismissWatcher(popup)
        )
        recyclerView.adapter = object :
            RecyclerView.Adapter<BaseViewHolder>() {
            // Clicking a row puts the trimmed name and the untrimmed stored password into the two
            // fields and moves the cursor to the end of each.
            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                holder.setText(R.id.quick_login_item_name, newList[position].name)
                holder.setOnClickListener(R.id.quick_login_item_name, View.OnClickListener {
                    val cache =
                        newList[position]
                    findViewById<EditText>(R.id.etUserName).requestFocus()
                    val userName = cache.name.trim()
                    // Setting the text fires QuickLoginDismissWatcher, which also closes the popup
                    // while it is showing.
                    findViewById<EditText>(R.id.etUserName).setText(userName)
                    findViewById<EditText>(R.id.etUserName).setSelection(userName.length)
                    val pwd = cache.pwd
                    findViewById<EditText>(R.id.etPassword).requestFocus()
                    findViewById<EditText>(R.id.etPassword).setText(pwd)
                    findViewById<EditText>(R.id.etPassword).setSelection(pwd.length)
                    popup.dismiss()
                })
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): BaseViewHolder {
                val itemView = LayoutInflater.from(this@StrategyFirmOfferLoginActivity).inflate(
                    R.layout.layout_quick_login_item, parent, false
                )
                return BaseViewHolder(itemView)
            }

            override fun getItemCount(): Int {
                return newList.size
            }
        }
        popup.contentView = layout
        return popup
    }

    /**
     * Closes the window on any edit of the user-name field, typed or set in code. The other two
     * callbacks do nothing.
     */
    private class QuickLoginDismissWatcher(var window: PopupWindow) : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
            if (window.isShowing) {
                window.dismiss()
            }
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {}

    }

    /**
     * Sends strategyId 6 and the current user token. A response with data fills the institution
     * label and icon and enables the register link.
     */
    private fun loadInstitution() {
        val subList: ArrayList<KeyValueData> = arrayListOf()
        val searchMap = HashMap<String, Any>()
        searchMap["strategyId"] = 6L
        searchMap["usertoken"] = UserManager.userToken()
        subList.add(
            KeyValueData(
                "jsonStringBody",
                JsonUtils.getInstance().toJson(searchMap)
            )
        )
        mDisposables.add(
            NetworkRequest.request(
                true,
                false,
                911,
                subList
            )
            { result: String ->
                val permission: BaseStrategyBean<SecurityInfoBean> = JsonUtils.getInstance()
                    .fromJson(
                        result,
                        object : TypeToken<BaseStrategyBean<SecurityInfoBean>>() {}.type
                    )
                // With no data, the label, the icon and the register link are left unchanged, and
                // tvRegister gets no click listener.
                if (permission.data == null) {
                    return@request
                }
                // Name and account are joined with no separator; for example "Bank" and "123"
                // become "Bank123".
                findViewById<TextView>(R.id.tvInstitution).text =
                    "${permission.data.securityName}${permission.data.securityAccount}"
                StringUtils.loadImage(
                    permission.data.iconUrl,
                    findViewById(R.id.ivInstitution),
                    R.drawable.default_img
                )
                // The link opens WebActivity at openAccountUrl, titled with the security name and
                // with requestID -1.
                findViewById<TextView>(R.id.tvRegister).setOnClickListener {
                    val requestContext =
                        ActivityRequestContext()
                    requestContext.requestID = -1
                    requestContext.url = permission.data.openAccountUrl
                    requestContext.title = permission.data.securityName
                    moveNextActivity(
                        WebActivity::class.java,
                        requestContext
                    )
                }
            }
        )
    }

    /**
     * Saves only when the checkbox is ticked, the channel is "_test" and the trimmed user name is
     * not empty. The password is saved even when it is empty.
     */
    private fun rememberCredentials() {
        if (findViewById<CheckBox>(R.id.cbSave).isChecked) {
            val userName: String =
                findViewById<EditText>(R.id.etUserName).text.toString().trim()
            val pwd: String = findViewById<EditText>(R.id.etPassword).text.toString().trim()
            val ctx: Context = this
            if (AppChannel.channel(ctx) != "_test") {
                return
            }
            if (!StringUtils.isEmpty(userName)) {
                // The prefix marks the entry so that createQuickLoginPopup can pick it out; "bob"
                // is stored as "freeFirm:bob".
                val name = "freeFirm:$userName"
                DaoUtil.getUserLoginInfoManager().saveLoginInfo(name, pwd)
            }
        }
    }

    companion object {

    }
}
