package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.topic.NewTopicCommentDetailActivity;

import java.util.List;

/**
 * 用户身份图标（认证、老师等）：依次显示在给出的图标位上，多余的图标位隐藏
 */
public class TopicStateManager {

    /** Set while a page the older topic detail opened (a profile) is in front. */
    public static boolean viewingDetail;
    /** Set by the topic's like button until the like answer is applied. */
    public static boolean likeChanged;
    /** The size data of the topic page last read. */
    public static String sizeData;

    /** The topic text size kept (ScreenSize.fontSize). */
    public static void initFontSize(Context context) {
        ScreenSize.fontSize = context.getSharedPreferences("topic", Context.MODE_PRIVATE).getInt("fontSize", ScreenSize.fontSize);
    }

    public static void setFontSize(Context context, int size) {
        ScreenSize.fontSize = size;
        context.getSharedPreferences("topic", Context.MODE_PRIVATE).edit().putInt("fontSize", size).apply();
    }

    /** A reply was posted but its share failed: the server's reason. */
    public static void showShareError(String message, Activity activity) {
        if (!TextUtils.isEmpty(message)) {
            ToastTool.showToast(message);
        }
    }

    /** A reply's own thread, to answer it there. */
    public static void openReply(Activity activity, TopicData reply) {
        NewTopicCommentDetailActivity.Starter.start(activity, reply.getMainID(), false);
    }

    public static void showUserIcons(List<Integer> userIcons, ImageView... icons) {
        for (int i = 0; i < icons.length; i++) {
            if (userIcons != null && i < userIcons.size()) {
                icons[i].setImageResource(R.drawable.community_user_icon);
                icons[i].setTag(userIcons.get(i));
                icons[i].setVisibility(View.VISIBLE);
            } else {
                icons[i].setVisibility(View.GONE);
            }
        }
    }
}
