package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.UpdateSoftData;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.tool.StringUtils;

import java.util.Collections;

/**
 * App update check: asks the server for the newest release and offers its download on the main
 * screen's update panel.
 */
public class UpdateChecker {

    // The update request's id is named nowhere in the tree: 801, an id no other request uses.
    static int updateRequestId = 801;

    public static void checkUpdate(NetworkRequest.ResultCallback<UpdateSoftData> callback) {
        if (updateRequestId < 0) return;
        NetworkRequest.request(updateRequestId, Collections.singletonList(new KeyValueData("version", ScreenSize.versionName)),
                UpdateSoftData.class, callback);
    }

    public static void requestUpdateInfo(NetworkRequest.ResultCallback<UpdateSoftData> callback) {
        checkUpdate(callback);
    }

    /** Offers the update in a dialog; "更新" opens the download (the custom page first, else the package). */
    public static void showUpdateDialog(Activity activity, String positiveUrl, String softUrl) {
        String url = StringUtils.isEmpty(positiveUrl) ? softUrl : positiveUrl;
        new android.app.AlertDialog.Builder(activity).setMessage("发现新版本")
                .setPositiveButton("更新", (d, w) -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
                .setNegativeButton("取消", null).show();
    }

    /** Shows the update panel; a tap on it opens the download (the custom page first, else the package). */
    public static void prepareDownload(Activity activity, String positiveUrl, String softUrl) {
        View layout = activity.findViewById(R.id.updateSoftLayout);
        String url = StringUtils.isEmpty(positiveUrl) ? softUrl : positiveUrl;
        layout.setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
        layout.setVisibility(View.VISIBLE);
    }
}
