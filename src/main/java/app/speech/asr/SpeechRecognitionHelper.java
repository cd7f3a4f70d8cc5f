/*
 * Runs speech recognition on a PCM audio file through the recognizer SDK and hands the joined text
 * to a SpeechCallback. The constructor starts an asynchronous login, creates the recognizer,
 * raises voice-call and music volume to maximum and sets the session parameters. startRecognition
 * checks the authorization flag and the path, opens a listening session and feeds the file from a
 * background thread. Partial results reach recognizerListener, which appends them to resultBuffer
 * and reports the whole text on the last piece. Errors show a toast and end in onStop2, and
 * releaseRecognizer cancels and destroys the session.
 */
package app.speech.asr;


import com.talrevel.base.network.ServerHost;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.Toast;

import com.iflytek.aipsdk.asr.RecognizerListener;
import com.iflytek.aipsdk.asr.RecognizerResult;
import com.iflytek.aipsdk.asr.SpeechRecognizer;
import com.iflytek.aipsdk.authorize.Authorize;
import com.iflytek.aipsdk.authorize.IAuthorizeLoginListener;
import com.iflytek.aipsdk.common.InitListener;
import com.iflytek.aipsdk.common.SpeechUtility;
import com.iflytek.aipsdk.util.SpeechError;
import com.iflytek.util.Logs;

