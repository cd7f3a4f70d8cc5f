/*
 * Methods a socket client offers for connecting, sending bytes, pausing, disconnecting and
 * registering a listener for its events.
 */
package app.socket;

public interface SocketApi {

    boolean isConnected();

    void connection();

    void sendData(byte[] data);

    void disconnect();

    void flush();

    void connect(String host, int port, byte[] loginData, byte[] handshakeData);

    void pause();

    void setListener(SocketListener listener);


}
