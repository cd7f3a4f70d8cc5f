package app.cache.converter;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import app.util3.DesCipherUtils;
import app.util.Logger;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

/**
 * Serializes the value to JSON and sends it as a form body with two fields. param carries
 * DesCipherUtils.encrypt (3DES, hex) of the JSON, and sign carries DesCipherUtils.md5 of the same JSON.
 */
public class FormRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
    public static final Charset UTF8 = Charset.forName("UTF-8");

    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public FormRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(@NonNull T value) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // The flush must happen before the buffer is read, or part of the JSON may still sit in
        // the writer.
        jsonWriter.flush();

        String comingSoonJson = buffer.readByteString().utf8();
        Logger.print(comingSoonJson);
        String comingSoonParam = "param="+ DesCipherUtils.encrypt(comingSoonJson)+"&sign="+DesCipherUtils.md5(comingSoonJson);//加密


        return RequestBody.create(MEDIA_TYPE, comingSoonParam);
    }

}