import app.speech.SpeechCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognitionHelper {
    public Context context;
    public SpeechRecognizer recognizer;
    public SpeechCallback callback;
    /**
     * Filled only by onResult and replaced with a new buffer at each startRecognition, so text
     * from an earlier session is not carried into the next callback.
     */
    public StringBuffer resultBuffer;
    /**
     * Static, so it is shared by every instance; only the login callback sets it, to true on code
     * 0 and to false on any other code.
     */
    public static boolean authorized = false;
	
    /**
     * Only logs the init code; nothing here changes the helper's state.
     */
    public InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Logs.d("AIPSDKDemo", "[" + Thread.currentThread().getName() + "][ContentValues][InitListener] SpeechRecognizer init() code = " + code);
        }
    };

    public SpeechRecognitionHelper(Context context, SpeechCallback callback) {
        this.context = context;
        this.callback = callback;
        initRecognizer();
    }

    private void initRecognizer() {

        // The login result is delivered later to its listener and is not awaited, so authorized
        // may still be false when construction returns.
        authorize();
        recognizer = SpeechRecognizer.createRecognizer(context, initListener);
        // 设置音量
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVoiceCall = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        int maxSystem = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        int maxMusic = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Voice-call volume is set silently with no flags, while music volume uses
        // FLAG_PLAY_SOUND, which plays the system feedback sound.
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, maxVoiceCall, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxMusic, AudioManager.FLAG_PLAY_SOUND);
    
        // Must run after createRecognizer because it writes parameters on the recognizer field.
        configureRecognizer();
    }
    

    public RecognizerListener recognizerListener = new RecognizerListener() {

        public void onVolumeChanged (int volume,byte[] netData){ }
        public void onBeginOfSpeech() {
            Logs.d("AIPSDKDemo", "[" + Thread.currentThread().getName() + "][ContentValues][onBeginOfSpeech] ");

            }
        public void onEndOfSpeech() {
            Logs.d("AIPSDKDemo", "[" + Thread.currentThread().getName() + "][ContentValues][onEndOfSpeech] ");
           }
        // Each piece is JSON with a "result" field; for example, pieces "ab" and then "cd" with
        // islast true give callback.onResult("abcd").
        public void onResult(final RecognizerResult results, boolean islast){
            Logs.d("AIPSDKDemo", "[" + Thread.currentThread().getName() + "][ContentValues][onResult]  results:" + results.getResultString() + ";isLast:" + islast);
            if (results != null && results.getResultString() != "" && results.getResultString() != null) {
                JSONObject object = null;
                try {
                    object = new JSONObject(results.getResultString());
                    String curString = object.getString("result");
                    resultBuffer.append(curString);

                    if (islast) {
                        callback.onResult(resultBuffer.toString()); // 结果返回
                    }
                } catch (JSONException e) {
                e.printStackTrace();

                }
            }
        }   
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) { }
        public void onWakeUp(String eventType, int arg1){ }
        
        public void onError(SpeechError error){
            Logs.e("AIPSDKDemo", "[ContentValues][onError] ");
            if (error != null) {
                Toast.makeText(context, error.getPlainDescription(true), Toast.LENGTH_SHORT).show();
                Logs.e("AIPSDKDemo", "[ContentValues][onError]  error:" + error);
                      
            }
            // Runs whether or not an error object was supplied, so the caller is always told the
            // session has stopped.
            callback.onStop2();
        }

    };
	
	

    private void authorize() {
        SpeechUtility.createUtility(context, null);
        // The login string carries the app id and the service host on port 1028, the same host and
        // port that configureRecognizer sets for recognition.
        new Authorize().login("sn=c,appid=YOUR_APP_ID,url=" + ServerHost.host() + ":1028", null, new IAuthorizeLoginListener() {
            @Override
            public void onLoginResult(int i) {
                if (i == 0) {
                    Logs.v("AIPSDKDemo", "[" + Thread.currentThread().getName() + "][ContentValues][onCreate] --授权成功---");
                    authorized = true;
                } else {
                    Logs.v("AIPSDKDemo", "[" + Thread.currentThread().getName() + "][ContentValues][onCreate] --授权失败---");
                    authorized = false;
                }
            }
        });
    }

    private void configureRecognizer() {

        recognizer.setParameter("params", null);
        // Declares the input as L16 audio at 16000 Hz with aue=raw, so the fed file is expected to
        // be raw 16-bit PCM at that rate; eos and bos are passed as extended params.
        String recStr = "extend_params={\"params\":\"eos=30000,bos=30000\"},appid=YOUR_APP_ID,url=" + ServerHost.host() + ":1028,time_out=3,svc=iat,auf=audio/L16;rate=16000,aue=raw,type=1,uid=YOUR_UID,mi=80,iat=0";
        recognizer.setParameter("param", recStr);
        recognizer.setParameter("audio_source", Integer.toString(-2));
    }

    public void startRecognition(String PCMPath) {
        if (!authorized) {
            Toast.makeText(context, "程序初始化授权失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // The buffer is reset before the file checks, so even a rejected path clears text from the
        // previous session.
        resultBuffer = new StringBuffer();
        final File file = new File(PCMPath);
        if (!file.exists()) {
            Toast.makeText(context, "PCM文件" + PCMPath + "不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Boolean.valueOf(file.isDirectory()).booleanValue()) {
            Toast.makeText(context, "这是个文件夹路径，请输入用于识别的音频文件！", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only a return of 0 counts as a started session; audio is fed only in that case.
        if (recognizer.startListening(recognizerListener) != 0) {
            Toast.makeText(context, "开始错误！", Toast.LENGTH_SHORT).show();
        } else {
            feedAudioFile(PCMPath);
        }
    }

	/**
	 * Reads the whole file into memory, writes it in one call, then stops listening on the UI
	 * thread. The context must be an Activity for this cast. If reading or writing throws, the
	 * exception is logged, the session is cancelled and onStop2 is called on the UI thread.
	 */
	private void feedAudioFile(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] readElement = readFileBytes(new File(path));
                    recognizer.writeAudio(readElement, 0, readElement.length);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            // Ends listening once the whole file has been written in a single
                            // writeAudio call.
                            recognizer.stopListening();
                        }
                    });
                } catch (Exception e) {
                    Logs.e("AIPSDKDemo", "[" + Thread.currentThread().getName() + "][ContentValues][readFile] e=" + e);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            recognizer.cancel();
                            callback.onStop2();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Reads the file in 1024-byte chunks into a growing buffer; a 2500-byte file takes reads of
     * 1024, 1024 and 452 bytes. Returns null when the path is not a regular file or an IOException
     * occurs, and the stream is closed in every case.
     */
    private byte[] readFileBytes(File file) {
        if (!file.isFile()) {
            System.out.println("文件不存在！");
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }
	
    /**
     * Aborts the current session but keeps the recognizer object, unlike releaseRecognizer.
     */
    public void cancelRecognition() {
        recognizer.cancel();
    }

    /**
     * Cancels any running session before destroying the recognizer; the null check covers a
     * recognizer that was never created.
     */
    public void releaseRecognizer() {
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.destroy();
        }
    }
}
