/*
 * Stand-in for the game's server, which is not part of this project and is not rebuilt here. It
 * only lets the client's own network code run for real: it listens on this machine, answers a
 * join (1) with start (2), prints one line for every message that it gets, closes a client that
 * sends quit (3), and sends game over (3) to its clients when a line "end" comes on its standard
 * input. Frames are the client's: type, colour, name, strokes (count, then key, x, y, kind each),
 * action (left, top, right, bottom), as DataOutputStream writes them.
 *
 * Run: java stubs/GameServer.java PORT
 */

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer {
    static final Set<DataOutputStream> clients = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws IOException {
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        Thread console = new Thread(GameServer::console);
        console.setDaemon(true);
        console.start();
        print("listening on " + server.getLocalPort());
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> serve(socket)).start();
        }
    }

    static void console() {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        try {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.trim().equals("end")) {
                    for (DataOutputStream client : clients) {
                        send(client, 3);
                    }
                }
            }
        } catch (IOException e) {
            print("console closed: " + e);
        }
    }

    static void serve(Socket socket) {
        try (socket) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            clients.add(out);
            try {
                receive(in, out);
            } finally {
                clients.remove(out);
            }
        } catch (IOException e) {
            // The client went away.
        }
        print("closed a client");
    }

    /** Prints each message; answers a join with start and returns on quit. */
    static void receive(DataInputStream in, DataOutputStream out) throws IOException {
        while (true) {
            int type = in.readInt();
            StringBuilder line = new StringBuilder("type=" + type);
            line.append(String.format(" color=%08x", in.readInt()));
            line.append(" name=").append(in.readUTF());
            StringBuilder strokes = new StringBuilder();
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                strokes.append(i == 0 ? "" : " ").append(in.readInt()).append(':')
                        .append(in.readInt()).append(',').append(in.readInt()).append(',').append(in.readInt());
            }
            line.append(" action=").append(in.readInt()).append(',').append(in.readInt()).append(',')
                    .append(in.readInt()).append(',').append(in.readInt());
            print(line.append(" strokes=").append(strokes).toString());
            if (type == 1) {
                send(out, 2);
            } else if (type == 3) {
                return;
            }
        }
    }

    /** A message that carries only its type. */
    static void send(DataOutputStream out, int type) {
        synchronized (out) {
            try {
                out.writeInt(type);
                out.writeInt(0);
                out.writeUTF("");
                out.writeInt(0);
                for (int i = 0; i < 4; i++) {
                    out.writeInt(0);
                }
                out.flush();
            } catch (IOException e) {
                print("could not send " + type + ": " + e);
            }
        }
    }

    static synchronized void print(String line) {
        System.out.println(line);
        System.out.flush();
    }
}
