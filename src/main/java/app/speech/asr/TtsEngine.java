/*
 * Wraps an online speech synthesizer. The constructor creates it with initListener and sets cloud
 * parameters, speak() starts synthesis of a text, and synthesizerListener reports progress and
 * completion. Progress is posted to the Handler given to speak() as message 1, with the percentage
 * in arg1 and the TextView as obj. release() posts message 2 and destroys the synthesizer. On
 * successful completion the SpeechCallback's onSpeakCompleted() is called.
 */
package app.speech.asr;


import com.talrevel.base.network.ServerHost;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import app.speech.SpeechCallback;

import com.iflytek.aipsdk.common.InitListener;
import com.iflytek.aipsdk.tts.SpeechSynthesizer;
import com.iflytek.aipsdk.tts.SynthesizerListener;
import com.iflytek.aipsdk.util.SpeechError;
import com.iflytek.util.Logs;

public class TtsEngine {

    public static String TAG = "TtsEngine";


    public SpeechSynthesizer synthesizer;
    public SpeechCallback callback;
    public Context context;
    public Handler handler;
    public TextView textView;
    /**
     * bufferPercent and speakPercent keep the latest synthesis and playback percentages reported
     * by the listener.
     */
    public int bufferPercent;
    public int speakPercent;

    public TtsEngine(Context context,SpeechCallback callback) {
        this.context=context;
        this.callback = callback;
        initSynthesizer();
    }

    private void initSynthesizer() {
        synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
        configureParams();
    }

    /**
     * The server address from ServerHost.host() is read once here, during construction, so a later
     * host change needs a new engine.
     */
    private void configureParams() {
        // 在线合成参数设置
        synthesizer.setNewParams("engine_type=cloud,svc=tts,uid=65040,aue=raw,vid=60020,url=" + ServerHost.host() + ":1028,appid=YOUR_APP_ID,auf=4");
        // speed
        synthesizer.setParamEx("spd=0");
    }

    public void release() {
        if (synthesizer != null) {
            // handler is only set by speak(), so the release message is sent only after a speak()
            // call has supplied the view.
            if(null!=textView) {
                handler.sendMessage(handler.obtainMessage(2, 0, 0, textView));

            }
            synthesizer.stopSpeaking();
            // 退出时释放连接
            synthesizer.destroy();
        }
    }

    /**
     * 合成回调监听。
     */
    public SynthesizerListener synthesizerListener = new SynthesizerListener() {

        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            // 合成进度
            Logs.e("AIPSDKDemo", "[" + TAG + "][onBufferProgress] sid is  " + synthesizer.getSessionID());
            bufferPercent = percent;
        }

        @Override
        public void onBufferCompleted(String Idstr, int error) {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            speakPercent = percent;
            System.out.println("打印进度percent：" + percent + "   beginPos:" + beginPos + "  endPos" + endPos);
            // Posts message 1 with the current percent; onCompleted later posts 100, so the view
            // ends at a full value.
            handler.sendMessage(handler.obtainMessage(1, percent, 0, textView));
        }

        @Override
        public void onCompleted(SpeechError error) {
            synthesizer.stopSpeaking();
            // On error only a toast is shown and the callback is not notified, so callers waiting
            // for onSpeakCompleted() get no signal.
            if (error != null) {
                Toast.makeText(context, "语音合成失败: " + error, Toast.LENGTH_LONG).show();
                return;
            }
            handler.sendMessage(handler.obtainMessage(1, 100, 0, textView));
            // Completion is reported to the caller through onSpeakCompleted().
            callback.onSpeakCompleted();

        }

        @Override
        public void onPreError(int wRet) {
            Toast.makeText(context, "错误码：" + wRet, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
            // 事件回调
        }
    };

    /**
     * 初始化监听。
     */
    public InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Logs.d("AIPSDKDemo", "[" + TAG + "][InitListener] InitListener init() code = " + code);
            // A nonzero init code is only shown as a toast; the engine stays in use.
            if (code != 0) {
                Toast.makeText(context, "初始化失败,错误码：" + code, Toast.LENGTH_LONG).show();
            }
        }
    };

    public void speak(String playText, TextView msgView, Handler myHander) {
        // The view and handler are stored before startSpeaking, so listener callbacks from this
        // session post to them; a later speak() replaces both.
        textView = msgView;
        handler = myHander;
        // 收到onCompleted 回调时，合成结束
        int code = synthesizer.startSpeaking(playText, synthesizerListener);
        Logs.e("AIPSDKDemo", "[" + TAG + "][onClick] --code--" + code);
        if (code != 0) {
            Toast.makeText(context, "语音合成失败,错误码: " + code, Toast.LENGTH_LONG).show();
        }
    }

}
