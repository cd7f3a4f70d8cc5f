/*
 * Fills the whole screen with one centered hint text, and tapping it opens the system wireless
 * settings.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 网络不可用提示页（各页的“网络不可用”提示条打开）：说明网络异常，点击打开系统网络设置。
 */
public class NetworkUnAvailableActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tip = new TextView(this);
        tip.setGravity(Gravity.CENTER);
        tip.setText(R.string.s_network_error_go_setting);
        // The settings screen opens on top, so this page stays open and is returned to with Back.
        tip.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)));
        setContentView(tip);
    }
}
