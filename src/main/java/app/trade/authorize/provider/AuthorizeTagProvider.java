/*
 * Builds the tag row of the authorize stock list in code. onCreateViewHolder makes a full-width,
 * wrap-content TextView with small muted text on a tinted background, and convertTag, reached
 * through convert, writes the AuthorizeProxy's first text into it.
 */
package app.trade.authorize.provider;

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

public final class AuthorizeTagProvider extends BaseItemProvider {
    public final int viewType;
    /**
     * Left at 0, so getLayoutId returns 0; the view is created in onCreateViewHolder rather than
     * inflated from a layout.
     */
    public int layoutId;

    public AuthorizeTagProvider() {
        viewType = AuthorizeStockAdapter.Companion.getTypeTag();
    }

    @Override
    public void convert(BaseViewHolder holder, Object o) {
        convertTag(holder, (MultiItemEntity) o);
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
        // Sizes are scaled to dp only when positive, leaving negative sentinel sizes such as
        // match-parent unchanged.
        int width = LayoutKt.getMatchParent();
        if (width > 0) {
            width = LayoutKt.dp(width);
        }
        // The new view has no params yet, so the height starts at 0 and is replaced by the
        // wrap-content height below.
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        textView.setLayoutParams(new ViewGroup.MarginLayoutParams(width, params != null ? params.height : 0));
        int height = LayoutKt.getWrapContent();
        ViewGroup.LayoutParams currentParams = textView.getLayoutParams();
        int currentWidth = currentParams != null ? currentParams.width : 0;
        if (height > 0) {
            height = LayoutKt.dp(height);
        }

        textView.setLayoutParams(new ViewGroup.MarginLayoutParams(currentWidth, height));
        // The three padding calls each change only their own sides, giving 20dp top, 8dp bottom
        // and 16dp left and right.
        textView.setPadding(textView.getPaddingLeft(), LayoutKt.dp(20), textView.getPaddingRight(), textView.getPaddingBottom());
        int paddingBottom = LayoutKt.dp(8);
        textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), paddingBottom);
        textView.setPadding(LayoutKt.dp(16), textView.getPaddingTop(), LayoutKt.dp(16), textView.getPaddingBottom());
        textView.setGravity(LayoutKt.getGravityCenterVertical());
        textView.setTextSize(11.0F);
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.t0_NC3));
        textView.setBackgroundResource(R.color.t0_NC8);
        return new BaseViewHolder(textView);
    }

    public void convertTag(@NonNull BaseViewHolder helper, @NonNull MultiItemEntity itemProxy) {
        AuthorizeProxy proxy = (itemProxy instanceof AuthorizeProxy) ? (AuthorizeProxy) itemProxy : null;
        // Non-proxy items and non-TextView rows leave the view untouched, so a recycled row keeps
        // its old text.
        if (proxy != null) {
            TextView textView = (TextView) (helper.itemView instanceof TextView ? helper.itemView : null);
            if (textView != null) {
                textView.setText(proxy.getFirst());
            }

        }
    }
}
