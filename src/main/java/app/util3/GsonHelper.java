package app.util3;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import m.k2.v.f0;

/**
 * Wraps one Gson instance; getInstance shares one helper unless setCachedInstance replaces it.
 */
public final class GsonHelper {
    public final Gson gson;

    public static GsonHelper instance;

    public static final Companion Companion = new Companion(null);

    public GsonHelper() {
        this.gson = new Gson();
    }

    public GsonHelper(m.k2.v.u marker) {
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

        public Companion(m.k2.v.u marker) {
            this();
        }

        // Lazily creates the shared instance
        @q.d.a.d
        public final synchronized GsonHelper getInstance() {
            if (GsonHelper.getCachedInstance() == null) {
                GsonHelper.setCachedInstance(new GsonHelper(null));
            }
            GsonHelper current = GsonHelper.getCachedInstance();
            if (current == null) {
                f0.L();
            }

            return current;
        }
    }


    /**
     * A null json gives null; malformed JSON throws JsonSyntaxException.
     */
    public <T> T fromJsonClass(@q.d.a.e String json, @q.d.a.e Class<T> classOfT) throws JsonSyntaxException {
        T current = this.gson.fromJson(json, classOfT);
        return current;

    }


    /**
     * A null src serializes to the string "null".
     */
    @q.d.a.d
    public String toJsonString(@q.d.a.e Object src) {
        String temp = this.gson.toJson(src);
        f0.h(temp, "mGson.toJson(src)");
        return temp;
    }


    @q.d.a.d
    public String toJsonString(@q.d.a.e Object src, @q.d.a.e Type typeOfSrc) {
        String temp = this.gson.toJson(src, typeOfSrc);
        f0.h(temp, "mGson.toJson(src, typeOfSrc)");
        return temp;
    }


    /**
     * typeOfT can carry generic parameters that a Class cannot, such as the element type of a
     * List.
     */
    public <T> T fromJsonType(@q.d.a.e String json, @q.d.a.e Type typeOfT) throws JsonSyntaxException {
        T current = this.gson.fromJson(json, typeOfT);
        return current;
    }

    @q.d.a.d
    public String toJsonString(@q.d.a.e JsonElement jsonElement) {
        String temp = this.gson.toJson(jsonElement);
        f0.h(temp, "mGson.toJson(jsonElement)");
        return temp;
    }


    public <T> T fromJsonElement(@q.d.a.e JsonElement json, @q.d.a.e Type typeOfT) throws JsonSyntaxException {
        T current = this.gson.fromJson(json, typeOfT);
        return current;
    }
}
