package app.util.android;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import m.k2.v.f0;

//获取资源
public final class ResourceKt {
  /**
   * 根据资源Id获取Color
   */
  public static final int getColor(@q.d.a.d Context $this$getColor2, @ColorRes int colorId) {
    f0.q($this$getColor2, "$this$getColor2");
    // ContextCompat picks the themed color lookup where the platform supports it.
    return ContextCompat.getColor($this$getColor2, colorId);
  }

  /**
   * 根据资源Id获取Color
   */
  public static final int getColorFromFragment(@q.d.a.d Fragment $this$getColor2,
                                               @ColorRes int colorId) {
    f0.q($this$getColor2, "$this$getColor2");
    // getContext is null while the fragment is not attached to a host.
    Context context = $this$getColor2.getContext();
    if (context == null) {
      f0.L();
    }
    return ContextCompat.getColor(context, colorId);
  }

  /**
   * 根据资源Id获取Dimen
   */
  public static final float getDimen(@q.d.a.d Context $this$getDimen, @DimenRes int dimenId) {
    f0.q($this$getDimen, "$this$getDimen");
    return $this$getDimen.getResources().getDimension(dimenId);
  }

  /**
   * 根据资源Id获取Dimen
   */
  public static final float getDimenFromFragment(@q.d.a.d Fragment $this$getDimen, @DimenRes int dimenId) {
    f0.q($this$getDimen, "$this$getDimen");
    // Fragment.getResources also needs the fragment attached, since it goes through
    // requireContext.
    return $this$getDimen.getResources().getDimension(dimenId);
  }

  /**
   * 根据资源Id获取Drawable
   */
  @q.d.a.e
  public static final Drawable getDrawable(@q.d.a.d Context $this$getDrawable2, @DrawableRes int drawableId) {
    f0.q($this$getDrawable2, "$this$getDrawable2");
    return ContextCompat.getDrawable($this$getDrawable2, drawableId);
  }

  /**
   * 根据资源Id获取Drawable
   */
  @q.d.a.e
  public static final Drawable getDrawableFromFragment(@q.d.a.d Fragment $this$getDrawable2,
                                                       @DrawableRes int drawableId) {
    f0.q($this$getDrawable2, "$this$getDrawable2");
    Context context = $this$getDrawable2.getContext();
    if (context == null) {
      f0.L();
    }
    return ContextCompat.getDrawable(context, drawableId);
  }

  /**
   * 根据资源Id获取Drawable
   */
  @q.d.a.d
  public static final Drawable[] getDrawableArray(@q.d.a.d Context $this$getDrawableArray,
                                                  @ArrayRes int arrayId) {
    f0.q($this$getDrawableArray, "$this$getDrawableArray");
    TypedArray typedArray = getTypedArray($this$getDrawableArray, arrayId);
    // The text array of the same resource is read only for its item count, since both views hold
    // one entry per item.
    CharSequence[] textArray = getTextArray2($this$getDrawableArray, arrayId);
    int index = 0;
    int length = textArray.length;
    Drawable[] drawables = new Drawable[length];
    // For an empty array the loop is skipped and an empty result is returned. The TypedArray is
    // still recycled.
    int lastIndex = length - 1;
    if (lastIndex >= 0) {
      for (; index <= lastIndex; ++index) {
        drawables[index] = typedArray.getDrawable(index);
      }
    }
    // The TypedArray must not be read after recycle, so every drawable is fetched before this
    // line.
    typedArray.recycle();
    return drawables;
  }

  /**
   * 根据资源Id获取Drawable
   */
  @q.d.a.d
  public static final Drawable[] getDrawableArrayFromFragment(@q.d.a.d Fragment $this$getDrawableArray,
                                                              @ArrayRes int arrayId) {
    f0.q($this$getDrawableArray, "$this$getDrawableArray");
    // requireContext throws when the fragment is not attached, whereas getContext would return
    // null.
    Context context = $this$getDrawableArray.requireContext();
    f0.h(context, "requireContext()");
    return getDrawableArray(context, arrayId);
  }

  /**
   * 根据资源Id获取Id Array
   */
  @q.d.a.d
  public static final int[] getDrawableIdArray(@q.d.a.d Context $this$getDrawableIdArray,
                                               @ArrayRes int arrayId) {
    f0.q($this$getDrawableIdArray, "$this$getDrawableIdArray");
    TypedArray typedArray = getTypedArray($this$getDrawableIdArray, arrayId);
    // The count comes from the text array, as in getDrawableArray.
    CharSequence[] textArray = getTextArray2($this$getDrawableIdArray, arrayId);
    int index = 0;
    int length = textArray.length;
    int[] ids = new int[length];
    int lastIndex = length - 1;
    if (lastIndex >= 0) {
      for (; index <= lastIndex; ++index) {
        // Items that are not resource references yield 0, the default passed here, so callers must
        // check for 0 before using an id.
        ids[index] = typedArray.getResourceId(index, 0);
      }
    }
    // This is released only after the loop has copied every id out.
    typedArray.recycle();
    return ids;
  }

