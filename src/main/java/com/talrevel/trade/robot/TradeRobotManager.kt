/*
 * Keeps the trade robot's login state in preferences, with one slot per broker type for the
 * strategy token, jump value and broker user id, and a stored current type that picks the slot to
 * read. A login counts as valid when the active slot holds a non-empty strategy token.
 * onInteractiveLogic can switch the current type to the other slot when only that one is logged
 * in, then checks the session through the API. On success, brokerJump opens the page named by the
 * stored jump value. The object also maps quote strings to ARGB text colors.
 */
package com.talrevel.trade.robot

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.util3.StringUtils
import app.interceptor.robotSubscribe
import com.talrevel.base.entity.KeyValuePairEx
import com.talrevel.base.retrofit.ResWrapper
import com.talrevel.base.util.SPUtil
import com.talrevel.trade.co.entity.TradeHttpErrorConsumer
import com.talrevel.trade.df.TradeDfManager
import com.talrevel.trade.hx.TradeHxManager
import com.talrevel.trade.t0.activity.AuthorizeStrategyActivity
import com.talrevel.stock.robotassistant.BrokerTradeLoginActivity
import com.talrevel.stock.robotassistant.StrategyDetailsActivity
import com.talrevel.trade.t0.activity.TradeDialogActivity
import com.talrevel.trade.t0.entity.RobotData
import com.talrevel.trade.t0.fragment.TradeDialogFragment
import com.talrevel.trade.t0.robot.TradeRobotApiManager
import io.reactivex.ObservableTransformer

object TradeRobotManager {
	/**
	 * The object itself, for callers that reach it as TradeRobotManager.instance.
	 */
	val instance: TradeRobotManager
		get() = this


	enum class RobotTradeLoginType(val value: Int) {
		NORMAL_LOGIN(0),
		DF_LOGIN(1),
	}

	/**
	 * Persisted int holding a RobotTradeLoginType value, NORMAL_LOGIN by default;
	 * onInteractiveLogic rewrites it when it falls back to the other type.
	 */
	internal var currentTradeRobotType by SPUtil(
		"trade_current_robot_broker_type",
		RobotTradeLoginType.NORMAL_LOGIN.value
	)

	/**
	 * When false, getRobotAccountValue returns null unless its caller passes isCheckUserSave =
	 * false.
	 */
	internal var tradeRobotUserAccountIsSave by SPUtil(
		"trade_robot_user_account_is_save",
		true
	)

	private var tradeNormalRobotUserToken by SPUtil(
		"trade_robot_normal_user_token",
		""
	)

	private var tradeNormalRobotJump by SPUtil(
		"trade_robot_normal_user_jump",
		""
	)

	private var tradeDFRobotUserToken by SPUtil(
		"trade_robot_df_user_token",
		""
	)

	private var tradeDFRobotJump by SPUtil("trade_robot_df_user_jump", "")

	/**
	 * A type of -1 is read as the normal slot here. A blank jump becomes "2", so with nothing
	 * saved brokerJump routes to strategy details.
	 */
	private fun getCurrentBrokerJump(): String {
		val jump = if (currentTradeRobotType == -1 || currentTradeRobotType == RobotTradeLoginType.NORMAL_LOGIN.value) {
			tradeNormalRobotJump
		} else {
			tradeDFRobotJump
		}
		if (jump.isNullOrBlank()) {
			return "2"
		}
		return jump
	}

	fun getCurrentStrategyToken(): String? {
		return getStrategyToken(currentTradeRobotType)
	}

	var tradeNormalBrokerUserId by SPUtil("trade_t0_normal_broker_user_id", "")

	var tradeDfBrokerUserId by SPUtil("trade_t0_df_broker_user_id", "")

	fun getBrokerUserId(): String {
		return if (currentTradeRobotType == RobotTradeLoginType.NORMAL_LOGIN.value) {
			tradeNormalBrokerUserId
		} else {
			tradeDfBrokerUserId
		}
	}

