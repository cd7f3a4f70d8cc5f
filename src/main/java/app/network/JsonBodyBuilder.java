/*
 * Collects request fields with chained put calls and serializes them into a JSON request body with
 * an application/json UTF-8 media type.
 */
package app.network;

import java.util.LinkedHashMap;
import java.util.Map;

import app.util3.GsonHelper;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JsonBodyBuilder {

    public final Map<Object, Object> params = new LinkedHashMap<>();

    @NotNull
    public final JsonBodyBuilder put(@NotNull Object key, @Nullable Object value) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        if (value != null) {
            // A null value is skipped, so its key is absent from the JSON; a repeated key replaces
            // the value but keeps its first insertion position.
            params.put(key, value);
        }
        return this;
    }

    @NotNull
    public final RequestBody build() {
        String json = GsonHelper.Companion.getInstance().toJsonString(this.params);

        RequestBody body = RequestBody
                .create(MediaType.parse("application/json;charset=UTF-8"), json);

        Intrinsics.checkExpressionValueIsNotNull(body, "body");
        return body;
    }

}
