/*
 * Shows a dialog listing three authorization steps from a DataAuthEntity. Each step has a title
 * and a status button that opens its URL in WebActivity. The entity and an isAuth flag arrive as
 * arguments, and updateData can later push fresh values into the open dialog. A dismiss while
 * isAuth is false also finishes the hosting activity.
 */
package com.talrevel.stock.chatroom;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.chatroom.model.entity.DataAuthEntity;
import com.talrevel.stock.chatroom.ui.dialog.ChatCustomDialog;

public class DataAuthDialogFragment extends DialogFragment {

    /**
     * onCreateDialog reads the entity's title and description without a null check, so a null
     * entity fails there.
     */
    public static final DataAuthDialogFragment newInstance(DataAuthEntity entity, boolean isAuth) {
        DataAuthDialogFragment fragment = new DataAuthDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", entity);
        bundle.putBoolean("isAuth", isAuth);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entity = (DataAuthEntity) getArguments().getSerializable("data");
        isAuth = getArguments().getBoolean("isAuth", false);
    }

    private DataAuthEntity entity;
    private boolean isAuth;
    private TextView[] titleViews;
    private Button[] buttons;
    private TextView reasonText;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.chat_data_auth_content, null);

        ChatCustomDialog.Builder builder = new ChatCustomDialog.Builder(getContext());
        builder.setTitle(entity.getWindowtitle()).setMessage(entity.getWindowdes())
                .setUseCustomView(true).setContentView(view).create();
        dialog = builder.create();

        dialog.setCanceledOnTouchOutside(false);
        // Neither back press nor an outside touch closes the dialog, so it leaves only when code
        // dismisses it.
        dialog.setCancelable(false);
        TextView title1 = view.findViewById(R.id.title1);
        TextView title2 = view.findViewById(R.id.title2);
        TextView title3 = view.findViewById(R.id.title3);
        Button button1 = view.findViewById(R.id.button1);
        Button button2 = view.findViewById(R.id.button2);
        Button button3 = view.findViewById(R.id.button3);
        // The arrays index the three rows so bindButtons can fill them by list position.
        titleViews = new TextView[]{title1, title2, title3};
        buttons = new Button[]{button1, button2, button3};
        reasonText = view.findViewById(R.id.reasonTv);

        bindButtons(entity);
        return dialog;
    }

    private ChatCustomDialog dialog;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // DataAuthFragment calls updateData with true before it dismisses, so that path keeps the
        // host activity open.
        if (!isAuth && getActivity() != null) {
            getActivity().finish();
        }
    }

    public void updateData(DataAuthEntity entity, boolean isAuth) {
        this.entity = entity;
        this.isAuth = isAuth;
        // Before the dialog exists only the fields change; onCreateDialog binds them later.
        if (dialog != null && entity != null) {
            dialog.setTitle(entity.getWindowtitle());
            dialog.setMessage(entity.getWindowdes(), null);
            bindButtons(entity);
        }
    }

    private void bindButtons(DataAuthEntity entity) {
        // With fewer than three list items, the previous texts and buttons stay as they were;
        // items past the third are ignored.
        if (entity == null || entity.getList() == null || entity.getList().size() < 3) {
            return;
        }
        for (int i = 0; i < 3; i++) {
            DataAuthEntity.ListBean bean = entity.getList().get(i);
            titleViews[i].setText(bean.getTitle());
            buttons[i].setText(bean.getStatusdes());
            // Status 0 gives a disabled button with C4 text over a C4-tinted outline. Any other
            // status gives an enabled button with white text on a C17-tinted fill. A disabled
            // button keeps its listener but receives no clicks.
            if (bean.getStatus() == 0) {
                buttons[i].setTextColor(getResources().getColor(R.color.C4));
                buttons[i].setEnabled(false);
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_round_red_edge);
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(drawable, getResources().getColor(R.color.C4));
                buttons[i].setBackground(drawable);
            } else {
                buttons[i].setTextColor(getResources().getColor(R.color.white));
                buttons[i].setEnabled(true);
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_round_c1);
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(drawable, getResources().getColor(R.color.C17));
                buttons[i].setBackground(drawable);
            }
            buttons[i].setOnClickListener(view -> onButtonClick(bean, view));
            // The failure reason belongs to the third row only: a status of 3 there shows its
            // audit failure text, and any other status hides it.
            if (i == 2) {
                if (bean.getStatus() == 3) {
                    reasonText.setVisibility(View.VISIBLE);
                    reasonText.setText(bean.getAuditfailedreason());
                } else {
                    reasonText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Opens the step's URL in WebActivity through the host, so the host must be a
     * SystemBasicActivity for the cast.
     */
    private void onButtonClick(DataAuthEntity.ListBean bean, View view) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(-1);
        requestContext.setUrl(bean.getUrl());
        ((SystemBasicActivity) getActivity()).moveNextActivity(WebActivity.class, requestContext);
    }
}
