// Stand-in for skin-support 3.1 (skin.support.SkinCompatManager): keeps the name of the skin in
// use. The real library swaps resources from a skin package; here the app's own resources stay in
// use, so loading a skin reports start and success at once and views keep their day colours.
package skin.support;

public class SkinCompatManager {
    private static final SkinCompatManager INSTANCE = new SkinCompatManager();
    private String skinName = "";

    public static SkinCompatManager getInstance() {
        return INSTANCE;
    }

    public void loadSkin(String skinName, SkinLoaderListener listener, int strategy) {
        if (listener != null) listener.onStart();
        this.skinName = skinName == null ? "" : skinName;
        if (listener != null) listener.onSuccess();
    }

    public void restoreDefaultTheme() {
        skinName = "";
    }

    public String getCurSkinName() {
        return skinName;
    }

    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }
}
