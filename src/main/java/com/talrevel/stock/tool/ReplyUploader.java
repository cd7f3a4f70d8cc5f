/*
 * Sends one forum reply as a multipart POST and reports the outcome to a Handler as exactly one
 * Message. The request runs synchronously through OkHttp's execute, so the call blocks its thread
 * until the server answers or the call fails. The Message starts out as a failure and becomes a
 * success only after a JSON reply with result "1" has been parsed.
 */
package com.talrevel.stock.tool;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a forum reply (text, optional JPEG picture, mentioned users as JSON) as a multipart form
 * to the forum upload url, on the calling (worker) thread. The handler gets what 0 when the server
 * answers result "1", otherwise what 1 with the server's text under "message" (none on a network
 * failure).
 */
public class ReplyUploader {
    /**
     * One client serves every upload, so its connection pool is reused from one reply to the next.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void uploadReply(byte[] image, String url, String userToken, String forumId, int type,
                                   String mainId, String topicId, String title, String content,
                                   String stockCode, String stockName, String geniuses, Handler handler) {
        // what is set to 1 first, so any exception, from building the body to parsing the JSON,
        // leaves the failure code in place.
        Message message = Message.obtain();
        message.what = 1;
        try {
            // Every text field is always sent: nz turns null into an empty value, and type goes
            // out as its decimal text.
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("usertoken", nz(userToken))
                    .addFormDataPart("fid", nz(forumId))
                    .addFormDataPart("type", String.valueOf(type))
                    .addFormDataPart("mid", nz(mainId))
                    .addFormDataPart("id", nz(topicId))
                    .addFormDataPart("title", nz(title))
                    .addFormDataPart("content", nz(content))
                    .addFormDataPart("stockcode", nz(stockCode))
                    .addFormDataPart("stockname", nz(stockName))
                    .addFormDataPart("geniuses", nz(geniuses));
            if (image != null) {
                body.addFormDataPart("image", "image.jpg", RequestBody.create(MediaType.parse("image/jpeg"), image));
            }
            try (Response response = client.newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
                // A missing body becomes "", which makes the JSONObject constructor throw, so the
                // call ends as a failure with no message.
                String text = response.body() == null ? "" : response.body().string();
                JSONObject json = new JSONObject(text);
                if ("1".equals(json.optString("result"))) {
                    message.what = 0;
                } else {
                    Bundle data = new Bundle();
                    // Null is stored when the reply has no "message" key.
                    data.putString("message", json.optString("message", null));
                    message.setData(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is sent outside the try, so the handler hears back on every path, success or
        // failure.
        handler.sendMessage(message);
    }

    public static void upload(byte[] image, String url, String userToken, String forumId, int type,
                              String mainId, String topicId, String title, String content,
                              String stockCode, String stockName, String geniuses, Handler handler) {
        uploadReply(image, url, userToken, forumId, type, mainId, topicId, title, content, stockCode, stockName, geniuses, handler);
    }

    private static String nz(String value) {
        return value == null ? "" : value;
    }
}
