/*
 * Runs a spoken question-and-answer session while recording the front camera to an MP4, then has a
 * server check the video. Tapping the capture button speaks the opening text. When that speech
 * completes, recording starts and the first question is spoken. Each later speech completion
 * resumes audio and opens a popup whose timed volume animation, when it ends, pauses audio and
 * starts speech recognition. onResult checks the answer and then speaks the next question, routes
 * to JzFailActivity, or after the last question speaks the closing text with endPending set. The
 * completion of that closing speech stops recording and posts the check request; while recording,
 * a clock ticks and face screenshots are uploaded on a loop.
 */
package cn.com.selmelin.android.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.com.selmelin.android.R;
import cn.com.selmelin.android.interfaces.JsInterface;
import cn.com.selmelin.android.widget.VolumCircleBar;

import app.speech.SpeechCallback;
import app.config.AppPaths;
import app.speech.asr.SpeechRecognitionHelper;
import app.speech.asr.TtsEngine;
import app.image.AnimatorUtils;
import app.image.FileUtil2;

import com.bumptech.glide.Glide;
import com.jiangdg.mediacodec4mp4.RecordMp4;
import com.jiangdg.mediacodec4mp4.model.H264EncodeConsumer;
import com.lzy.okgo.request.PostRequest;

import com.jiangdg.mediacodec4mp4.bean.EncoderParams;
import com.jiangdg.mediacodec4mp4.runnable.SaveYuvImageTask;
import com.jiangdg.mediacodec4mp4.utils.CameraManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives camera surface lifecycle events through SurfaceHolder.Callback, and speech completion,
 * recognition result and onStop2 events through SpeechCallback.
 */
public class VideoActivity extends BaseActivity implements SurfaceHolder.Callback, SpeechCallback {

    public RecordMp4 recorder;
    public SurfaceView surfaceView;
    public TextView messageText,timeText,hintText;
    public VolumCircleBar volumeBar;
    public ImageView waitingImage;

    public SpeechRecognitionHelper speechRecognizer;
    public TtsEngine ttsHelper;
    /**
     * Recreated each time the answer animation ends, so onResult compares only the text recognized
     * for the current question.
     */
    public StringBuffer resultBuffer;
    /**
     * Set when recognition starts; onResult logs the elapsed milliseconds from this value.
     */
    public long startTime;
    public PopupWindow popupWindow;
    public ValueAnimator volumeAnimator;

    /**
     * Filled from the "hs" parameter; each element is read as an object with "question",
     * "voicequestion" and "answer" keys.
     */
    public JSONArray questions = new JSONArray();
    /**
     * Reset to 0 by startRecording and advanced in onResult, so it always points at the question
     * whose answer is awaited.
     */
    public int questionIndex = 0;
    public String beginHs;
    public String endHs;
    /**
     * When it is 1, the recognized text must match an entry of the question's answer array; any
     * other value accepts every result.
     */
    public int checkMode;
    public String checkUrl;

