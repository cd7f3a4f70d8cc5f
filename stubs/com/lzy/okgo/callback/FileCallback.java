// Stand-in for OkGo 3.0 (com.lzy.okgo.callback.FileCallback): saves the body as destDir/fileName,
// reporting progress while it writes, and hands back the file.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Streams the body to the named file and posts a copy of the progress after each read, through the
 * sink the request installs.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;
    private ProgressSink sink;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /** Where progress goes; set by the request so it reaches downloadProgress on the main thread. */
    public interface ProgressSink {
        void post(Progress progress);
    }

    public void setProgressSink(ProgressSink sink) {
        this.sink = sink;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        okhttp3.ResponseBody body = response.body();
        if (body == null) throw new IOException("empty body");
        // A null folder or file name throws here, unlike OkGo, which falls back to a default
        // download folder and a name taken from the response.
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File file = new File(dir, destFileName);
        Progress progress = new Progress();
        progress.totalSize = body.contentLength();
        progress.filePath = file.getAbsolutePath();
        long start = System.currentTimeMillis();
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                progress.currentSize += n;
                long elapsed = Math.max(1, System.currentTimeMillis() - start);
                progress.speed = progress.currentSize * 1000 / elapsed;
                progress.fraction = progress.totalSize > 0 ? progress.currentSize * 1f / progress.totalSize : 0;
                if (sink != null) sink.post(copy(progress));
            }
        }
        return file;
    }

    private static Progress copy(Progress p) {
        Progress c = new Progress();
        c.currentSize = p.currentSize;
        c.totalSize = p.totalSize;
        c.speed = p.speed;
        c.fraction = p.fraction;
        c.filePath = p.filePath;
        return c;
    }
}
