package com.talrevel.stock.data.manager;

import android.view.View;
import android.widget.ImageView;

import com.talrevel.stock.R;

import java.util.List;

/**
 * 用户身份图标（认证、老师等）：依次显示在给出的图标位上，多余的图标位隐藏
 */
public class TopicStateManager {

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
