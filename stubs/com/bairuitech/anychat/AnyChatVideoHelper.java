// Stand-in for AnyChat's AnyChatVideoHelper (the SDK's video renderer). It keeps which user each bound surface
// shows; there is no video to draw here.
package com.bairuitech.anychat;

import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

public class AnyChatVideoHelper {
    private final List<SurfaceHolder> surfaces = new ArrayList<>();
    private final List<Integer> users = new ArrayList<>();

    public int bindVideo(SurfaceHolder holder) {
        surfaces.add(holder);
        users.add(-1);
        return surfaces.size() - 1;
    }

    public void SetVideoUser(int index, int userId) {
        if (index >= 0 && index < users.size()) {
            users.set(index, userId);
        }
    }
}
