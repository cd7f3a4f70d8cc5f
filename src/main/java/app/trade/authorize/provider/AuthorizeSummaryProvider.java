/*
 * Builds the summary row of the authorize stock list entirely in code instead of from a layout
 * resource. onCreateViewHolder creates a full-width, wrap-content TextView with fixed padding,
 * gravity, size and color. convertSummary, reached through convert, fills that view with a styled
 * string built from an AuthorizeProxy.
 */
package app.trade.authorize.provider;

import android.text.SpannableStringBuilder;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.base.provideadapter.BaseItemProvider;
import com.talrevel.base.ui.layout.LayoutKt;
import com.talrevel.trade.R;
import com.talrevel.trade.t0.entity.AuthorizeProxy;
import com.talrevel.trade.t0.logic.AuthorizeStockAdapter;

import app.util3.SpanTextBuilder;

public final class AuthorizeSummaryProvider extends BaseItemProvider {
    public final int viewType;
    /**
     * Never assigned here, so getLayoutId returns 0; the row's view comes from onCreateViewHolder
     * instead.
     */
    public int layoutId;

    public AuthorizeSummaryProvider() {
        viewType = AuthorizeStockAdapter.Companion.getTypeSummary();
    }

    @Override
    public void convert(BaseViewHolder holder, Object o) {
        convertSummary(holder, (MultiItemEntity) o);
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(getContext());
        // Only positive sizes are converted to dp, so negative sentinel sizes such as Android's
        // match-parent and wrap-content constants pass through unchanged.
        int width = LayoutKt.getMatchParent();
        if (width > 0) {
            width = LayoutKt.dp(width);
        }
        // A freshly created TextView has no layout params yet, so the height falls back to 0 until
        // the second params object replaces it.
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        textView.setLayoutParams(new ViewGroup.MarginLayoutParams(width, params != null ? params.height : 0));
        int height = LayoutKt.getWrapContent();
        // The width is read back from the params just set, so the replacement params keep it while
        // supplying the height.
        ViewGroup.LayoutParams currentParams = textView.getLayoutParams();
        int currentWidth = currentParams != null ? currentParams.width : 0;
        if (height > 0) {
            height = LayoutKt.dp(height);
        }
        textView.setLayoutParams(new ViewGroup.MarginLayoutParams(currentWidth, height));
        // Each setPadding call changes only its own sides and copies the rest, ending at 16dp left
        // and right, 13dp top and 4dp bottom.
        textView.setPadding(LayoutKt.dp(16), textView.getPaddingTop(), LayoutKt.dp(16), textView.getPaddingBottom());
        int paddingTop = LayoutKt.dp(13);
        textView.setPadding(textView.getPaddingLeft(), paddingTop, textView.getPaddingRight(), textView.getPaddingBottom());
        int paddingBottom = LayoutKt.dp(4);
        textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), paddingBottom);
        textView.setGravity(LayoutKt.getGravityCenterVertical());
        textView.setTextSize(16.0F);
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.t0_NC2));
        return new BaseViewHolder(textView);
    }

    public void convertSummary(@NonNull BaseViewHolder helper, @NonNull MultiItemEntity itemProxy) {
        AuthorizeProxy proxy = (itemProxy instanceof AuthorizeProxy) ? (AuthorizeProxy) itemProxy : null;
        if (proxy != null) {
            // A row view that is not a TextView is skipped rather than cast.
            TextView textView = (TextView) (helper.itemView instanceof TextView ? helper.itemView : null);
            if (textView != null) {
                // If first is null the text stays null, which clears whatever a recycled row
                // showed before.
                SpannableStringBuilder text = null;
                String first = proxy.getFirst();
                if (first != null) {
                    // The first part is always bold; without a second part the row shows only that
                    // bold text.
                    SpanTextBuilder.SpannableChain builder = SpanTextBuilder.from(first).setBold();
                    CharSequence second = proxy.getSecond();
                    // A non-empty second part is appended smaller and in a lighter color.
                    if (second != null && second.length() != 0) {
                        builder.append(proxy.getSecond()).setForegroundColor(ContextCompat.getColor(getContext(), R.color.t0_NC3)).setProportion(0.75F);
                    }
                    text = builder.create();
                }
                textView.setText(text);
            }
        }
    }
}
