/*
 * Fetches colors, dimensions, drawables, arrays, typed arrays and the configuration from app
 * resources, each in a Context form and a Fragment form. Fragment forms that use requireContext or
 * fragment.getResources throw IllegalStateException when the fragment is detached.
 * getColorFromFragment and getDrawableFromFragment instead read getContext and throw
 * NullPointerException through Intrinsics.throwNpe when it is null. getDrawableArray and
 * getDrawableIdArray size their result from the text array of the same id, read each slot from a
 * TypedArray and then recycle it. A TypedArray returned by getTypedArray or
 * getTypedArrayFromFragment is left to the caller to recycle.
 */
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

import kotlin.jvm.internal.Intrinsics;

//获取资源
public final class ResourceKt {
  /**
   * 根据资源Id获取Color
   */
  public static final int getColor(@org.jetbrains.annotations.NotNull Context context, @ColorRes int colorId) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    // On API 23 and up, ContextCompat resolves the color through the context's theme, unlike
    // ContextViewKt.getResColor.
    return ContextCompat.getColor(context, colorId);
  }

  /**
   * 根据资源Id获取Color
   */
  public static final int getColorFromFragment(@org.jetbrains.annotations.NotNull Fragment fragment,
                                               @ColorRes int colorId) {
    Intrinsics.checkParameterIsNotNull(fragment, "fragment");
    Context context = fragment.getContext();
    // getContext is null when the fragment is not attached. throwNpe then throws
    // NullPointerException instead of passing null on to ContextCompat.
    if (context == null) {
      Intrinsics.throwNpe();
    }
    return ContextCompat.getColor(context, colorId);
  }

  /**
   * 根据资源Id获取Dimen
   */
  public static final float getDimen(@org.jetbrains.annotations.NotNull Context context, @DimenRes int dimenId) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    // getDimension returns the scaled float with no rounding. For example, 8dp at density 2.5
    // gives 20.0.
    return context.getResources().getDimension(dimenId);
  }

  /**
   * 根据资源Id获取Dimen
   */
  public static final float getDimenFromFragment(@org.jetbrains.annotations.NotNull Fragment fragment, @DimenRes int dimenId) {
    Intrinsics.checkParameterIsNotNull(fragment, "fragment");
    // fragment.getResources goes through requireContext, so it throws IllegalStateException when
    // the fragment is detached.
    return fragment.getResources().getDimension(dimenId);
  }

  /**
   * 根据资源Id获取Drawable
   */
  @org.jetbrains.annotations.Nullable
  public static final Drawable getDrawable(@org.jetbrains.annotations.NotNull Context context, @DrawableRes int drawableId) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    // The result is annotated Nullable, so callers must handle null.
    return ContextCompat.getDrawable(context, drawableId);
  }

  /**
   * 根据资源Id获取Drawable
   */
  @org.jetbrains.annotations.Nullable
  public static final Drawable getDrawableFromFragment(@org.jetbrains.annotations.NotNull Fragment fragment,
                                                       @DrawableRes int drawableId) {
    Intrinsics.checkParameterIsNotNull(fragment, "fragment");
    Context context = fragment.getContext();
    // Same null-context rule as getColorFromFragment: a detached fragment leads to throwNpe.
    if (context == null) {
      Intrinsics.throwNpe();
    }
    return ContextCompat.getDrawable(context, drawableId);
  }

  /**
   * 根据资源Id获取Drawable
   */
  @org.jetbrains.annotations.NotNull
  public static final Drawable[] getDrawableArray(@org.jetbrains.annotations.NotNull Context context,
                                                  @ArrayRes int arrayId) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    // The TypedArray must be recycled, and this method does so once every slot has been read.
    TypedArray typedArray = getTypedArray(context, arrayId);
    // The same array resource is read again as text only to get its length, which sets the size of
    // the result.
    CharSequence[] textArray = getTextArray2(context, arrayId);
    int index = 0;
    int length = textArray.length;
    Drawable[] drawables = new Drawable[length];
    // lastIndex is -1 for an empty array, which skips the loop and returns a zero-length array.
    // With 3 items it is 2, so slots 0 to 2 are filled.
    int lastIndex = length - 1;
    if (lastIndex >= 0) {
      for (; index <= lastIndex; ++index) {
        // An undefined item gives null in that slot.
        drawables[index] = typedArray.getDrawable(index);
      }
    }
    // Recycled only after the loop, because a recycled TypedArray can no longer be read.
    typedArray.recycle();
    return drawables;
  }

  /**
   * 根据资源Id获取Drawable
   */
  @org.jetbrains.annotations.NotNull
  public static final Drawable[] getDrawableArrayFromFragment(@org.jetbrains.annotations.NotNull Fragment fragment,
                                                              @ArrayRes int arrayId) {
    Intrinsics.checkParameterIsNotNull(fragment, "fragment");
    // requireContext throws IllegalStateException when the fragment is not attached.
    Context context = fragment.requireContext();
    Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
    return getDrawableArray(context, arrayId);
  }

  /**
   * 根据资源Id获取Id Array
   */
  @org.jetbrains.annotations.NotNull
  public static final int[] getDrawableIdArray(@org.jetbrains.annotations.NotNull Context context,
                                               @ArrayRes int arrayId) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    // Caller of getTypedArray here, so this method owns the array and recycles it before
    // returning.
    TypedArray typedArray = getTypedArray(context, arrayId);
    CharSequence[] textArray = getTextArray2(context, arrayId);
    int index = 0;
    int length = textArray.length;
    int[] ids = new int[length];
    int lastIndex = length - 1;
    if (lastIndex >= 0) {
      for (; index <= lastIndex; ++index) {
        // Default 0 is used for items that are not resource references. 0 is never a valid
        // resource id, so callers can test for it.
        ids[index] = typedArray.getResourceId(index, 0);
      }
    }
    typedArray.recycle();
    return ids;
  }

  /**
   * 根据资源Id获取Id Array
   */
  @org.jetbrains.annotations.NotNull
  public static final int[] getDrawableIdArrayFromFragment(@org.jetbrains.annotations.NotNull Fragment fragment, @ArrayRes int arrayId) {
    Intrinsics.checkParameterIsNotNull(fragment, "fragment");
    Context context = fragment.requireContext();
    Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
    return getDrawableIdArray(context, arrayId);
  }

  /**
   * 根据资源Id获取Int Array
   */
  @org.jetbrains.annotations.NotNull
  public static final int[] getIntArray2(@org.jetbrains.annotations.NotNull Context context, @ArrayRes int arrayId) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    // getIntArray throws Resources.NotFoundException if the id does not name an array resource.
    int[] intArray = context.getResources().getIntArray(arrayId);
    Intrinsics.checkExpressionValueIsNotNull(intArray, "resources.getIntArray(id)");
    return intArray;
  }

  /**
   * 根据资源Id获取Int Array
   */
  @org.jetbrains.annotations.NotNull
  public static final int[] getIntArrayFromFragment(@org.jetbrains.annotations.NotNull Fragment fragment, @ArrayRes int arrayId) {
    Intrinsics.checkParameterIsNotNull(fragment, "fragment");
    Context context = fragment.requireContext();
    Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
    int[] intArray = context.getResources().getIntArray(arrayId);
    Intrinsics.checkExpressionValueIsNotNull(intArray, "requireContext().resources.getIntArray(id)");
    return intArray;
  }
  /**
   * 根据资源Id获取String Array
   */
  @org.jetbrains.annotations.NotNull
  public static final String[] getStringArray2(@org.jetbrains.annotations.NotNull Context context, @ArrayRes int arrayId) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    String[] stringArray = context.getResources().getStringArray(arrayId);
    Intrinsics.checkExpressionValueIsNotNull(stringArray, "resources.getStringArray(id)");
    return stringArray;
  }

  /**
   * 根据资源Id获取String Array
   */
  @org.jetbrains.annotations.NotNull
  public static final String[] getStringArrayFromFragment(@org.jetbrains.annotations.NotNull Fragment fragment, @ArrayRes int arrayId) {
    Intrinsics.checkParameterIsNotNull(fragment, "fragment");
    Context context = fragment.requireContext();
    Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
    return getStringArray2(context, arrayId);
  }

  /**
   * 根据资源Id获取text
   */
  @org.jetbrains.annotations.NotNull
  public static final CharSequence[] getTextArray2(@org.jetbrains.annotations.NotNull Context context, @ArrayRes int arrayId) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    // getTextArray keeps styled text spans, while getStringArray2 returns plain Strings.
    CharSequence[] textArray = context.getResources().getTextArray(arrayId);
    Intrinsics.checkExpressionValueIsNotNull(textArray, "resources.getTextArray(id)");
    return textArray;
  }

  /**
   * 根据资源Id获取text
   */
  @org.jetbrains.annotations.NotNull
  public static final CharSequence[] getTextArrayFromFragment(@org.jetbrains.annotations.NotNull Fragment fragment,
                                                              @ArrayRes int arrayId) {
    Intrinsics.checkParameterIsNotNull(fragment, "fragment");
    Context context = fragment.requireContext();
    Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
    CharSequence[] textArray = context.getResources().getTextArray(arrayId);
    Intrinsics.checkExpressionValueIsNotNull(textArray, "requireContext().resources.getTextArray(id)");
    return textArray;
  }

  /**
   * 根据资源Id获取TypedArray
   */
  @org.jetbrains.annotations.NotNull
  public static final TypedArray getTypedArray(@org.jetbrains.annotations.NotNull Context context, @ArrayRes int arrayId) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    // Returned without recycling, so the caller must call recycle once it is done reading.
    TypedArray typedArray = context.getResources().obtainTypedArray(arrayId);
    Intrinsics.checkExpressionValueIsNotNull(typedArray, "resources.obtainTypedArray(id)");
    return typedArray;
  }

  /**
   * 根据资源Id获取TypedArray
   */
  @org.jetbrains.annotations.NotNull
  public static final TypedArray getTypedArrayFromFragment(@org.jetbrains.annotations.NotNull Fragment fragment,
                                                           @ArrayRes int arrayId) {
    Intrinsics.checkParameterIsNotNull(fragment, "fragment");
    Context context = fragment.requireContext();
    Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
    // Same ownership rule as getTypedArray: the caller must recycle the returned array.
    TypedArray typedArray = context.getResources().obtainTypedArray(arrayId);
    Intrinsics.checkExpressionValueIsNotNull(typedArray, "requireContext().resources.obtainTypedArray(id)");
    return typedArray;
  }

  /**
   * 获取Configuration
   */
  public static final Configuration getConfiguration(@org.jetbrains.annotations.NotNull Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Resources resources = context.getResources();
    Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
    // This is the configuration whose orientation DisplayKt reads and whose uiMode
    // ContextViewKt.isNightMode reads.
    return resources.getConfiguration();
  }
  /**
   * 获取Configuration
   */
  public static final Configuration getConfigurationFromFragment(@org.jetbrains.annotations.NotNull Fragment fragment) {
    Intrinsics.checkParameterIsNotNull(fragment, "fragment");
    // fragment.getResources throws IllegalStateException when the fragment is detached.
    Resources resources = fragment.getResources();
    Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
    return resources.getConfiguration();
  }
}
