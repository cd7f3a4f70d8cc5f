package app.ui.listener;

import java.util.List;

/** Long press on an image of a list of image URLs: the list and the pressed index; answers whether it was handled. */
public interface UrlLongClickCallback {
    boolean onImageLongClick(List<String> urls, int position);
}
