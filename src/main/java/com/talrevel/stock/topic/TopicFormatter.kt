/*
 * Formats counts and comment bodies for the topic screens. formatCount hands off to
 * CountFormatter. buildContent assembles one comment as a SpannableStringBuilder. For a floor
 * reply, the author and any replied-to user come first as links. Then each content part is
 * appended through appendPart, and appendLink gives every link its click span and style.
 */
package com.talrevel.stock.topic

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.TopicContentData
import com.talrevel.stock.data.entity.kotlinData.NewTopicDataComment
import com.talrevel.stock.data.manager.MarketTypeResolver
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.face.FaceSpanHelper

/**
 * Counts and comment bodies of the topic pages: counts of 10000 and more read "1.2万"; a body is
 * built from its formatted parts (text with faces, @users and $stocks as links, pictures as
 * "[图片]"), a floor reply starts with its author's name.
 */
object TopicFormatter {

    val countFormatter = CountFormatter

    fun formatCount(count: Int): String = countFormatter.format(count)

    object CountFormatter {
        fun format(count: Int): String {
            if (count < 10000) return count.toString()
            // Keeps one decimal and drops a trailing ".0": 12345 gives "1.2万", 20000 gives "2万",
            // and 99999 rounds up to "10万".
            val text = String.format("%.1f", count / 10000.0)
            return (if (text.endsWith(".0")) text.substring(0, text.length - 2) else text) + "万"
        }

        fun buildContent(activity: SystemBasicActivity, comment: NewTopicDataComment, isFloor: Boolean,
                         hasImage: Boolean, textSize: Float): CharSequence {
            val builder = SpannableStringBuilder()
            if (isFloor) {
                // Floor replies open with "author 回复 target：", where each name opens that user's
                // page when tapped. Without a target the prefix is just "author：".
                appendLink(builder, comment.userName) {
                    StockNavigator.openUserPage(50, comment.userID.toString(), comment.userName, true)
                }
                if (!comment.sourceUserName.isNullOrEmpty()) {
                    builder.append(" 回复 ")
                    val name = comment.sourceUserName ?: ""
                    appendLink(builder, name) {
                        StockNavigator.openUserPage(50, comment.sourceUserID.toString(), name, true)
                    }
                }
                builder.append("：")
            }
            val parts = comment.contentFormat
            // When there are no formatted parts, the raw content goes through FaceSpanHelper
            // instead.
            if (parts.isEmpty()) {
                builder.append(FaceSpanHelper.toFaceSpan(activity, comment.content, textSize))
            }
            for (part in parts) {
                appendPart(builder, activity, part, textSize, isFloor)
            }
            // Pictures are never drawn inline, and a floor reply that has one ends with the "[图片]"
            // marker.
            if (isFloor && hasImage) builder.append("[图片]")
            return builder
        }

        private fun appendPart(builder: SpannableStringBuilder, activity: SystemBasicActivity, part: TopicContentData,
                               textSize: Float, isFloor: Boolean) {
            // Image parts add nothing here. A stock reads as "$name(code)$", with a missing name
            // or code left empty. Link text falls back to the url and then to "". Unlisted types
            // show their text through FaceSpanHelper.
            when (part.type) {
                "Image" -> {}
                "User" -> appendLink(builder, "@" + (part.userName ?: "")) {
                    StockNavigator.openUserPage(50, part.userId, part.userName, true)
                }
                "Stock" -> appendLink(builder, "$" + (part.stockName ?: "") + "(" + (part.stockCode ?: "") + ")$") {
                    StockNavigator.openStockQuote(MarketTypeResolver.getStockType(part.market), part.innerCode,
                            part.stockCode, part.stockName, part.market)
                }
                "Link" -> appendLink(builder, part.text ?: part.url ?: "") {
                    StockNavigator.openUrl(part.url)
                }
                else -> builder.append(FaceSpanHelper.toFaceSpan(activity, part.text, textSize))
            }
        }

        private fun appendLink(builder: SpannableStringBuilder, text: String, onClick: () -> Unit) {
            val start = builder.length
            builder.append(text)
            // The span covers only the text just appended, and with EXCLUSIVE_EXCLUSIVE, text
            // appended later is not clickable.
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onClick()

                override fun updateDrawState(ds: TextPaint) {
                    // Every link is drawn in one fixed colour without an underline, whatever link
                    // colour the TextView has.
                    ds.color = Color.parseColor("#3A6DB5")
                    ds.isUnderlineText = false
                }
            }, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
