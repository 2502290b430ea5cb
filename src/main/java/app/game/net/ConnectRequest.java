package app.game.net;

/**
 * Where Network connects: address is "host:port"; type is handed to the listener with each
 * message that the connection brings.
 */
public class ConnectRequest {
    public String address;
    public int type;
}
