/*
 * Wraps one Gson object for JSON conversion and hands out a single lazily created helper through
 * Companion.getInstance. Within this class the static instance field is read and written only
 * through getCachedInstance and setCachedInstance. getInstance is synchronized on its Companion
 * object, which serializes the null check and the creation. The fromJson methods return what Gson
 * produces and let JsonSyntaxException reach the caller; the toJsonString methods assert that the
 * result is not null.
 */
package app.util3;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import kotlin.jvm.internal.Intrinsics;

public final class GsonHelper {
    /**
     * Built once per helper with default Gson settings.
     */
    public final Gson gson;

    public static GsonHelper instance;

    public static final Companion Companion = new Companion(null);

    public GsonHelper() {
        this.gson = new Gson();
    }

    public GsonHelper(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }

    public static final GsonHelper getCachedInstance() {
        return instance;
    }

    public static final void setCachedInstance(GsonHelper helper) {
        instance = helper;
    }


    public static final class Companion {

        public Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        // Lazily creates the shared instance
        @org.jetbrains.annotations.NotNull
        public final synchronized GsonHelper getInstance() {
            // Checks, creates and rereads under the lock; the reread null check throws
            // NullPointerException through Intrinsics.throwNpe if the field is null at that point.
            if (GsonHelper.getCachedInstance() == null) {
                GsonHelper.setCachedInstance(new GsonHelper(null));
            }
            GsonHelper current = GsonHelper.getCachedInstance();
            if (current == null) {
                Intrinsics.throwNpe();
            }

            return current;
        }
    }


    /**
     * A null json string makes Gson return null instead of throwing; malformed text throws
     * JsonSyntaxException.
     */
    public <T> T fromJsonClass(@org.jetbrains.annotations.Nullable String json, @org.jetbrains.annotations.Nullable Class<T> classOfT) throws JsonSyntaxException {
        return this.gson.fromJson(json, classOfT);

    }


    @org.jetbrains.annotations.NotNull
    public String toJsonString(@org.jetbrains.annotations.Nullable Object src) {
        String json = this.gson.toJson(src);
        Intrinsics.checkExpressionValueIsNotNull(json, "mGson.toJson(src)");
        return json;
    }


    @org.jetbrains.annotations.NotNull
    public String toJsonString(@org.jetbrains.annotations.Nullable Object src, @org.jetbrains.annotations.Nullable Type typeOfSrc) {
        String json = this.gson.toJson(src, typeOfSrc);
        Intrinsics.checkExpressionValueIsNotNull(json, "mGson.toJson(src, typeOfSrc)");
        return json;
    }


    /**
     * Use this form for generic targets, where a Class object cannot express the type arguments.
     */
    public <T> T fromJsonType(@org.jetbrains.annotations.Nullable String json, @org.jetbrains.annotations.Nullable Type typeOfT) throws JsonSyntaxException {
        return this.gson.fromJson(json, typeOfT);
    }

    /**
     * Overload choice is by static type: an argument declared as JsonElement picks this method,
     * one declared as Object picks the first toJsonString.
     */
    @org.jetbrains.annotations.NotNull
    public String toJsonString(@org.jetbrains.annotations.Nullable JsonElement jsonElement) {
        String json = this.gson.toJson(jsonElement);
        Intrinsics.checkExpressionValueIsNotNull(json, "mGson.toJson(jsonElement)");
        return json;
    }


    public <T> T fromJsonElement(@org.jetbrains.annotations.Nullable JsonElement json, @org.jetbrains.annotations.Nullable Type typeOfT) throws JsonSyntaxException {
        return this.gson.fromJson(json, typeOfT);
    }
}
