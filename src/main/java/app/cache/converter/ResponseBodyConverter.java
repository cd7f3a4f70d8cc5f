package app.cache.converter;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import app.util3.DesCipherUtils;
import app.util.Logger;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Reads the whole body as a string and decrypts it before Gson parses it. The body must therefore
 * be in the form DesCipherUtils.decryptHex expects (hex of the 3DES cipher text), and it is consumed here.
 */
public class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public ResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(@NonNull ResponseBody value) throws IOException {
        String s = DesCipherUtils.decryptHex(value.string());
        Logger.print(s);
        return adapter.fromJson(s);
    }
}
