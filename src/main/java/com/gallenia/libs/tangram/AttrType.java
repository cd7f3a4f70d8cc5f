package com.gallenia.libs.tangram;

import android.content.Context;

/**
 * A describer's attribute value that names a resource, "@type/name" (or def where the key has no value).
 */
public class AttrType {
    private final Context context;
    private final String value;

    public AttrType(Context context, String key, String def) {
        this.context = context;
        this.value = def;
    }

    /** The id of the resource the value names, 0 if none. */
    public int getResourceId() {
        if (value == null || !value.startsWith("@") || value.indexOf('/') < 0) return 0;
        String type = value.substring(1, value.indexOf('/'));
        String name = value.substring(value.indexOf('/') + 1);
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
