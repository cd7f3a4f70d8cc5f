package lib.common.core.util;

/**
 * The shared library's image-loading helper (missing from the tree); the one member called, its shared instance.
 */
public final class ImageLoadUtils {
    private static final ImageLoadUtils INSTANCE = new ImageLoadUtils();

    public static ImageLoadUtils getInstance() {
        return INSTANCE;
    }
}
