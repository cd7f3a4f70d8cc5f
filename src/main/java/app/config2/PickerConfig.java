/*
 * Holds the picker settings in one shared, mutable PickerConfig reached through the static
 * accessor. get() returns the holder's static instance, and reset() restores its defaults in place
 * and returns that same object. The settings are a theme style resource, an ImageLoader, a
 * spanCount, a pickMode and an optional PhotoValidator filter. The fields are public and also have
 * setters, and a change made either way is seen by every reader of the shared instance.
 * SelectedPhotos is one such reader: it compares its count with pickMode and runs filter.
 */
package app.config2;

import com.josephuszhou.wudaozi.R;

import app.loader.ImageLoader;
import app.loader.glide.GlideImageLoader;
import app.validation.PhotoValidator;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 图片选择器配置类
 * <p>
 * 保存每次调用模块时的配置信息
 */
public final class PickerConfig {
    public static final PickerConfigAccessor accessor = new PickerConfigAccessor();

    public int themeResId = R.style.WuDaozi_Theme;
    @NotNull
    public ImageLoader imageLoader = new GlideImageLoader();
    public int spanCount = 4;
    /**
     * SelectedPhotos.isFull treats the selection as full once its size equals this value, so with
     * the default 1 a single pick fills it.
     */
    public int pickMode = 1;
    @Nullable
    public PhotoValidator filter;

    public final int getSpanCount() {
        return this.spanCount;
    }

    public final void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    @Nullable
    public final PhotoValidator getFilter() {
        return this.filter;
    }

    public final void setFilter(@Nullable PhotoValidator photoValidator) {
        this.filter = photoValidator;
    }

    @NotNull
    public final ImageLoader getImageLoader() {
        return this.imageLoader;
    }

    public final void setImageLoader(@NotNull ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public final int getPickMode() {
        return this.pickMode;
    }

    public final void setPickMode(int pickMode) {
        this.pickMode = pickMode;
    }

    public final int getThemeResId() {
        return this.themeResId;
    }

    public final void setThemeResId(int themeResId) {
        this.themeResId = themeResId;
    }

    /**
     * Must restore the same values as the field initializers so that a reset instance matches a
     * fresh one; a new GlideImageLoader replaces any loader set earlier.
     */
    public final void reset() {
        setThemeResId(R.style.WuDaozi_Theme);
        setImageLoader(new GlideImageLoader());
        setSpanCount(4);
        setPickMode(1);
        setFilter(null);
    }

    public PickerConfig() {
    }

    public static final class PickerConfigHolder {
        public static final PickerConfigHolder INSTANCE = new PickerConfigHolder();
        public static final PickerConfig config = new PickerConfig();

        @NotNull
        public final PickerConfig getConfig() {
            return config;
        }
    }

    public static final class PickerConfigAccessor {
        @NotNull
        public final PickerConfig get() {
            return PickerConfigHolder.INSTANCE.getConfig();
        }

        @NotNull
        public final PickerConfig reset() {
            PickerConfig pickerConfig = get();
            pickerConfig.reset();
            return pickerConfig;
        }

        public PickerConfigAccessor() {
        }

        public PickerConfigAccessor(DefaultConstructorMarker marker) {
            this();
        }
    }

    public PickerConfig(DefaultConstructorMarker marker) {
        this();
    }

}
