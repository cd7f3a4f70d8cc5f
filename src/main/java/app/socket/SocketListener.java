/*
 * Callbacks for parsed socket data, a completed connection and socket readiness.
 */
package app.socket;

import com.module.common.socket.SocketModel;

public interface SocketListener {
    void onDataReceived(SocketModel data);
    void onConnected();
    void onSocketReady();
}
