package app.ui.listener;

import java.util.List;

/** Tap on an image of a list of image URLs: the list and the tapped index. */
public interface UrlClickCallback {
    void onImageClick(List<String> urls, int position);
}
