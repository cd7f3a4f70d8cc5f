/*
 * Relays player events to the session's UI handler as message codes 3 for paused, 4 for resumed, 5
 * for progress and 6 for completed, which UiHandler turns into listener calls. Paused and resumed
 * are posted only while a listener is set. Progress, stop and error are always posted, and
 * UiHandler filters them.
 */
package com.iflytek.aipsdk.tts;

import android.os.Message;

import com.iflytek.aipsdk.audio2.PlayerListener;
import com.iflytek.aipsdk.util.SpeechError;
import com.iflytek.util.Logs;

public final class PlayerCallback implements PlayerListener
{
  public final SpeakSession session;

  public PlayerCallback(SpeakSession speakSession)
  {
    this.session=speakSession;
  }

  @Override
  public final void onPaused()
  {
    if (session.listener != null) {
      Message.obtain(session.uiHandler,3).sendToTarget();
    }
  }

  @Override
  public final void onResumed()
  {
    if (session.listener!= null)
    {
      Message.obtain(session.uiHandler, 4).sendToTarget();
    }
  }

  @Override
  public final void onStopped()
  {
    Logs.v("", "[" + Thread.currentThread().getName() + "][SpeakSession][onStoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + new StringBuilder(
      "] play---complete:").append(System.currentTimeMillis()).toString());
    Message.obtain(session.uiHandler, 6, null).sendToTarget();
  }

  @Override
  public final void onPercent(int i, int j, int k)
  {
    // Progress travels as arg1, arg2 and a boxed obj, which UiHandler case 5 unpacks back into
    // three ints.
    Message.obtain(session.uiHandler, 5, i, j, Integer.valueOf(k)).sendToTarget();
    Logs.v("", "[" + Thread.currentThread().getName() + "][SpeakSession][onPercent] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + new StringBuilder(
      "] play---progress:").append(System.currentTimeMillis()).toString());
  }

  @Override
  public final void onError(SpeechError speecherror)
  {
	  Logs.e("", "[" + Thread.currentThread().getName() + "][SpeakSession][onError] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  onError:" + speecherror);
    Message.obtain(session.uiHandler, 6, speecherror).sendToTarget();
    // Setting the player state to 4 before setStopped means its isBusy check no longer counts the
    // player as active.
    if (session.player != null)
      session.player.playState = 4;
    session.setStopped(false);
  }
}