	/**
	 * Each check returns at once, in order. For example, "0.00%" is white, "+1.5%" and "3" are
	 * red, "-2.1%" is green, and text such as "abc" falls through to white.
	 */
	fun getRegT0Color(value: String): Int {

		if (StringUtils.isEmpty(value)) {
			// 0xFFFFFFFF is a Long, and toInt keeps its low 32 bits, which gives an opaque ARGB
			// int.
			return 0xFFFFFFFF.toInt()
		}

		// 0% 0.00% 这种也显示白色
		if (StringUtils.matches(value, "^0[0.%]*$")) {
			return 0xFFFFFFFF.toInt()
		}

		if (StringUtils.matches(value, "^\\+?\\d+\\.?\\d*%?$")) {
			// 数字开头和+号开头的 显示红色
			return 0xFFFF424A.toInt()
		}
		if (StringUtils.matches(value, "^-\\d+\\.?\\d*%?$")) {
			// -号开头的 显示绿色
			return 0xFF00A93B.toInt()
		}
		// 停牌显示白色
		if (value.contains("停牌")) {
			return 0xFFFFFFFF.toInt()
		}

		// -- 显示白色
		if (value.contains("--")) {
			return 0xFFFFFFFF.toInt()
		}
		return 0xFFFFFFFF.toInt()
	}


	fun strategyToken(): String? {
		return getCurrentStrategyToken()
	}

	/**
	 * Held only in memory and set by putAuthorizeToken, so it is empty again after the process
	 * restarts.
	 */
	private var tempAuthorizeToken: String? = null
	fun getAuthorizeToken(): String {
		return tempAuthorizeToken ?: ""
	}

	internal val isLogin get() = isLoginByType(currentTradeRobotType)
	/**
	 * Clearing the token makes isLoginByType false for this type. The broker user id and the saved
	 * account stay as they are.
	 */
	private fun logoutTradeByType(type: Int) {
		saveBrokerJumpByType("", type)
		saveStrategyToken("", type)
	}

	fun logoutAllTrade() {
		logoutTradeByType(RobotTradeLoginType.NORMAL_LOGIN.value)
		logoutTradeByType(RobotTradeLoginType.DF_LOGIN.value)
	}

	private fun isLoginByType(tradeRobotType: Int): Boolean {
		return !TextUtils.isEmpty(getStrategyToken(tradeRobotType))
	}

	fun getStrategyToken(type: Int): String {
		return if (type == RobotTradeLoginType.NORMAL_LOGIN.value) {
			tradeNormalRobotUserToken
		} else {
			tradeDFRobotUserToken
		}
	}

	fun saveStrategyToken(strategyToken: String?, type: Int) {
		// Null and empty tokens are both stored as "", so a later isLoginByType check reads them
		// as logged out.
		val value = if (strategyToken.isNullOrEmpty()) {
			""
		} else {
			strategyToken
		}
		if (type == RobotTradeLoginType.NORMAL_LOGIN.value) {
			tradeNormalRobotUserToken = value
		} else {
			tradeDFRobotUserToken = value
		}
	}

	/**
	 * Created on first access; the error consumer reports itself with the tag "tag_2".
	 */
	val consumer by lazy{
		object : TradeHttpErrorConsumer() {
			override fun tag(): String = "tag_2"

			fun onExit() {

			}
		}
	}

	/**
	 * Returns null when the user chose not to keep the account and the check is on. Otherwise it
	 * reads the account from the broker manager that matches the type.
	 */
	fun getRobotAccountValue(type: Int, isCheckUserSave: Boolean = true): String? {

		if (isCheckUserSave && !tradeRobotUserAccountIsSave) {
			return null
		}
		return if (type == RobotTradeLoginType.NORMAL_LOGIN.value) {
			TradeHxManager.instance.getTradeHxUserAccount()
		} else {
			TradeDfManager.instance.getTradeUserAccount()
		}
	}

	/**
	 * A FragmentActivity shows the dialog as a fragment; any other context starts the dialog
	 * activity instead.
	 */
	fun startT0Page(context: Context) {
		if (context is FragmentActivity) {
			TradeDialogFragment().show(context.supportFragmentManager, "trade_dialog")
		} else {
			context.startActivity(Intent(context, TradeDialogActivity::class.java))
		}
	}

	fun brokerJump(context: Context, needHandleLoginLogin: Boolean = true) {
		val robotBrokerJump = getCurrentBrokerJump()
		if (robotBrokerJump.isEmpty()) {
			context.startActivity(Intent(context, BrokerTradeLoginActivity::class.java))
			(context as? Activity)?.finish()
		}
		if (!needHandleLoginLogin) {
			return
		}

		// A jump of 1 opens authorization; any other number opens strategy details. Neither opens
		// when the context already is that page, which keeps the current screen from being
		// replaced by itself. When the context is an Activity, it is finished after starting the
		// new page.
		if (robotBrokerJump.toInt() == 1) {
			if (context !is AuthorizeStrategyActivity) {
				AuthorizeStrategyActivity.start(context)
				(context as? Activity)?.finish()
			}
		} else {
			if (context !is StrategyDetailsActivity) {
				StrategyDetailsActivity.start(context, currentStrategyId())
				(context as? Activity)?.finish()
			}
		}

	}