  /**
   * 根据资源Id获取Id Array
   */
  @q.d.a.d
  public static final int[] getDrawableIdArrayFromFragment(@q.d.a.d Fragment $this$getDrawableIdArray, @ArrayRes int arrayId) {
    f0.q($this$getDrawableIdArray, "$this$getDrawableIdArray");
    Context context = $this$getDrawableIdArray.requireContext();
    f0.h(context, "requireContext()");
    return getDrawableIdArray(context, arrayId);
  }

  /**
   * 根据资源Id获取Int Array
   */
  @q.d.a.d
  public static final int[] getIntArray2(@q.d.a.d Context $this$getIntArray, @ArrayRes int arrayId) {
    f0.q($this$getIntArray, "$this$getIntArray");
    // An unknown id throws Resources.NotFoundException instead of returning an empty array.
    int[] intArray = $this$getIntArray.getResources().getIntArray(arrayId);
    f0.h(intArray, "resources.getIntArray(id)");
    return intArray;
  }

  /**
   * 根据资源Id获取Int Array
   */
  @q.d.a.d
  public static final int[] getIntArrayFromFragment(@q.d.a.d Fragment $this$getIntArray, @ArrayRes int arrayId) {
    f0.q($this$getIntArray, "$this$getIntArray");
    Context context = $this$getIntArray.requireContext();
    f0.h(context, "requireContext()");
    int[] intArray = context.getResources().getIntArray(arrayId);
    f0.h(intArray, "requireContext().resources.getIntArray(id)");
    return intArray;
  }
  /**
   * 根据资源Id获取String Array
   */
  @q.d.a.d
  public static final String[] getStringArray2(@q.d.a.d Context $this$getStringArray, @ArrayRes int arrayId) {
    f0.q($this$getStringArray, "$this$getStringArray");
    String[] stringArray = $this$getStringArray.getResources().getStringArray(arrayId);
    f0.h(stringArray, "resources.getStringArray(id)");
    return stringArray;
  }

  /**
   * 根据资源Id获取String Array
   */
  @q.d.a.d
  public static final String[] getStringArrayFromFragment(@q.d.a.d Fragment $this$getStringArray, @ArrayRes int arrayId) {
    f0.q($this$getStringArray, "$this$getStringArray");
    Context context = $this$getStringArray.requireContext();
    f0.h(context, "requireContext()");
    return getStringArray2(context, arrayId);
  }

  /**
   * 根据资源Id获取text
   */
  @q.d.a.d
  public static final CharSequence[] getTextArray2(@q.d.a.d Context $this$getTextArray, @ArrayRes int arrayId) {
    f0.q($this$getTextArray, "$this$getTextArray");
    CharSequence[] textArray = $this$getTextArray.getResources().getTextArray(arrayId);
    f0.h(textArray, "resources.getTextArray(id)");
    return textArray;
  }

  /**
   * 根据资源Id获取text
   */
  @q.d.a.d
  public static final CharSequence[] getTextArrayFromFragment(@q.d.a.d Fragment $this$getTextArray,
                                                              @ArrayRes int arrayId) {
    f0.q($this$getTextArray, "$this$getTextArray");
    Context context = $this$getTextArray.requireContext();
    f0.h(context, "requireContext()");
    CharSequence[] textArray = context.getResources().getTextArray(arrayId);
    f0.h(textArray, "requireContext().resources.getTextArray(id)");
    return textArray;
  }

  /**
   * 根据资源Id获取TypedArray
   */
  @q.d.a.d
  public static final TypedArray getTypedArray(@q.d.a.d Context $this$getTypedArray, @ArrayRes int arrayId) {
    f0.q($this$getTypedArray, "$this$getTypedArray");
    // The caller owns the returned TypedArray and must call recycle once done with it.
    TypedArray typedArray = $this$getTypedArray.getResources().obtainTypedArray(arrayId);
    f0.h(typedArray, "resources.obtainTypedArray(id)");
    return typedArray;
  }

  /**
   * 根据资源Id获取TypedArray
   */
  @q.d.a.d
  public static final TypedArray getTypedArrayFromFragment(@q.d.a.d Fragment $this$getTypedArray,
                                                           @ArrayRes int arrayId) {
    f0.q($this$getTypedArray, "$this$getTypedArray");
    Context context = $this$getTypedArray.requireContext();
    f0.h(context, "requireContext()");
    // Ownership rules are the same as for getTypedArray: the caller recycles.
    TypedArray typedArray = context.getResources().obtainTypedArray(arrayId);
    f0.h(typedArray, "requireContext().resources.obtainTypedArray(id)");
    return typedArray;
  }

  /**
   * 获取Configuration
   */
  public static final Configuration getConfiguration(@q.d.a.d Context $this$getConfiguration) {
    f0.q($this$getConfiguration, "$this$getConfiguration");
    Resources resources = $this$getConfiguration.getResources();
    f0.h(resources, "resources");
    return resources.getConfiguration();
  }
  /**
   * 获取Configuration
   */
  public static final Configuration getConfigurationFromFragment(@q.d.a.d Fragment $this$getConfiguration) {
    f0.q($this$getConfiguration, "$this$getConfiguration");
    // This needs an attached fragment, for the same reason as getDimenFromFragment.
    Resources resources = $this$getConfiguration.getResources();
    f0.h(resources, "resources");
    return resources.getConfiguration();
  }
}
