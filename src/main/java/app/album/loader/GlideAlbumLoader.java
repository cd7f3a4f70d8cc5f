/*
 * Supplies the album library's image loader through Glide: an AlbumFile is loaded by its path, and
 * the same placeholder image shows while loading and when loading fails.
 */
package app.album.loader;

import android.widget.ImageView;

import cn.com.selmelin.android.R;

import com.bumptech.glide.Glide;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

/**
 * 使用 Glide 加载相册图片
 */
public class GlideAlbumLoader implements AlbumLoader {

  @Override
  public void load(ImageView imageView, AlbumFile albumFile) {
    load(imageView, albumFile.getPath());
  }

  @Override
  public void load(ImageView imageView, String path) {
    Glide.with(imageView.getContext())
        .load(path)
        .error(R.mipmap.placeholder)
        .placeholder(R.mipmap.placeholder)
        .into(imageView);
  }
}