	/**
	 * 策略页面id
	 */
	fun currentStrategyId(): String {
		// The id follows TradeHxManager's environment, not the isDevEnv field below.
		val id = if (TradeHxManager.instance.isDevEnv()) {
			"1"
		} else {
			"2"
		}
		return id
	}

	fun saveRobotAccountValue(account: String, type: Int) {
		if (type == RobotTradeLoginType.NORMAL_LOGIN.value) {
			TradeHxManager.instance.setTradeHxUserAccount(account)
		} else {
			TradeDfManager.instance.setTradeUserAccount(account)
		}
	}

	internal var isDevEnv = false

	fun setDevEnv(isDev: Boolean) {
		isDevEnv = isDev
	}

	/**
	 * Returns true only when no login was found and the broker login page was launched. When a
	 * session check starts, it returns false and calls singal(false) right away, then singal(true)
	 * once the request succeeds or fails.
	 */
	internal fun onInteractiveLogic(
		context: Context,
		lifeManager: ObservableTransformer<ResWrapper<RobotData>, ResWrapper<RobotData>>,
		singal: (Boolean) -> Unit
	): Boolean {
		var isLogin = TradeRobotManager.isLogin
		if (!isLogin) {
			// Falls back to the other broker type. If that type holds a token, the new current
			// type is persisted so later reads use its slot.
			val switchToType = if (TradeRobotManager.currentTradeRobotType == RobotTradeLoginType.NORMAL_LOGIN.value) {
				// 切换到df
				RobotTradeLoginType.DF_LOGIN.value
			} else {
				RobotTradeLoginType.NORMAL_LOGIN.value
			}
			// 判断下是否登录过
			if (isLoginByType(switchToType)) {
				TradeRobotManager.currentTradeRobotType = switchToType
				isLogin = true
			}
		}

		var isGoTrade = true
		if (isLogin) {
			isGoTrade = false
			singal(false)
			TradeRobotApiManager.getInstance().hxApi().getLoginSessionInfo(
				mapOf(
					"strategyToken" to TradeRobotManager.strategyToken()
				)
			)
				.compose(lifeManager).robotSubscribe(
					{
						singal(true)
						// The route follows only after the session call succeeds; on error the
						// caller just gets singal(true).
						brokerJump(context)
					},
					{
						singal(true)
					}
				)
		} else {
			context.startActivity(Intent(context, BrokerTradeLoginActivity::class.java))
		}
		return isGoTrade
	}

	fun putAuthorizeToken(tempToken: String) {
		tempAuthorizeToken = tempToken
	}

	fun saveCurrentBrokerJump(jump: String) {
		saveBrokerJumpByType(jump, TradeRobotManager.currentTradeRobotType)
	}

	private fun saveBrokerJumpByType(jump: String, type: Int) {
		if (type == -1 || type == RobotTradeLoginType.NORMAL_LOGIN.value) {
			tradeNormalRobotJump = jump
		} else {
			tradeDFRobotJump = jump
		}
	}

	/**
	 * Only the first character decides the color. "+3%" is red, "-3%" is green, a suspended label
	 * is dark, and an unsigned "3%" stays white, unlike in getRegT0Color.
	 */
	fun getValueColorT0(value: String): Int {
		if (StringUtils.isEmpty(value)) {
			return 0xFFFFFFFF.toInt()
		}


		return if (value.startsWith("+")) {
			0xFFFF424A.toInt()
		} else if (value.startsWith("-")) {
			// -号开头的 显示绿色
			0xFF00A93B.toInt()
		} else if (value.contains("停牌")) {
			0xFF120E0C.toInt()
		} else {
			0xFFFFFFFF.toInt()
		}
	}

	/**
	 * Pairs each label with the RobotTradeLoginType value that the type-based methods above take.
	 */
	val accountTypeData by lazy {
		listOf(
			KeyValuePairEx<Int>(
				"g0",
				RobotTradeLoginType.NORMAL_LOGIN.value
			),
			KeyValuePairEx("df", RobotTradeLoginType.DF_LOGIN.value)
		)
	}
}
