/*
 * Binds each reply row to one styled line: the replier's name in bold C3, an optional author tag
 * drawn over a drawable, an optional bold recipient name after "回复了", then "：" and the content.
 * bindReply builds the plain text first and places spans by counting characters, so every span
 * offset depends on the exact literals it appends.
 */
package com.talrevel.stock.activity.main.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.DynamicHotData;
import com.talrevel.stock.util.DensityUtil;
import com.talrevel.stock.tool.StringUtils;

public class FindReplyAdapter extends
        BaseQuickAdapter<DynamicHotData.ReplyInfo, BaseViewHolder> {
    /**
     * Image span that draws its drawable vertically centred in the line, then paints the covered
     * characters on top, so the tag text stays visible inside the badge.
     */
    private static class TagImageSpan extends ImageSpan {

        private final Context context;

        TagImageSpan(Drawable drawable, Context context) {
            super(drawable);
            this.context = context;
        }

        @Override
        public int getSize(
                Paint paint,
                CharSequence text,
                int start,
                int end,
                Paint.FontMetricsInt fm) {
            // Delegates unchanged, so the span's width comes from the drawable bounds set in
            // bindReply (24 dp).
            return super.getSize(paint, text, start, end, fm);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            canvas.save();
            // Centres the drawable vertically: with line top 0, bottom 40 px and a 24 px-high
            // drawable (12 dp at density 2), the offset is (40 - 24) / 2 + 0 = 8.
            int transY = ((bottom - top) - drawable.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
            paint.setColor(ContextCompat.getColor(context, R.color.C3));
            paint.setTextSize(DensityUtil.sp(context, 10));
            // The covered text is drawn in C3 at 10 sp, shifted 1.5 dp right and 1 dp above the
            // baseline y.
            canvas.drawText(text.subSequence(start, end).toString(), x +
                    DensityUtil.dp(context, 1.5f), y - DensityUtil.dp(context, 1), paint);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicHotData.ReplyInfo item) {
        bindReply(helper, item);
    }

    protected void bindReply(BaseViewHolder helper, DynamicHotData.ReplyInfo item) {
        StringBuilder builder = new StringBuilder();
        builder.append(item.getReplyName());
        int replyLength = item.getReplyName().length();
        int authorTagLength = 0;
        if ("1".equals(item.getIsAuthor())) {
            builder.append(" 作者 ");
            // Counts the four characters of " 作者 "; the badge span below covers only the two
            // middle ones.
            authorTagLength = 4;
        }
        int reciveLength = 0;
        if (!StringUtils.isEmpty(item.getReciveName())) {
            builder.append("回复了");
            builder.append(item.getReciveName());
            reciveLength = item.getReciveName().length();
        }
        builder.append("：").append(item.getReplyContent());
        SpannableString spannableString = new SpannableString(builder.toString());
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.C3)), 0, replyLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, replyLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (authorTagLength > 0) {
            Drawable drawable = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.rect_c3);
            drawable.setBounds(0, 0, DensityUtil.dp(mContext, 24), DensityUtil.dp(mContext, 12));
            ImageSpan span = new TagImageSpan(drawable, mContext);
            // Offsets replyLength + 1 to replyLength + 3 skip the leading space and cover 作者.
            spannableString.setSpan(span, replyLength + 1, replyLength + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (reciveLength > 0) {
            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.C3));
            // Example: reply name "Tom" (3) as author gives "Tom 作者 回复了Ann：…". The badge spans 4
            // to 6. The recipient span runs from 3 + 4 + 3 = 10 to 13, which skips the three
            // characters of 回复了.
            spannableString.setSpan(span, replyLength + authorTagLength + 3, replyLength + authorTagLength + 3 + reciveLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), replyLength + authorTagLength + 3, replyLength + authorTagLength + 3 + reciveLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        helper.setText(R.id.commonText, spannableString);
    }

    protected FindReplyAdapter() {
        super(0);
    }
}
