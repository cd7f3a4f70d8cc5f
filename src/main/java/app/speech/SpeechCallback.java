package app.speech;

/**
 * TtsEngine calls onStart() when a synthesis session completes.
 */
public interface SpeechCallback {

    void onStart();
    void onStop2();
    void onResult(String data);
}
