// Stand-in for skin-support 3.1 (skin.support.widget.SkinCompatSupportable): a view that re-reads
// its colours when the skin changes.
package skin.support.widget;

public interface SkinCompatSupportable {
    void applySkin();
}
