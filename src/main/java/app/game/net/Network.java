/*
 * Turns Message2 objects into bytes on a socket and back. Callers only queue work: the single
 * worker owns the socket and output stream, and each connection gets its own reader thread that
 * reads until its stream fails. Status changes and decoded messages reach listener only through
 * posts to the main looper. Nothing goes out until a connect() has opened the stream, and write()
 * and read() must keep the same field order.
 */
package app.game.net;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.lobby.Bounds;
import app.lobby.MoveRecord;

/**
 * The connection to the game server. connect(), send() and disconnect() run in order on one
 * worker thread, so a message sent before the socket is open goes out once it is. A reader thread
 * decodes incoming messages and hands them to listener on the main looper.
 *
 * A message is one frame of DataOutputStream fields: type, playerColor, playerName, the stroke
 * count and then key, fromX, fromY, kind of each stroke, and action's left, top, right, bottom.
 */
public class Network {
    /**
     * Codes passed to listener.onStatus: CONNECTED after the socket opens, FAILED when opening or
     * a write throws, CLOSED when the reader's stream ends or breaks.
     */
    public static final int CLOSED = 0;
    public static final int CONNECTED = 1;
    public static final int FAILED = -1;

    public MessageHandler listener;
    /** Connection requests by key; connect() opens request 1. */
    public SparseArray<ConnectRequest> requests = new SparseArray<>();

    /**
     * One thread, so queued connect, send and disconnect tasks run one at a time in the order they
     * were submitted; socket and out are touched only from these tasks.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Socket socket;
    private DataOutputStream out;

    public void connect() {
        // Read on the caller's thread when connect() is called, so a later change to requests does
        // not affect this connection.
        ConnectRequest request = requests.get(1);
        worker.execute(() -> {
            try {
                // Splits at the last colon: "host:7000" gives host "host" and port 7000.
                int colon = request.address.lastIndexOf(':');
                Socket opened = new Socket(request.address.substring(0, colon),
                        Integer.parseInt(request.address.substring(colon + 1)));
                socket = opened;
                out = new DataOutputStream(new BufferedOutputStream(opened.getOutputStream()));
                status(CONNECTED);
                // The reader gets the opened socket itself rather than the field, so disconnect()
                // clearing the field does not stop it; closing the socket does, because the
                // blocked read then throws. CONNECTED is posted before this thread starts, so it
                // reaches the listener ahead of any message.
                new Thread(() -> readLoop(opened, request.type), "network-reader").start();
            } catch (IOException e) {
                status(FAILED);
            }
        });
    }

    public void send(Message2 message) {
        worker.execute(() -> {
            // Null before a successful connect or after disconnect; the message is then dropped
            // and no status is posted.
            if (out == null) {
                return;
            }
            try {
                write(out, message);
                // The buffered stream holds the frame until flush, so each message is pushed out
                // before the task ends.
                out.flush();
            } catch (IOException e) {
                status(FAILED);
            }
        });
    }

    public void disconnect() {
        worker.execute(() -> {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // The socket is gone either way.
                }
            }
            socket = null;
            out = null;
        });
    }

    private void readLoop(Socket from, int type) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(from.getInputStream()));
            // Leaves only by an exception: a stream that ends mid-read raises EOFException, an
            // IOException, so a normal close is also reported as CLOSED.
            while (true) {
                Message2 message = read(in);
                // Each pass has its own message variable, so every post delivers the message read
                // in that pass.
                main.post(() -> listener.onMessage(message, type));
            }
        } catch (IOException e) {
            status(CLOSED);
        }
    }

    private void status(int what) {
        // listener is read when the post runs on the main thread, not when status() is called.
        main.post(() -> listener.onStatus(what));
    }

    static void write(DataOutputStream out, Message2 message) throws IOException {
        out.writeInt(message.type);
        out.writeInt(message.playerColor);
        // Null fields are written as empty values so every frame has all its fields: an empty
        // name, zero strokes, and a fresh Bounds for the action.
        out.writeUTF(message.playerName == null ? "" : message.playerName);
        int count = message.strokes == null ? 0 : message.strokes.size();
        out.writeInt(count);
        // keyAt and valueAt walk the SparseArray in ascending key order, so strokes go out sorted
        // by key.
        for (int i = 0; i < count; i++) {
            MoveRecord move = message.strokes.valueAt(i);
            out.writeInt(message.strokes.keyAt(i));
            out.writeInt(move.fromX);
            out.writeInt(move.fromY);
            out.writeInt(move.kind);
        }
        Bounds action = message.action == null ? new Bounds() : message.action;
        out.writeInt(action.left);
        out.writeInt(action.top);
        out.writeInt(action.right);
        out.writeInt(action.bottom);
    }

    static Message2 read(DataInputStream in) throws IOException {
        Message2 message = new Message2();
        message.type = in.readInt();
        message.playerColor = in.readInt();
        // A name sent as null arrives as an empty string, and strokes and action are never null on
        // a decoded message.
        message.playerName = in.readUTF();
        int count = in.readInt();
        // Sized to the announced count; put() with a repeated key keeps only the last stroke for
        // that key.
        message.strokes = new SparseArray<>(count);
        for (int i = 0; i < count; i++) {
            int key = in.readInt();
            MoveRecord move = new MoveRecord();
            move.fromX = in.readInt();
            move.fromY = in.readInt();
            move.kind = in.readInt();
            message.strokes.put(key, move);
        }
        message.action = new Bounds();
        message.action.left = in.readInt();
        message.action.top = in.readInt();
        message.action.right = in.readInt();
        message.action.bottom = in.readInt();
        return message;
    }
}
