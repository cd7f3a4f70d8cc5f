/*
 * Receives the result of a WeChat payment. Each intent that arrives is handed to the WeChat SDK,
 * which calls back onResp. For a pay response, onResp shows a toast, broadcasts the code within
 * this app's package and then finishes the activity.
 */
package com.talrevel.stock.app2.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talrevel.stock.tool.ToastTool;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private final String appId= "YOUR_WECHAT_APP_ID";
	
    private IWXAPI api;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	api = WXAPIFactory.createWXAPI(this, appId);
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent current, so later reads see the relayed intent rather than the one the
		// activity was created with.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
        Log.d(WXPayEntryActivity.class.getSimpleName(), "onPayFinish, errCode = " + resp.errCode);

		
		// Only pay responses produce a toast and a broadcast, but every response type still
		// reaches finish below.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			
			if(resp.errCode==0) {
                ToastTool.showToast("支付成功");
			}
			
			else if(resp.errCode==-1) {
                ToastTool.showToast("支付失败");
			}
			
			else if(resp.errCode==-2) {
                ToastTool.showToast("支付取消");
			}
			
			// The raw errCode goes into the "result" extra, including codes other than 0, -1 and
			// -2, which get no toast.
			sendBroadcast(new Intent("course_wxpay_result").setPackage(getPackageName()).putExtra("result",resp.errCode));

		}
		
		finish();
	}
}
