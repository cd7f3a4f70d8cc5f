/*
 * Static helpers for the cache path: turn text or bytes into a typed value with Retrofit's
 * converter factories, turn a value into bytes the same way, and build a cache key from a
 * request's URL plus its encoded form fields. The three converter loops walk
 * retrofit.converterFactories() in registration order and skip factories that return no converter,
 * so the first factory that accepts the type decides the format.
 */
package app.cache.call;

import com.talrevel.base.provider.ContextProvider;

import app.cache.util.KeyHasher;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class CacheUtils {

  /**
   * Tries the converter factories in order and returns the first successful parse. An IOException
   * or RuntimeException moves on to the next factory, and null means none succeeded.
   */
  public static <T> T parseString(Retrofit retrofit, Type returnType, Annotation[] annotations, String result) {
    for (Converter.Factory factory : retrofit.converterFactories()) {
      if (factory == null) {
        continue;
      }
      Converter<ResponseBody, T> converter = (Converter<ResponseBody, T>) factory.responseBodyConverter(returnType, annotations, retrofit);
      if (converter == null) {
        continue;
      }
      try {
        // When GsonConverterFactory2 comes first, this string passes through
        // DesCipherUtils.decryptHex, so it must be stored in the same form as a network body.
        return converter.convert(ResponseBody.create(null, result));
      } catch (IOException | RuntimeException e) {
      }
    }
    return null;
  }

  public static <T> byte[] toBytes(Retrofit retrofit, T value, Type type, Annotation[] annotations) {
    for (Converter.Factory factory : retrofit.converterFactories()) {
      if (factory == null) {
        continue;
      }
      // The method-annotation argument is passed as null, so factories that inspect method
      // annotations see none.
      Converter<T, RequestBody> converter = (Converter<T, RequestBody>) factory.requestBodyConverter(type, annotations, null, retrofit);
      if (converter == null) {
        continue;
      }
      Buffer buffer = new Buffer();
      try {
        RequestBody body = converter.convert(value);
        body.writeTo(buffer);
        // readByteArray drains the buffer, returning every byte the body wrote.
        return buffer.readByteArray();
      } catch (IOException e) {
        continue;
      }
    }
    // Null when no factory produced bytes.
    return null;
  }

  public static <T> T parseBytes(Retrofit retrofit, Type returnType, Annotation[] annotations, byte[] result) {
    for (Converter.Factory factory : retrofit.converterFactories()) {
      if (factory == null) {
        continue;
      }
      Converter<ResponseBody, T> converter = (Converter<ResponseBody, T>) factory.responseBodyConverter(returnType, annotations, retrofit);
      if (converter == null) {
        continue;
      }
      try {
        return converter.convert(ResponseBody.create(null, result));
      } catch (IOException | NullPointerException e) {
      }
    }
    return null;
  }

  /**
   * 编码post请求表单数据
   */
  public static String encodeFormParams(Request request) {

    // Only POST form bodies add anything; other methods and POST bodies that are not FormBody give
    // the empty string, so their key depends on the URL alone.
    if ("POST".equals(request.method())) {
      StringBuilder postParamsBuilder = new StringBuilder();
      if (request.body() instanceof FormBody) {
        FormBody formBody = (FormBody) request.body();
        if (null != formBody) {
          for (int i = 0; i < formBody.size(); i++) {
            // Fields a=1 and b=2 produce a=1,b=2 once the trailing comma is removed; encoded names
            // and values are used as they stand.
            postParamsBuilder.append(formBody.encodedName(i)).append("=").append(formBody.encodedValue(i)).append(",");
          }
          // 去掉末尾的逗号
          if (postParamsBuilder.length() > 0) {
            postParamsBuilder.delete(postParamsBuilder.length() - 1, postParamsBuilder.length());
          }
        }
        String postParams = postParamsBuilder.toString();
        postParamsBuilder.delete(0, postParamsBuilder.length());
        return postParams;
      }
      return "";
    }
    return "";
  }

  /**
   * 根据url和表单参数查询缓存内容
   */
  public static String cacheKey(Request request) {
    String url = request.url().url().toString();
    String signMethod = encodeFormParams(request);
    // The URL and form string are joined directly, so a POST with a=1 keys on the URL followed by
    // a=1; KeyHasher encodes that text and hashes it using the application context.
    return KeyHasher.of(ContextProvider.Companion.getContext()).hash(KeyHasher.encode(url + signMethod));
  }
}
