/*
 * Receives the files chosen in an album picker, or its cancellation.
 */
package app.album.listener;

import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;

public interface AlbumListener {

    void onAlbumsSelected(ArrayList<AlbumFile> albums);

    void onCancel();
}
