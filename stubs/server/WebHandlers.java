// Stand-in for the app's backend (see StubServer): the in-app web part. It serves the pages (/pages/<name>) and the
// files to download (/files/<name>: PDFs, the app update) of seed "web", takes the account-opening host's uploads
// (face photo, video frames) and answers its video witness check from what was uploaded for the client and action.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static server.Handlers.required;

final class WebHandlers {

    private WebHandlers() {
    }

    static void register(StubServer server) {
        JsonObject web = server.state.seed.getAsJsonObject("web");
        // video frames uploaded, by client and action
        Map<String, Integer> frames = new HashMap<>();
        server.onPrefix("/pages/", (path, p) -> served(web.getAsJsonObject("pages"), path.substring("/pages/".length())));
        server.onPrefix("/files/", (path, p) -> served(web.getAsJsonObject("files"), path.substring("/files/".length())));
        // a video frame of the witness (VideoActivity, every loop_time seconds while it records)
        server.onPrefix("/witness/frame", (path, p) -> {
            String key = required(p, "clientid") + "/" + required(p, "actionid");
            boolean taken = Integer.parseInt(p.getOrDefault("file.size", "0")) > 0;
            if (taken) {
                frames.merge(key, 1, Integer::sum);
            }
            return json(taken, taken ? "已上传" : "没有图像");
        });
        // the face photo after the liveness check: taken when the photo arrived
        server.onPrefix("/witness/face", (path, p) -> {
            required(p, "clientid");
            boolean taken = Integer.parseInt(p.getOrDefault("file.size", "0")) > 0;
            return json(taken, taken ? "比对通过" : "没有照片");
        });
        // the check after the last answer: passes when frames of the client's face arrived during the recording
        server.onPrefix("/witness/check", (path, p) -> {
            boolean seen = frames.getOrDefault(required(p, "clientid") + "/" + required(p, "actionid"), 0) > 0;
            return json(seen, seen ? "见证通过" : "视频中未检测到人脸");
        });
    }

    private static StubServer.Served served(JsonObject items, String name) {
        JsonElement item = items.get(name);
        if (item == null) {
            throw new StubServer.Refusal(404, "no such file " + name);
        }
        String type = name.endsWith(".pdf") ? "application/pdf"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "text/html; charset=utf-8";
        return new StubServer.Served(type, item.getAsString().getBytes(StandardCharsets.UTF_8));
    }

    private static StubServer.Served json(boolean success, String note) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("note", note);
        return new StubServer.Served("application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }
}
