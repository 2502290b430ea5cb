package app.game.net;

/**
 * Network's listener; each call comes on the main thread.
 */
public interface MessageHandler {
    /** A connection change: Network.CONNECTED, CLOSED or FAILED. */
    void onStatus(int what);

    /** A command that the app posts, such as 10 (quit). */
    void onCommand(int what);

    /** A message from the server; result is the type of the request that made the connection. */
    void onMessage(Message2 msg, int result);
}
