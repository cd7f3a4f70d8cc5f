/*
 * Callback interface that receives a progress value as an int.
 */
package app.sonic.progress;

public interface ProgressListener {
    void onProgress(int progress);
}
