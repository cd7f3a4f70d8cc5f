package com.talrevel.stock;

/**
 * 界面：提醒设置（设置页打开）。与 PushSettingActivity 是同一个页面：这一版只有标题，页面的内容还没有写。
 */
public class PushSettingsUniteActivity extends PushSettingActivity {
}
