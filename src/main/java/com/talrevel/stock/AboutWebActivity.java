/*
 * Shows the risk and disclaimer web page, using the server host's about agreement URL with the app
 * version name appended as the v parameter.
 */
package com.talrevel.stock;


import com.talrevel.base.network.ServerHost;
import android.os.Bundle;

import com.talrevel.stock.activity.basic.SystemBasicVasWebActivity;
import com.talrevel.stock.data.manager.ScreenSize;

/**
 * 
 * 类说明：风险与免责声明网页
 */
public class AboutWebActivity extends SystemBasicVasWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleNameView.setText("风险与免责声明");
	}


	@Override
	protected void setUrl(){ 
		url = ServerHost.url("m/views/agreement/about.html?v=")+ ScreenSize.versionName;
	}
	
}
