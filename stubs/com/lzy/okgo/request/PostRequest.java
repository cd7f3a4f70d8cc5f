// Stand-in for OkGo 3.0 (com.lzy.okgo.request.PostRequest): a POST whose parameters go as a form,
// or as multipart when asked or when a file is attached.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Sends files, or text when multipart is asked for, as multipart; otherwise sends a URL-encoded
 * form.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private boolean isMultipart;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return this;
    }

    @Override
    protected okhttp3.Request buildRequest() {
        RequestBody body;
        if ((isMultipart && !textParams.isEmpty()) || !fileParams.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] p : textParams) builder.addFormDataPart(p[0], p[1] == null ? "" : p[1]);
            for (Object[] p : fileParams) {
                File file = (File) p[1];
                // Each file is typed application/octet-stream, unlike OkGo, which guesses the type
                // from the file name.
                builder.addFormDataPart((String) p[0], file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (String[] p : textParams) builder.add(p[0], p[1] == null ? "" : p[1]);
            body = builder.build();
        }
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(url).post(body);
        if (tag != null) request.tag(tag);
        return request.build();
    }
}
