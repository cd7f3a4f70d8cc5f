/*
 * Stores layout attributes as string key/value pairs and reads them back as typed values such as
 * booleans, numbers, colors, strings, resource ids and sizes. Sizes may carry dp, dip, sp or px
 * units, screen-relative %sw or %sh, or a plain %. A value containing '@' is a resource reference
 * resolved through AttrType. Each typed getter returns its default when the key is absent or maps
 * to null, and otherwise parses the stored text, so malformed values raise parse exceptions.
 */
package com.gallenia.libs.tangram;

import android.content.Context;
import android.graphics.Color;

import com.gallenia.libs.app.module.Module;

import java.util.HashMap;
import java.util.Map;

public class BaseDescriber {

    /**
     * Values can be null only when inserted through setAttrs, since setAttr drops nulls, so every
     * getter checks for null.
     */
    protected Map<String, String> mMapAttrs;

    public BaseDescriber() {
        mMapAttrs = new HashMap<>();
    }

    public void setAttr(String key, String value) {
        if (value == null) return;
        mMapAttrs.put(key, value);
    }

    public String getAttr(String key, String def) {
        String result = def;

        if (mMapAttrs.containsKey(key)) {
            result = mMapAttrs.get(key);
            if (result == null) result = def;
        }

        return result;
    }


    public boolean getAttrByBool(String key, boolean def) {
        boolean result = def;

        if (hasAttr(key)) {
            String value = getAttr(key, null);
            if (value == null) return def;
            // Only the exact lowercase text "true" gives true; "TRUE", "1" or "yes" all give
            // false.
            if ("true".equals(value)) result = true;
            else result = false;
        }

        return result;
    }

    public float getAttrByRate(Context context, String key, float def) {
        float result = def;

        if (hasAttr(key)) {
            String value = getAttr(key, null);
            if (value == null) return def;

            // "%sw" and "%sh" are tested before plain "%" because both contain it. For example,
            // "50%sw" on a 1080-pixel-wide screen gives 50 * 1080 / 100 = 540, and "25%" gives
            // 0.25. The screen branches cast the context to Module, so any other context throws
            // ClassCastException.
            if( value.contains( "%sw" )) {
                float rate = Float.parseFloat( value.replaceAll( "%sw", "" ));
                result = rate * (( Module )context).getScreenWidth() / 100;
            } else if( value.contains( "%sh" )) {
                float rate = Float.parseFloat( value.replaceAll( "%sh", "" ));
                result = rate * (( Module )context).getScreenHeight() / 100;
            } else if( value.contains( "%" )) {
                float rate = Float.parseFloat( value.replaceAll( "%", "" ));
                result = rate / 100;
            } else {
                result = getAttrBySize( context, key, def );
            }
        }

        return result;
    }

    public float getAttrBySize(Context context, String key, float def) {
        float result = def;

        if (hasAttr(key)) {
            String value = getAttr(key, null);
            if (value == null) return def;

            // A unit must end the value: "16dp" goes to getSize, an '@' value is read as a
            // dimension resource, and anything else, such as "12.5", is parsed as a bare float.
            if (value.endsWith("dp") || value.endsWith("dip") || value.endsWith("sp")
                    || value.endsWith("px")) {
                result = getSize(context, value, def);
            } else {
                if (value.contains("@")) {
                    int resId = getAttrByResource(context, key);
                    result = context.getResources().getDimension(resId);
                } else {
                    result = Float.parseFloat(value);
                }

            }
        }

        return result;
    }

    public int getAttrByInt(String key, int def) {
        int result = def;

        if (hasAttr(key)) {
            String value = getAttr(key, null);
            if (value == null) return def;

            result = Integer.parseInt(value);
        }

        return result;
    }

    public float getAttrByFloat(String key, float def) {
        float result = def;

        if (hasAttr(key)) {
            String value = getAttr(key, null);
            if (value == null) return def;

            result = Float.parseFloat(value);
        }

        return result;
    }

