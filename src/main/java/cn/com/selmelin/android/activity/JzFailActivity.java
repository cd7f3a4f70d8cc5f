/*
 * Shows a failure screen with a replayable recorded video, three status rows and an error message
 * that is also spoken. onCreate reads the video path, error type and note from the intent, sets up
 * the video and fixed row states, and creates a TtsEngine. It then calls showErrorNote, which puts
 * the message in errNoteView and hands that view and typingHandler to the engine. The handler
 * recolors the view's text by percentage as messages arrive. Buttons finish, finish with result
 * code 1100, or start the video, and onDestroy releases the engine.
 */
package cn.com.selmelin.android.activity;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import cn.com.selmelin.android.R;
import cn.com.selmelin.android.interfaces.JsInterface;

import app.speech.asr.TtsEngine;
import app.speech.SpeechCallback;

/**
 * 见证失败提示页面
 */
public class JzFailActivity extends BaseActivity implements SpeechCallback {
    public VideoView videoView;
    public ImageButton startButton;
    public TextView rgTimeText;
    public TextView errNoteView;
    public String videoPath;
    public TtsEngine presenter;

    public int errType;
    public String errNote;

    public ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.MAGENTA);

    public ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(Color.GRAY);

    /**
     * Expects msg.what as the phase (1 colors a prefix with redSpan, 2 with grayColorSpan),
     * msg.arg1 as a percentage and msg.obj as the TextView; any other phase only refreshes the
     * cached copies.
     */
    public Handler typingHandler = new Handler() {

        private CharSequence lastText = "";
        private SpannableString redText;
        private SpannableString grayText;


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int progress = msg.what;
            TextView tx = (TextView) msg.obj;
            // The copies are rebuilt only when the view shows text other than the last seen, so
            // later messages for the same text extend spans on the same copies.
            if (!lastText.equals(tx.getText())) {   // 文本有变化，更新SpannableString
                lastText = tx.getText();
                redText = new SpannableString(lastText);
                // Built from the plain string, so the gray copy starts without the spans that
                // redText carries.
                grayText = new SpannableString(tx.getText().toString());
            }
            if (progress == 1) {
                long start = System.currentTimeMillis();   //获取开始时间
                int textSize = tx.getText().length();
                // The + 1 keeps at least one character colored at 0%. For example, arg1 50 with 20
                // characters gives 11, while arg1 100 gives 21, which the else branch clamps to
                // 20.
                int x = msg.arg1 * textSize / 100 + 1;
                if (x <= textSize) {
                    redText.setSpan(redSpan, 0, x, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    redText.setSpan(redSpan, 0, textSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                tx.setText(redText);
                long end = System.currentTimeMillis(); //获取结束时间
                System.out.println("程序运行时间： " + (end - start) + "ms"); //输出程序运行时间
            } else if (progress == 2) {
                int textSize = grayText.toString().length();
                int x2 = msg.arg1 * textSize / 100 + 1;
                if (x2 <= textSize) {
                    grayText.setSpan(grayColorSpan, 0, x2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    grayText.setSpan(grayColorSpan, 0, textSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tx.setText(grayText);
            }
        }
    };


    @Override
    public void onSpeakCompleted() {

    }

    @Override
    public void onResult(String result) {

    }

    @Override
    public void onStop2() {

    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.android_fail;
    }

    public void onCaptureClick(View view) {
        if (view.getId() == R.id.button_cxznjz) {
            finish();
        } else if (view.getId() == R.id.button_rgspjz) {
            // Result code 1100 with no data lets the caller tell this choice apart from the plain
            // finish of the other button.
            setResult(1100,null);
            finish();
        } else if (view.getId() == R.id.button_startVideo) {
            // Hidden while playing; the completion listener shows it again so the video can be
            // replayed.
            view.setVisibility(View.GONE);
            videoView.start();
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        videoView = (VideoView) findViewById(R.id.video_view);
        startButton = (ImageButton) findViewById(R.id.button_startVideo);
        rgTimeText = (TextView) findViewById(R.id.tv_rgjz_time);
        rgTimeText.setText("请在以下时段选择人工见证：周一至周五"+ JsInterface.RGJZTIME);
        errNoteView = (TextView) findViewById(R.id.tv_errNote);
        videoPath = getIntent().getStringExtra("video_puth");
        // A missing errType defaults to 0, which selects the timeout message.
        errType = getIntent().getIntExtra("errType",0);
        errNote = getIntent().getStringExtra("errNote");
        videoView.setVideoPath(videoPath);
        videoView.requestFocus();
        // Positions the video at 1 ms so it is loaded at its start before the user presses play.
        videoView.seekTo(1);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                startButton.setVisibility(View.VISIBLE);
            }
        });

        TextView rlsbTextView = findViewById(R.id.tv_rlsb);
        TextView htsbTextView = findViewById(R.id.tv_htsb);
        TextView splzTextView = findViewById(R.id.tv_splz);


        ImageView rlsbSTTv = findViewById(R.id.imv_rlsb_st);
        ImageView htsbSTTv = findViewById(R.id.imv_htsb_st);
        ImageView splzSTTv = findViewById(R.id.imv_splz_st);
        rlsbSTTv.setImageResource(R.mipmap.sbjz_tg_pic);
        htsbSTTv.setImageResource(R.mipmap.sbjz_tg_pic);
        splzSTTv.setImageResource(R.mipmap.sbjz_btg_pic);
        rlsbTextView.setTextColor(getResources().getColor(R.color.color_000000));
        htsbTextView.setTextColor(getResources().getColor(R.color.color_000000));
        splzTextView.setTextColor(getResources().getColor(R.color.redtitle));

        presenter = new TtsEngine(this, this);
        showErrorNote(errType);
    }
    private void showErrorNote(int errType){

        String note = "";
        // Types 0, 1 and 3 use fixed messages and type 2 uses the errNote extra; any other value
        // leaves the note empty.
        switch(errType){
            case 0:
                note = "您的回答时间超时，请重新录制或进入人工坐席";
                break;
            case 1:
                note = "没有检测到您的有效回答，请重新录制或进入人工坐席";
                break;
            case 2:
                note = errNote;
                break;
            case 3:
                note = "网络异常，请检查网络是否通畅";
                break;

        }
        errNoteView.setText(note);
        presenter.speak(note, errNoteView, typingHandler);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the video from the start and shows the start button, so playback
        // restarts only when it is pressed.
        videoView.setVideoPath(videoPath);
        videoView.requestFocus();
        videoView.seekTo(1);
        startButton.setVisibility(View.VISIBLE);
    }
}
