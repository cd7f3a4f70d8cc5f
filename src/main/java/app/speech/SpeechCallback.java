package app.speech;

/**
 * TtsEngine calls onSpeakCompleted() when a synthesis session completes.
 */
public interface SpeechCallback {

    void onSpeakCompleted();
    void onStop2();
    void onResult(String data);
}
