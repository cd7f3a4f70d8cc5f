/*
 * Shows trading statistics for one stock in the anchored part-shadow popup, inflated from
 * R.layout.popup_quotes_data. onCreate gives three P/E title labels a small superscript suffix and
 * makes the pull-up icon dismiss the popup through ViewClickThrottle. When stockBaseInfoEntity is
 * non-null, onCreate also copies its string fields into the matching text views. It computes the
 * average price and colours the average price, commission ratio and quantity ratio by comparing
 * each against a reference value. With a null entity only the titles and the dismiss icon are set
 * up.
 */
package com.calveren.mvp.ui.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.calveren.R;
import com.calveren.mvp.model.entity.StockBaseInfoEntity;

import app.chart.StockColorUtils;
import app.ui.click.ViewClickThrottle;
import app.util2.DecimalUtils;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 描述：交易盘口弹窗
 */
@SuppressLint("ViewConstructor")
public final class QuotesDataPopup extends FixedPartShadowPopupView {
    /**
     * Only read once, in onCreate, so assigning a new entity afterwards does not refresh the shown
     * values.
     */
    @Nullable
    public StockBaseInfoEntity stockBaseInfoEntity;

    public QuotesDataPopup(@NotNull Context context, @Nullable StockBaseInfoEntity stockBaseInfoEntity) {
        super(context);
        this.stockBaseInfoEntity = stockBaseInfoEntity;
    }

    /**
     * Gives the last subLength characters of str an 8dp absolute size and superscript styling. For
     * a 5-character title with subLength 1, both spans cover index 4 to 5. subLength must not
     * exceed str.length(), or the span start goes negative and setSpan rejects the range.
     */
    private SpannableString getSupSpanStr(String str, int subLength) {
        final SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(
                new AbsoluteSizeSpan(8, true),
                spannableString.length() - subLength,
                spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Uses the same range as the size span, so the shrunken suffix is also raised.
        spannableString.setSpan(
                new SuperscriptSpan(),
                spannableString.length() - subLength,
                spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView pERatioDynamicTitleActv = findViewById(R.id.p_e_ratio_dynamic_title_actv);
        String title = getContext().getString(R.string.s_p_e_ratio_dynamic);
        // The dynamic and static P/E titles raise their last character only.
        pERatioDynamicTitleActv.setText(getSupSpanStr(title, 1));
        TextView pERatioStaticTitleActv = findViewById(R.id.p_e_ratio_static_title_actv);
        title = getContext().getString(R.string.s_p_e_ratio_static);
        pERatioStaticTitleActv.setText(getSupSpanStr(title, 1));
        TextView pERatioTTMTitleActv = findViewById(R.id.p_e_ratio_ttm_title_actv);
        title = getContext().getString(R.string.s_p_e_ratio_ttm);
        // The TTM title raises its last three characters.
        pERatioTTMTitleActv.setText(getSupSpanStr(title, 3));
        AppCompatImageView pullUpAciv = findViewById(R.id.pull_up_aciv);
        pullUpAciv.setOnClickListener(new ViewClickThrottle(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        }));
        // The field is copied to a local once, so the null check and every read below use the same
        // entity.
        StockBaseInfoEntity stockBaseInfo = this.stockBaseInfoEntity;
        if (stockBaseInfo != null) {
            AppCompatTextView closedYesterdayActv = findViewById(R.id.closed_yesterday_actv);
            closedYesterdayActv.setText(stockBaseInfo.getPreclose());
            // Average price is the total traded value divided by the total traded volume at scale
            // 2. The result is both shown and compared with the previous close to pick its colour.
            String avgPrice = DecimalUtils.divideStringsScaled(stockBaseInfo.getTotalvaluetrade(),stockBaseInfo.getTotaltradevolume(),2);
            AppCompatTextView averagePriceActv = findViewById(R.id.average_price_actv);
            averagePriceActv.setText(avgPrice);
            averagePriceActv.setTextColor(StockColorUtils.getCompareColor(getContext(), avgPrice, stockBaseInfo.getPreclose()));
            AppCompatTextView innerDiskActv = findViewById(R.id.inner_disk_actv);
            innerDiskActv.setText(stockBaseInfo.getInnervol());
            AppCompatTextView outerDiskActv = findViewById(R.id.outer_disk_actv);
            outerDiskActv.setText(stockBaseInfo.getOutervol());
            AppCompatTextView amplitudeActv = findViewById(R.id.amplitude_actv);
            // Signs are stripped from the amplitude before a percent sign is appended, so "3.2" is
            // shown as "3.2%".
            amplitudeActv.setText(String.format("%s%%", StockColorUtils.stripSigns(stockBaseInfo.getAmplitude())));
            AppCompatTextView totalHandActv = findViewById(R.id.total_hand_actv);
            totalHandActv.setText(stockBaseInfo.getLitotalvolumetrade());
            final String formatWB = StockColorUtils.formatPercent(stockBaseInfo.getWb());
            AppCompatTextView commissionRatioActv = findViewById(R.id.commission_ratio_actv);
            commissionRatioActv.setText(formatWB);
            // The formatted WB keeps its "%" on screen, but the sign is removed for the colour
            // comparison against "0", so positive and negative ratios get different colours.
            commissionRatioActv.setTextColor(StockColorUtils.getCompareColor(getContext(), formatWB.replace("%", ""), "0"));
            AppCompatTextView quantityRatioActv = findViewById(R.id.quantity_ratio_actv);
            quantityRatioActv.setText(stockBaseInfo.getQratio());
            // The quantity ratio is coloured relative to 1 rather than 0.
            quantityRatioActv.setTextColor(StockColorUtils.getCompareColor(getContext(), stockBaseInfo.getQratio(), "1"));
            AppCompatTextView earningsPerShareActv = findViewById(R.id.earnings_per_share_actv);
            earningsPerShareActv.setText(stockBaseInfo.getEspTTM());
            AppCompatTextView netAssetsPerShareActv = findViewById(R.id.net_assets_per_share_actv);
            netAssetsPerShareActv.setText(stockBaseInfo.getNaps());
            AppCompatTextView outstandingSharesActv = findViewById(R.id.outstanding_shares_actv);
            outstandingSharesActv.setText(stockBaseInfo.getPublicfloatshareqty());
            AppCompatTextView circulationValueActv = findViewById(R.id.circulation_value_actv);
            circulationValueActv.setText(stockBaseInfo.getEarningsrate());
            AppCompatTextView totalEquityActv = findViewById(R.id.total_equity_actv);
            totalEquityActv.setText(stockBaseInfo.getTotalstocknum());
            AppCompatTextView pBRatioDynamicActv = findViewById(R.id.p_b_ratio_dynamic_actv);
            pBRatioDynamicActv.setText(stockBaseInfo.getPb());
            AppCompatTextView pERatioDynamicActv = findViewById(R.id.p_e_ratio_dynamic_actv);
            pERatioDynamicActv.setText(stockBaseInfo.getPeDynamic());
            AppCompatTextView pERatioStaticActv = findViewById(R.id.p_e_ratio_static_actv);
            pERatioStaticActv.setText(stockBaseInfo.getPeStatic());
            AppCompatTextView pERatioTTMActv = findViewById(R.id.p_e_ratio_ttm_actv);
            pERatioTTMActv.setText(stockBaseInfo.getPeTTM());
        }
    }

    @Override
    public int getImplLayoutId() {
        // Supplies the inner layout that the base class measures and positions as the first child
        // of the content frame.
        return R.layout.popup_quotes_data;
    }


}
