/*
 * Shows a tappable text that requests a voice verification code for a phone number. Tapping builds
 * a JSON body with mobile, smsType and imei. It sends the encoded body, an uppercase signature of
 * the plain body and the user token under request ID 625, queued through the host
 * SystemBasicActivity. The host must pass responses to handleResponse, which handles only ID 625
 * and toasts the server message. setSmsParams must supply the number before a tap, or only a
 * prompt toast appears.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.security.DataParser;
import com.talrevel.stock.security.SignUtils;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.BaseDataResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioCodeView extends LinearLayout {

    private  TextView audioCodeButton;
    private LayoutInflater inflater;
    /**
     * Defaults to 23 until setSmsParams replaces it.
     */
    private  int smsType = 23;
    /**
     * Starts empty, so a tap before setSmsParams shows the phone-number prompt and sends no
     * request.
     */
    private String phoneNumber = "";
    SystemBasicActivity activity;

    public AudioCodeView(Context context) {
        super(context);
        initView(context);
    }

    public AudioCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AudioCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**设置短信相关参数信息
     * @param smsType 发送短信类型
     * @param phoneNumber 接受短信电话号
     */
    public void setSmsParams(String phoneNumber,int smsType){
        this.phoneNumber = phoneNumber;
        this.smsType = smsType;
    }

    private void initView(Context context) {
        // The view must be created with a SystemBasicActivity context. Any other context fails
        // this cast in the constructor.
        activity = (SystemBasicActivity) context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater mInflater=LayoutInflater.from(context);
        mInflater.inflate(R.layout.audio_tip_layout,this,true);
        audioCodeButton=(TextView)findViewById(R.id.tv_get_audio_code);
        audioCodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number stops the tap here with a prompt toast, before any request is
                // built.
                if(StringUtils.isEmpty(phoneNumber)){
                    ToastTool.showToast("请输入手机号");
                    return;
                }
                requestAudioCode();
            }
        });
    }

    /**请求结果
     * @param requestID 请求ID
     * @param resultStr 接口请求结果
     */
    public void handleResponse(int requestID , String resultStr){
        // Only request 625 is handled, and other IDs are ignored. If parsing gives null, no toast
        // is shown.
        if(requestID == 625){
            BaseDataResponse data = JsonResolver.parse(resultStr, BaseDataResponse.class);
            if(data != null){
                ToastTool.showToast(data.getMessage());
            }
        }
    }


    private void requestAudioCode(){
        ActivityRequestContext activityRequestContext=new ActivityRequestContext();
        // This ID links the queued request to the branch in handleResponse.
        activityRequestContext.setRequestID(625);
        String params=buildRequestBody();
        List<KeyValueData> keyValueDatas=new ArrayList<>();
        // The body is encoded for sending, but the signature below is taken from the same plain
        // JSON string, not from the encoded one.
        String result=encodeParams(params);
        keyValueDatas.add(new KeyValueData("sendParams",result));
        keyValueDatas.add(new KeyValueData("sign",signRequest(params)));
        keyValueDatas.add(new KeyValueData("userToken", UserManager.getUserToken()));
        activityRequestContext.setKeyValueDatas(keyValueDatas);
        activity.addRequestToRequestCache(activityRequestContext);
    }

    /**
     * The JSON has the keys mobile, smsType and imei. ScreenSize.imei is read when the request is
     * made. For org.json, putting a null value removes the key, so a null imei leaves that field
     * out.
     */
    private String buildRequestBody(){
        JSONObject root=new JSONObject();
        try {
            root.put("mobile", phoneNumber);
            root.put("smsType", smsType);
            root.put("imei", ScreenSize.imei);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }

    private String encodeParams(String params){
        return DataParser.encode(params);
    }

    private String signRequest(String params){
        // The signature is uppercased before it is sent as the sign parameter.
        return SignUtils.sign(params).toUpperCase();
    }

}
