/*
 * Builds the confirmation flow for deleting, pausing or starting a robot strategy or authorized
 * stock. showRobotOperationDialog picks the title and text for the operation type, and
 * showConfirmDialog shows a styled CustomDialogFragment. That dialog's right button opens a
 * PasswordDialogFragment, which reports to the caller's callback. The callback is therefore
 * reached only after the user confirms and then enters the trade password. The left button
 * triggers no action here.
 */
package trade.robot.dialog;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.talrevel.trade.R;
import com.talrevel.trade.t0.dialog.CustomDialogFragment;
import com.talrevel.stock.robotassistant.dialogfragment.PasswordDialogFragment;

import org.jetbrains.annotations.NotNull;

public final class TradeDialogHelper {

    /**
     * Shared instance; the helper keeps no state, so every call works only from its arguments.
     */
    public static final TradeDialogHelper INSTANCE = new TradeDialogHelper();

    /**
     * The confirm dialog and the later password dialog are both shown on this fragmentManager,
     * under the tags setStrategy and password.
     */
    private final void showConfirmDialog(Context context, FragmentManager fragmentManager, PasswordDialogFragment.PasswordCompleteCallback callback, String title, String content, String btnLeft) {
        CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(context);
        CustomDialogFragment customDialogFragment = CustomDialogFragment.Companion.newInstance(builder);
        builder.setTitle(title)
                .setContent(content)
                .setTwoBtnText("", btnLeft)
                .setCloseBtnRes(R.color.Base_NC12)
                .setCloseImageRes(R.color.Base_NC9)
                .setBottomCloseRes(R.drawable.trade_shape_red_edge1)
                .setLayoutRes(R.drawable.trade_shape_red)
                .setBtnClickListener(new PasswordConfirmListener(callback, fragmentManager));
        customDialogFragment.show(fragmentManager, "setStrategy");
    }

    /**
     * Carries the callback and FragmentManager from showConfirmDialog to the click handler,
     * because the password dialog is created only when the user confirms.
     */
    public static final class PasswordConfirmListener implements CustomDialogFragment.BtnClickerListener {
        private final PasswordDialogFragment.PasswordCompleteCallback callback;
        private final FragmentManager manager;

        PasswordConfirmListener(PasswordDialogFragment.PasswordCompleteCallback callback, FragmentManager manager) {
            this.callback = callback;
            this.manager = manager;
        }

        // 确认后弹出交易密码输入框
        @Override
        public void onRightBtnClick(@NotNull CustomDialogFragment dialog) {
            // A new password dialog is made for each confirmation, so repeated confirms each show
            // their own instance.
            PasswordDialogFragment fragment = PasswordDialogFragment.PasswordDialogFactory.newInstance();
            fragment.setCompleteCallback(callback);
            fragment.show(manager, "password");
        }

        @Override
        public void onLeftBtnClick(@NotNull CustomDialogFragment dialog) {
        }
    }

    public final void showRobotOperationDialog(@NotNull Context context, @NotNull FragmentManager fragmentManager,
                                               @NotNull PasswordDialogFragment.PasswordCompleteCallback callback,
                                               int strategyId, int operationType, boolean isAutomatic, boolean isOperationAll) {
        String content = null;
        String title = null;
        String leftTxt = null;
        String prefix = isAutomatic ? "" : "";
        switch (operationType) {
            case 1: //删除
                title = isAutomatic ? "是否删除策略？" : "是否删除当前授权股票？";
                // In this nested choice isAutomatic takes precedence over isOperationAll. For
                // example, operationType 1 with both flags false gives the stock-deletion title
                // and the next-trading-day notice.
                content = isAutomatic ? "删除后再次开启需重新授权" : isOperationAll ? "" : "删除后如重新授权，下个交易日才会生效";
                leftTxt = "";
                break;
            case 3://关闭
                title = isOperationAll ? "是否暂停该授权" + prefix + "" : "是否立即暂停" + prefix + "";
                content = isOperationAll ? "" + prefix + "会立刻平掉敞口，如需恢复，下个交易日才会生效。" : "暂停后如需恢复，下个交易日才会生效";
                leftTxt = "";
                break;
            case 4://开启
                title = "" + prefix + "" + "";
                content = "" + prefix + "会在下个交易日生效";
                leftTxt = "";
                break;
            default:
                break;
        }

        // 未知操作类型不弹框
        if (leftTxt != null && content != null && title != null) {
            showConfirmDialog(context, fragmentManager, callback, title, content, leftTxt);
        }
    }
}
