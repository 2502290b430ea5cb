package shared.net.message;

import app.game.net.Message2;

/**
 * Makes the messages that the client sends.
 */
public class MessageFactory {

    public static Message2 create(int type) {
        Message2 message = new Message2();
        message.type = type;
        return message;
    }
}