    public Handler timeHandler=new Handler();
    /**
     * Used as the millisecond delay between ticker runs, so the clock text advances once per
     * second.
     */
    public static int answerTimeoutSeconds=1000;
    public Handler loopHandler= new Handler();
    /**
     * Gates both self-rescheduling runnables and lets onSpeakCompleted tell the opening speech
     * apart from question speech.
     */
    public boolean recording = false;
    /**
     * Set by showEndHs and cleared by onSpeakCompleted, which marks the closing speech so that its
     * completion ends the session.
     */
    public boolean endPending = false;
    /**
     * Length in seconds of the answer window shown by the popup animation; it defaults to 3 unless
     * "answer_timeout" overrides it.
     */
    public int answerTimeout = 3;

    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Each span instance is reused, so calling setSpan again moves it to the new range instead of
     * stacking highlights.
     */
    public ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.MAGENTA);
    public ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.GRAY);

    /**
     * Highlights spoken progress in the TextView passed as msg.obj; arg1 is a percentage, what 1
     * paints magenta and what 2 paints gray.
     */
    public Handler textHandler = new Handler(){
        CharSequence textBuffer = "";
        SpannableString redText;
        SpannableString  grayText;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TextView textView = (TextView)msg.obj;
            // The spannable copies are rebuilt only when the displayed text no longer equals the
            // cached text, for example after a new question string is set.
            if(!textBuffer.equals(textView.getText())){
                textBuffer = textView.getText();
                redText = new SpannableString(textBuffer);
                grayText = new SpannableString(textView.getText().toString());
            }
            switch (msg.what) {
                case 1:
                    long time1 = System.currentTimeMillis();
                    int len = textView.getText().length();
                    int progress = msg.arg1;
                    // Converts the percentage to a character count; for example, len 40 and
                    // progress 50 give pos 20, so characters 0 to 19 turn magenta.
                    int pos = len * progress / 100;
                    System.out.println("参数： " + pos);

                    // From 98 upward the whole text is painted, so rounding cannot leave the tail
                    // uncolored; at 97 with len 40, pos would only be 38.
                    if (progress < 98) {
                        redText.setSpan(redSpan, 0, pos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        redText.setSpan(redSpan, 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    textView.setText(redText);
                    long time2 = System.currentTimeMillis();
                    System.out.println("程序运行时间： "+(time2-time1)+"ms");
                    break;
                case 2:
                    int len1 = grayText.toString().length();
                    // Runs one character ahead of the percentage; len 40 and arg1 50 give 21,
                    // while arg1 100 gives 41, which is clamped to 40 below.
                    int pos1 = len1 * msg.arg1 / 100 + 1;
                    if(pos1 <= len1){
                        grayText.setSpan(graySpan,0,pos1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        grayText.setSpan(graySpan,0,len1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    textView.setText(grayText);
                    break;
            }
        }
    };

    /**
     * Counts elapsed recording seconds and reposts itself each second; once recording is false it
     * shows 00:00, resets the count and stops reposting.
     */
    public Runnable ticker = new Runnable() {
        private int i = 0;
        @Override
        public void run() {
            if(recording){
                i = i + 1;
                // For example, a count of 75 gives min 1 and second 15, shown as "01:15".
                int min = i / 60;
                int second = i % 60;
                timeText.setText(String.format("%02d:%02d",min,second));
                timeHandler.postDelayed(ticker,answerTimeoutSeconds);
            }else{
                timeText.setText("00:00");
                i = 0;
            }
        }
    };

    /**
     * While recording, saves a camera frame to VIDEO_FACE_FILE, uploads it only when the save
     * succeeds, and reposts itself; it stops once recording is false.
     */
    public Runnable screenshot = new Runnable() {
        @Override
        public void run() {
            if(recording){
                recorder.capturePicture(AppPaths.VIDEO_FACE_FILE, new SaveYuvImageTask.OnSaveYuvResultListener() {
                    @Override
                    public void onSaveResult(boolean isSuccess, String path) {
                        if (isSuccess) {
                            uploadScreenshot();
                        }
                    }
                });
                // The interval comes from JsInterface.LOOPTIME, counted in seconds.
                loopHandler.postDelayed(screenshot,JsInterface.LOOPTIME * 1000);
            }
        }
    };

    @Override
    public void onBackClicked() {
        stopRecording();
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.android_video;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on and raises the music stream to its maximum volume for the whole
        // session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //获取当前系统最大媒体音量
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);

        initViews();
        initPopupWindow();

        // The camera is not started here; surfaceCreated starts it once the holder registered
        // below exists.
        recorder = RecordMp4.getRecordMp4Instance();
        recorder.init(this);
        recorder.setOverlayType(RecordMp4.OverlayType.TIME);
        //添加surfaceView回调
        surfaceView.getHolder().addCallback(this);
        surfaceView.setOnClickListener(listener);

        Intent intent = getIntent();
        String params = intent.getStringExtra("params");

        // Only a JSONException is caught; when one occurs, the remaining fields keep their
        // defaults and speechRecognizer is not created.
        try {
            JSONObject result = new JSONObject(params);
            String clientid = result.optString("clientid");
            String actionid = result.optString("actionid");

            // optJSONArray returns null when "hs" is absent, and missing string keys read as empty
            // strings.
            questions = result.optJSONArray("hs");
            String uploadUrl = result.optString("dxspUploadUrl");

            checkUrl = result.optString("dxspCheckUrl");
            beginHs = result.optString("beginRecordHs");
            endHs = result.optString("endRecordHs");
            String uploadImageUrl = result.optString("uploadImageUrl");

            String kdxfAppid = result.optString("kdxfAppId");
            String kdxfUsr = result.optString("kdxfUsr");
            String kdxfPwd = result.optString("kdxfpwd");

            String engineMode = result.optString("engine_mode");
            String forceLogin = result.optString("force_login");
            answerTimeout = result.optInt("answer_timeout",3);
            int loopTime = result.optInt("loop_time",5);
            checkMode = result.optInt("checkanswer",1);

            speechRecognizer = new SpeechRecognitionHelper(this,this);
            hintText.setText(beginHs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause releases and clears ttsHelper, so it is rebuilt each time the activity resumes.
        if(ttsHelper == null){
            ttsHelper = new TtsEngine(this, this);
        }
    }

    @Override
    public void onSpeakCompleted() {
        // The first completion after showBeginHs has recording false; startRecording then speaks
        // question 0, so later completions fall through to the branches below.
        if(!recording){
            startRecording();
            return;
        }
        // The closing speech has finished: recognition is cancelled and the recording closed
        // before the finished video is sent for checking.
        if(endPending){
            endPending = false;
            speechRecognizer.cancelRecognition();
            stopRecording();
            requestVideoCheck();
        }else if(questionIndex < questions.length()) {
            Toast.makeText(VideoActivity.this, "请回答", Toast.LENGTH_SHORT).show();
            // Resumes the audio encoder that the previous answer window paused, then opens the
            // popup that times the next answer.
            recorder.mAacConsumer.resumeRecord();
            showPopupWindow();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        stopRecording();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recorder != null) {
            recorder.stopCamera();
        }
        stopRecording();
        timeHandler.removeCallbacks(ticker);
        loopHandler.removeCallbacks(screenshot);
        if (ttsHelper != null) {
            ttsHelper.release();
        }
        speechRecognizer.releaseRecognizer();
    }

    @Override
    public void onPause() {
        super.onPause();
        ttsHelper.release();
        ttsHelper = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 1100){
            setResult(1100,null);
            finish();
        }
    }

    /**
     * Hides the capture button for the session; stopRecording makes it visible again so the user
     * can retry.
     */
    public void onCaptureClick(View view){
        if (view.getId() == R.id.button_capture) {
            view.setVisibility(View.GONE);
            showBeginHs();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            stopRecording();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (recorder != null) {
            recorder.getCameraManager().setFrontCamera(true);
            recorder.startCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (recorder != null) {
            recorder.stopCamera();
        }
    }

    @Override
    public void onStop2() {
        popupWindow.dismiss();
        stopRecording();
        Intent intent = new Intent(this, JzFailActivity.class);
        intent.putExtra("errType",0);
        intent.putExtra("video_puth",AppPaths.VIDEO_FILE);
        startActivityForResult(intent,1100);
    }

    @Override
    public void onResult(String result) {
        //录音结束，
        waitingImage.clearAnimation();
        popupWindow.dismiss();
        long time = System.currentTimeMillis();
        long time1 = time - startTime;
        // The result is matched by exact string equality; for example, answers ["yes","ok"] accept
        // "yes" but reject "yes.".
        resultBuffer.append(result);
        System.out.println("识别结果："+ result+"      时间差："+time1);
        try {
            JSONObject qst = questions.getJSONObject(questionIndex);
            if(checkMode == 1) {
                boolean pass = false;
                JSONArray answerjson = qst.optJSONArray("answer");
                for (int i = 0; i < answerjson.length(); i++) {
                    String s = answerjson.getString(i);
                    if(s.equals(resultBuffer.toString())){
                        pass = true;
                        break;
                    }
                }
                if(pass){
                    questionIndex++;
                    if(questionIndex < questions.length()){
                        showNextQuestion();
                    }else{
                        showEndHs();
                    }
                }else{
                    // A wrong answer stops recording and shows the failure screen with errType 1
                    // and the recognized text.
                    stopRecording();
                    Intent intent = new Intent(this, JzFailActivity.class);
                    intent.putExtra("errType",1);
                    intent.putExtra("errNote",result);
                    intent.putExtra("video_puth",AppPaths.VIDEO_FILE);
                    startActivityForResult(intent,1100);
                }
            }else {
                questionIndex++;
                if (questionIndex < questions.length()) {
                    showNextQuestion();
                } else {
                    showEndHs();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a multipart request to checkUrl with the client and action ids; the tag ties it to
     * this activity.
     */
    private void requestVideoCheck(){
        System.out.println("======视频检测======");
        PostRequest<String> request = OkGo.<String>post(checkUrl)
                .tag(this);
        //添加参数
        request.params("clientid",JsInterface.CLIENDID, new boolean[0]);
        request.params("actionid", JsInterface.ACTIONID, new boolean[0]);
        request.isMultipart(true);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                System.out.println("视频检测失败");
                Intent intent = new Intent(VideoActivity.this, JzFailActivity.class);
                intent.putExtra("errType", 3);
                intent.putExtra("video_puth", AppPaths.VIDEO_FILE);
                startActivityForResult(intent, 1100);
            }
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("视频检测成功");
                try {

                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    boolean success = jsonObject.optBoolean("success");
                    // A true "success" returns result 1200 with the video path to the caller,
                    // while false shows errType 2 with the server's "note".
                    if (success) {
                        Intent intent = new Intent();
                        intent.putExtra("RECORD_VIDEO_RESULT_DATA", AppPaths.VIDEO_FILE);
                        setResult(1200,intent);
                        finish();
                    } else {
                        Intent intent = new Intent(VideoActivity.this, JzFailActivity.class);
                        intent.putExtra("errType", 2);
                        intent.putExtra("errNote", jsonObject.optString("note"));
                        intent.putExtra("video_puth", AppPaths.VIDEO_FILE);
                        startActivityForResult(intent, 1100);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the latest face frame as the multipart "file" part; outcomes are only logged, so a
     * failed upload does not interrupt the session.
     */
    private void uploadScreenshot(){
        System.out.println("======上传截图======");
        PostRequest<String> request = OkGo.<String>post(JsInterface.UPLOADIMAGEURL)
                .tag(this)
                .params("clientid",JsInterface.CLIENDID, new boolean[0])
                .params("actionid", JsInterface.ACTIONID, new boolean[0])
                .params("file", new File(AppPaths.VIDEO_FACE_FILE))
                .isMultipart(true);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("上传截图成功");
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                System.out.println("上传截图失败");
            }
        });
    }

    private void showBeginHs(){
        hintText.setText(beginHs);
        // Clearing recording makes the completion of this speech start a new recording.
        recording = false;
        ttsHelper.speak(beginHs,hintText,textHandler);
    }

    private void showEndHs(){
        hintText.setText(endHs);
        // Marks this speech as the closing one, which onSpeakCompleted handles by ending the
        // session.
        endPending = true;
        ttsHelper.speak(endHs,hintText,textHandler);
    }

    private void showNextQuestion(){
        try {
            // The displayed "question" text and the spoken "voicequestion" text are read
            // separately and may differ.
            JSONObject qst = questions.getJSONObject(questionIndex);
            String showText = qst.optString("question");
            String speakText = qst.optString("voicequestion");
            hintText.setText(showText);
            ttsHelper.speak(speakText,hintText, textHandler);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void startRecording(){
        // Encoder settings are applied before startRecord; createRecordConfig also deletes any
        // previous video file.
        recorder.setEncodeParams(createRecordConfig());
        recorder.capturePicture(AppPaths.VIDEO_FACE_FILE, new SaveYuvImageTask.OnSaveYuvResultListener() {
            @Override
            public void onSaveResult(boolean isSuccess, String path) {
                System.out.println("图片保存成功");
            }
        });
        recorder.startRecord();
        recording = true;
        // Starts the clock and the screenshot loop, both of which run only while recording is
        // true.
        timeHandler.postDelayed(ticker,answerTimeoutSeconds);
        loopHandler.postDelayed(screenshot,JsInterface.LOOPTIME*1000);
        // A restarted session always begins again at the first question.
        questionIndex = 0;

        showNextQuestion();
    }

    /**
     * Stops the camera as well as the encoder, and shows the capture button again for another
     * attempt.
     */
    private void stopRecording(){
        recorder.stopRecord();
        recorder.stopCamera();
        recording =false;
        findViewById(R.id.button_capture).setVisibility(View.VISIBLE);
    }

    /**
     * Builds a low-quality 20 fps configuration at the camera preview size, with 16 kHz
     * single-channel audio, written to VIDEO_FILE.
     */
    private EncoderParams createRecordConfig(){
        File recordFile = new File(AppPaths.VIDEO_FILE);
        // The old file is removed so each session writes a new video.
        if (recordFile.exists()) {
            recordFile.delete();
        }
        EncoderParams config = new EncoderParams();
        config.setVideoPath(AppPaths.VIDEO_FILE);
        config.setFrameWidth(CameraManager.PREVIEW_WIDTH);
        config.setFrameHeight(CameraManager.PREVIEW_HEIGHT);
        config.setBitRateQuality(H264EncodeConsumer.Quality.LOW);
        config.setFrameRateDegree(H264EncodeConsumer.FrameRate._20fps);
        config.setAudioSampleRate(16000);
        config.setAudioBitrate(16000);
        config.setAudioChannelConfig(16);
        config.setAudioChannelCount(1);
        config.setAudioFormat(2);
        config.setAudioSouce(1);
        return config;
    }

    private void initViews() {
        surfaceView = findViewById(R.id.surface_view);
        timeText = findViewById(R.id.surface_time);
        hintText = findViewById(R.id.tv_hs);
        TextView titleOne = findViewById(R.id.tv_rlsb);
        TextView titleTwo = findViewById(R.id.tv_htsb);
        TextView titleThree = findViewById(R.id.tv_splz);

        ImageView imvTitle = findViewById(R.id.imv_rlsb_st);
        ImageView imvBlueLoading = findViewById(R.id.imv_htsb_st);
        ImageView imvRedLoading = findViewById(R.id.imv_splz_st);
        try {
            Glide.with(this).load(R.mipmap.sbjz_tg_pic).into(imvTitle);
            Glide.with(this).load(R.mipmap.sbjz_tg_pic).into(imvBlueLoading);
            Glide.with(this).load(R.mipmap.jzbz_loading).into(imvRedLoading);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The first two step titles are shown in color_000000 and the third in redtitle.
        titleOne.setTextColor(getResources().getColor(R.color.color_000000));
        titleTwo.setTextColor(getResources().getColor(R.color.color_000000));
        titleThree.setTextColor(getResources().getColor(R.color.redtitle));

    }

    /**
     * Builds the answer popup at half the screen width and a quarter of its height; its volume
     * animator marks the answer window.
     */
    private void initPopupWindow() {
        View contentView = View.inflate(this, R.layout.view_audio_popup_window, null);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        popupWindow = new PopupWindow();

        volumeBar = contentView.findViewById(R.id.volumCircleBar);
        waitingImage = contentView.findViewById(R.id.imv_waiting);
        messageText = contentView.findViewById(R.id.tv_message);

        popupWindow.setContentView(contentView);
        popupWindow.setWidth(dm.widthPixels / 2);
        popupWindow.setHeight(dm.heightPixels / 4);
        // Focusable and not closed by outside touches, so only code can dismiss it (onResult and
        // onStop2).
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_popup_window));
        volumeAnimator = ValueAnimator.ofFloat(0f,1f);
        volumeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                volumeBar.setProgress(value);
            }
        });
        // When the answer window ends, the AAC encoder is paused, recognition starts and the popup
        // switches from the volume bar to a spinning waiting image.
        volumeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Also resets the recognition buffer and timestamp that onResult reads.
                startTime = System.currentTimeMillis();
                resultBuffer = new StringBuffer();
                recorder.mAacConsumer.pauseRecord();
                speechRecognizer.startRecognition(FileUtil2.getBaseDir()+"/aac/video.wav");
                volumeBar.setVisibility(View.GONE);
                waitingImage.setVisibility(View.VISIBLE);
                messageText.setText("识别中...");
                Animation rotAnimation = android.view.animation.AnimationUtils.loadAnimation(VideoActivity.this,R.anim.rotate_anim);
                if(rotAnimation!=null) {
                    waitingImage.startAnimation(rotAnimation);
                }else {
                    waitingImage.setAnimation(rotAnimation);
                    waitingImage.startAnimation(rotAnimation);
                }
            }
        });
    }

    private void showPopupWindow() {
        // Called before the animator starts, because the animator's end event is what begins
        // recognition.
        AnimatorUtils.enableAnimationsIfDisabled();
        View root = getWindow().getDecorView();
        //设置显示的位置
        popupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
        volumeBar.setVisibility(View.VISIBLE);
        waitingImage.setVisibility(View.GONE);
        messageText.setText("请回答");
        // The bar fills from 0 to 1 over answerTimeout seconds; for example, a value of 3 gives
        // 3000 ms before recognition starts.
        volumeAnimator.setDuration(answerTimeout * 1000);
        volumeAnimator.start();

    }
}