    public int getAttrByColor(Context context, String key, int def) {
        int result = def;

        if (hasAttr(key)) {
            String value = getAttr(key, null);
            if (value == null) return def;
            // Any value containing '@' is read as a color resource. Otherwise Color.parseColor
            // expects text such as "#RRGGBB" and throws IllegalArgumentException on text it does
            // not know.
            if (value.contains("@")) {
                int resId = getAttrByResource(context, key);
                result = context.getResources().getColor(resId);
            } else {
                result = Color.parseColor(value);
            }
        }

        return result;
    }

    public int getAttrByResource(Context context, String key) {
        // Returns 0 when the key is absent; otherwise the id comes from an AttrType built from the
        // stored text.
        if (!hasAttr(key)) return 0;
        AttrType attrType = getAttrType(context, key, null);
        return attrType.getResourceId();
    }

    public String getAttrByString(Context context, String key, String def) {
        String result = def;

        if (hasAttr(key)) {
            String value = getAttr(key, null);
            if (value == null) return def;

            if (value.contains("@")) {
                int resId = getAttrByResource(context, key);
                result = context.getResources().getString(resId);
            } else {
                result = value;
            }

        }

        return result;
    }

    public boolean hasAttr(String key) {
        return mMapAttrs.containsKey(key) ? true : false;
    }

    public Map<String, String> getAttrs() {
        // The live map is returned, so changes made through it change this describer.
        return mMapAttrs;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 7dp at
        // density 1.5 gives 10.5 + 0.5 = 11.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public BaseDescriber copy() {
        BaseDescriber newDesc = new BaseDescriber();
        // The copy gets its own map with the same strings; entries with null values are dropped
        // because setAttr skips them.
        for (Map.Entry<String, String> entry : mMapAttrs.entrySet()) {
            newDesc.setAttr(entry.getKey(), entry.getValue());
        }
        return newDesc;
    }

    public boolean hasUnit(String key) {
        String value = getAttr(key, null);
        if (value == null) return false;

        // This uses contains rather than endsWith, so it is looser than getAttrBySize: "5px extra"
        // counts as having a unit. A plain "%" value does not count.
        if (value.contains("@") || value.contains("dip") || value.contains("dp") || value.contains("sp")
                || value.contains("px") || value.contains( "%sw" ) || value.contains( "%sh" )) {
            return true;
        }

        return false;
    }

    public float getSize(Context context, String value, float defValue) {
        if( value == null ) return defValue;

        // A "dip" value never matches this branch, since "10dip" ends in "ip". A px value is
        // returned without rounding, and text with no known suffix is parsed as a plain float.
        if (value.endsWith("dp")) {
            return dip2px(context, Float.parseFloat(value.replaceAll("dp", "")));
        } else if (value.endsWith("dip")) {
            return dip2px(context, Float.parseFloat(value.replaceAll("dip", "")));
        } else if (value.endsWith("sp")) {
            return sp2px(context, Float.parseFloat(value.replaceAll("sp", "")));
        } else if (value.endsWith("px")) {
            return Float.parseFloat(value.replaceAll("px", ""));
        }

        return Float.parseFloat( value );
    }

    @Deprecated
    public String getResourceName(Context context, String key) {
        if( !hasAttr( key )) return "";

        String value = getAttr(key, null);
        if (value == null) return "";

        if( value.contains( "@" )) {
            // Expects a value like "@type/name" and returns the second '/'-separated part; a value
            // without '/' throws ArrayIndexOutOfBoundsException.
            String resources[] = value.split("/");
            String name = resources[1];
            String package_name = resources[0].substring(1).replaceAll("\\+", "");
            return name;
        } else {
            return "";
        }
    }

    public boolean removeAttr( String key ) {
        if( hasAttr( key )) {
            mMapAttrs.remove( key );
            return true;
        }

        return false;
    }

    public void setAttrs( Map<String, String> attrs ) {
        mMapAttrs.putAll( attrs );
    }

    public AttrType getAttrType(Context context, String key, String def) {
        // A stored non-null value replaces def, so def is used only when the key is absent or maps
        // to null.
        if (mMapAttrs.containsKey(key)) {
            String param = mMapAttrs.get(key);
            if (param != null) {
                def = param;
            }
        }

        return new AttrType(context, key, def);
    }
}
