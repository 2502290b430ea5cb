/*
 * Runs the game client under Robolectric against a separate server process, launched before each
 * test from stubs/GameServer.java on the port taken from the client's own server address. A reader
 * thread copies every line the server prints into a queue. The queue is read in order through
 * next(), so each assertion checks the exact message the client sent. Setup waits for the
 * listening line, then taps start, checks the join message and waits for play state 2. Teardown
 * kills the process.
 */
package com.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.game.config.Constants;
import app.lobby.MainScene;
import app.lobby.MenuScene;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Online play from the menu against the server stand-in, started as its own process. */
@RunWith(RobolectricTestRunner.class)
public class OnlinePlayTest {
    private final GameDriver driver = new GameDriver();
    private final BlockingQueue<String> printed = new LinkedBlockingQueue<>();
    private Process server;
    private MainScene play;

    @Before
    public void startServerAndPlay() throws Exception {
        // The port is the text after the last colon, so "localhost:4000" gives "4000".
        String port = driver.game.serverAddress.substring(driver.game.serverAddress.lastIndexOf(':') + 1);
        // This uses the tests' own JVM to run the single-file source. Standard error is inherited
        // so server failures show in the test log, while standard output is read below.
        server = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "stubs/GameServer.java", port).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // The reader ends when the process stream closes; the IOException seen after destroy() is
        // expected and ignored.
        new Thread(() -> {
            try (BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()))) {
                for (String line; (line = out.readLine()) != null; ) {
                    printed.add(line);
                }
            } catch (IOException ignored) {
                // The stand-in has stopped.
            }
        }).start();
        // poll returns null after 60 seconds, which fails this check. Waiting here also ensures
        // the socket is bound before the client connects.
        assertEquals("listening on " + port, printed.poll(60, TimeUnit.SECONDS));

        driver.menu();
        driver.tap(Constants.START_BUTTON, Constants.START_BUTTON_AREA);
        driver.until(() -> driver.game.scene instanceof MainScene && ((MainScene) driver.game.scene).state == 1);
        play = (MainScene) driver.game.scene;
        assertEquals(4, play.board.state);
        // Join is the only message type whose colour and name next() keeps, formatted as eight hex
        // digits the same way the server prints them.
        assertEquals(String.format("type=1 color=%08x name=Player action=0,0,0,0 strokes=", driver.game.playerColor), next());
        driver.until(() -> play.state == 2);
        assertEquals(0, play.board.state);
    }

    @After
    public void stopServer() {
        server.destroy();
    }

    /** The next line that the stand-in prints, without the colour and name it repeats. */
    private String next() throws InterruptedException {
        String line = printed.poll(10, TimeUnit.SECONDS);
        assertNotNull(line);
        // For other types this removes the colour and name fields, so expected strings hold only
        // type, action and strokes. \S* also matches an empty name.
        return line.startsWith("type=1") ? line : line.replaceFirst(" color=\\S+ name=\\S*", "");
    }

    @Test
    public void playSendsActionsDragAndStrokesThenGameOverLeaves() throws Exception {
        driver.tap(Constants.LEFT_BUTTON, Constants.BUTTON_AREA);
        driver.tap(Constants.RIGHT_BUTTON, Constants.BUTTON_AREA);
        driver.frames(3);
        driver.tap(Constants.CONFIRM_BUTTON, Constants.BUTTON_AREA);
        driver.frames(3);
        assertEquals("type=4 action=4,0,0,0 strokes=", next());
        assertEquals("type=4 action=5,0,0,0 strokes=", next());
        assertEquals("type=4 action=6,0,0,0 strokes=", next());

        int[] centre = Constants.PIECE_TOUCH_OFFSET;
        driver.touch(MotionEvent.ACTION_DOWN, centre[0], centre[1]);
        assertEquals(0, play.dragSprite.offsetX);
        driver.touch(MotionEvent.ACTION_MOVE, centre[0] + 30, centre[1] - 20);
        // offsetX follows the move delta and resets to 0 on release. The sent action, however,
        // carries the release offset 40,-20.
        assertEquals(30, play.dragSprite.offsetX);
        driver.touch(MotionEvent.ACTION_UP, centre[0] + 40, centre[1] - 20);
        assertEquals(0, play.dragSprite.offsetX);
        assertEquals("type=4 action=7,0,0,0 strokes=", next());
        // "type=4 action=7,30,-20," is exactly 23 characters, so only that prefix is compared.
        assertEquals("type=4 action=7,30,-20,", next().substring(0, 23));
        assertEquals("type=4 action=8,40,-20,", next().substring(0, 23));

        driver.touch(MotionEvent.ACTION_DOWN, 100, 150);
        driver.touch(MotionEvent.ACTION_MOVE, 110, 155);
        assertEquals("type=5 action=0,0,0,0 strokes=0:0,0,0", next());
        // Stroke points are deltas from the previous point, with kind 0 for down and 1 for move:
        // 110-100=10 and 155-150=5.
        assertEquals("type=5 action=0,0,0,0 strokes=0:0,0,0 1:10,5,1", next());
        // Each of these 22 moves sends one message, drained here unchecked.
        for (int i = 2; i <= 23; i++) {
            driver.touch(MotionEvent.ACTION_MOVE, 110 + i, 155);
            next();
        }
        driver.touch(MotionEvent.ACTION_UP, 133, 165);
        String last = next();
        // Keys 0 to 24 were made but only the last 20 are kept, so the first is key 5 at
        // 115-114=1. The release at 133,165 after 133,155 gives 24:0,10,2.
        assertEquals(20, last.substring(last.indexOf("strokes=") + 8).split(" ").length);
        assertTrue(last.contains("strokes=5:1,0,1 "));
        assertTrue(last.endsWith(" 24:0,10,2"));

        // "end" on the server's input makes it send game over (3); flush pushes the line to the
        // process.
        server.getOutputStream().write("end\n".getBytes());
        server.getOutputStream().flush();
        driver.until(() -> play.state == 3);
        assertEquals(3, play.board.state);
        driver.tap(Constants.LEFT_BUTTON, Constants.BUTTON_AREA);
        assertEquals(5, play.state);
        driver.until(() -> driver.game.scene instanceof MenuScene);
        assertEquals("closed a client", next());
    }

    @Test
    public void backDuringPlayQuitsAndReturnsToMenu() throws Exception {
        // Back sends quit (3), and the server closes the connection once it has printed it.
        driver.game.onBackPressed();
        driver.frames(1);
        assertEquals(4, play.state);
        assertEquals(2, play.board.state);
        assertEquals("type=3 action=0,0,0,0 strokes=", next());
        assertEquals("closed a client", next());
        driver.frames(6);
        assertEquals(5, play.state);
        driver.until(() -> driver.game.scene instanceof MenuScene);
    }
}
