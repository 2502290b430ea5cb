/*
 * Runs the online play screen: it connects to the server, announces the player, then turns touches
 * into network messages and moves between steps on server replies. Step 0 connects and sends a
 * join message with the player's color and name. onMessage type 2 enables play (step 2) and type 3
 * moves to step 3. onCommand 10 sends a type 3 message and goes to step 4, which waits five
 * frames, starts the timer, and in step 5 disconnects and leaves for scene 2 once the timer
 * reaches state 2.
 */
package app.lobby;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.view.MotionEvent;

import app.game.base.Scene;
import app.game.config.Constants;
import app.game.config.ScreenScale;
import app.game.net.ConnectRequest;
import app.game.net.Message2;
import app.game.net.MessageHandler;
import app.game.net.Network;
import app.game.sprite.Background;
import app.game.sprite.Badge;
import app.game.sprite.Board;
import app.game.sprite.Button;
import app.game.sprite.Piece;
import app.game.sprite.ProgressBar2;

import shared.net.message.MessageFactory;

import com.game.core.GameBean;

public class MainScene extends Scene implements MessageHandler {

    public Background background;
    public Board board;
    public Button leftButton;
    public Button rightButton;
    public Button confirmButton;
    public Piece dragSprite;
    public ProgressBar2 timer;
    public Badge badge;

    public int touchState;
    public long touchTime;
    public int touchStartY;
    public int touchStartX;

    public SparseArray<MoveRecord> history;
    public int historyIndex;

    public int waitFrames;
    public Network network;

    public MainScene(GameBean bean) {
        super(bean);
    }

    @Override
    public void draw(Canvas canvas) {
        background.paint(canvas);
        leftButton.render(canvas);
        rightButton.render(canvas);
        confirmButton.render(canvas);
        if (dragSprite.state == 1) {
            dragSprite.drawImage(canvas, 22, dragSprite.x + dragSprite.offsetX, dragSprite.y + dragSprite.offsetY);
        }
        if (badge.state == 1) {
            Drawable drawable = badge.getDrawable(32);
            // The tinted drawable takes pixel bounds, so the badge position is scaled by
            // ScreenScale here, while drawImage below receives the unscaled badge coordinates.
            int x = (int) (badge.x * ScreenScale.scaleX);
            int y = (int) (badge.y * ScreenScale.scaleY);
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            canvas.save();
            drawable.setBounds(x, y, x + width, y + height);
            // SRC_IN keeps the drawable's shape and replaces its colors with the player color; the
            // BlendMode filter needs API 29, and older versions use the PorterDuff overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                drawable.setColorFilter(new BlendModeColorFilter(badge.color, BlendMode.SRC_IN));
            } else {
                drawable.setColorFilter(badge.color, PorterDuff.Mode.SRC_IN);
            }
            drawable.draw(canvas);
            canvas.restore();
            // Image 33 is drawn over the tinted shape.
            badge.drawImage(canvas, 33, badge.x, badge.y);
        }
        board.paint(canvas);
        timer.paint(canvas);
    }

    @Override
    public void init() {
        background = new Background(game);
        background.setState(0);
        network = game.network;
        network.listener = this;
        board = new Board(game);
        board.setFrame(Constants.MAIN_BOARD);
        leftButton = new Button(game);
        leftButton.setFrame(Constants.LEFT_BUTTON);
        leftButton.setTouchArea(Constants.BUTTON_AREA);
        leftButton.setState(11);
        rightButton = new Button(game);
        rightButton.setFrame(Constants.RIGHT_BUTTON);
        rightButton.setTouchArea(Constants.BUTTON_AREA);
        rightButton.setState(12);
        confirmButton = new Button(game);
        confirmButton.setFrame(Constants.CONFIRM_BUTTON);
        confirmButton.setTouchArea(Constants.BUTTON_AREA);
        confirmButton.setState(13);

        dragSprite = new Piece(game);
        // 待拖动的图块
        dragSprite.setFrame(Constants.PIECE);
        dragSprite.setTouchArea(Constants.PIECE_AREA);
        dragSprite.setState(1);
        history = new SparseArray<>();
        badge = new Badge(game);
        badge.setFrame(Constants.BADGE);
        badge.color = game.playerColor;
        badge.setState(1);
        timer = new ProgressBar2(game);
        timer.setState(3);
    }

    @Override
    public void update() {
        switch (state) {
            case 0:
                network.listener = this;
                ConnectRequest request = new ConnectRequest();
                request.address = game.serverAddress;
                request.type = 1;
                // The connect request is stored under key 1 before connecting, and the join
                // message is sent right after connect is called.
                network.requests.put(1, request);
                network.connect();
                Message2 message = MessageFactory.create(1);
                message.playerColor = game.playerColor;
                message.playerName = game.playerName;
                network.send(message);
                board.setState(4);
                // Step 1 has no case in this switch; it only waits for onMessage to move to step 2
                // or 3.
                state = 1;
                break;
            case 2:
                // Pressed flags are set by onTouch. One button is handled per frame, left before
                // right before confirm, and each flag is cleared after its action (4, 5 or 6) is
                // sent.
                if (leftButton.pressed) {
                    sendAction(4);
                    leftButton.setPressed(false);
                } else if (rightButton.pressed) {
                    sendAction(5);
                    rightButton.setPressed(false);
                } else if (confirmButton.pressed) {
                    sendAction(6);
                    confirmButton.setPressed(false);
                }
                break;
            case 4:
                // Counts five update calls before starting the exit timer.
                if (waitFrames < 5) {
                    waitFrames++;
                } else {
                    timer.setState(1);
                    state = 5;
                }
                break;
            case 5:
                if (timer.state == 2) {
                    network.disconnect();
                    game.sceneId = 2;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back in step 3 starts the same exit timer as a touch there. In steps 4 and 5 the exit is
        // already under way and back is ignored; otherwise message 10 goes to the game handler.
        if (state == 3) {
            timer.setState(1);
            state = 5;
        } else if (state != 4 && state != 5) {
            game.handler.sendEmptyMessage(10);
        }
    }

    @Override
    public void tick(long dt) {
        board.advance();
        timer.advance(dt);
    }

    @Override
    public void onStatus(int what) {

    }

    @Override
    public void onCommand(int what) {
        if (what == 10) {
            board.setState(2);
            network.send(MessageFactory.create(3));
            state = 4;
        }
    }

    public final void addHistory(int x, int y, int type) {
        MoveRecord move = new MoveRecord();
        move.fromX = x;
        move.fromY = y;
        move.kind = type;
        // keep only the latest 20 strokes
        if (history.size() >= 20) {
            // SparseArray keeps its keys sorted, so removeAt(0) drops the lowest key. Keys grow by
            // one per call, so at most 20 records stay: after 25 calls they are keys 5 to 24.
            history.removeAt(0);
        }
        history.put(historyIndex, move);
        historyIndex++;
        Message2 message = MessageFactory.create(5);
        message.playerColor = game.playerColor;
        // Each call sends a copy of the whole window of records, not only the new one.
        message.strokes = history.clone();
        network.send(message);
    }

    @Override
    public void onMessage(Message2 msg, int result) {
        switch (msg.type) {
            case 2:
                board.setState(0);
                state = 2;
                break;
            case 3:
                board.setState(3);
                state = 3;
                break;
        }
    }

    public final void sendAction(int kind) {
        Message2 message = MessageFactory.create(4);
        // Bounds carries the action here: left holds the kind, and the other fields are not set.
        Bounds bounds = new Bounds();
        bounds.left = kind;
        message.playerColor = game.playerColor;
        message.action = bounds;
        network.send(message);
    }

    /**
     * Packs a piece touch into Bounds: left is the kind (7 while touching, 8 on release), top and
     * right are the position minus the touch offset, and bottom is the milliseconds since the
     * piece was grabbed, cast to int.
     */
    public final void sendTouchDelta(int kind, int x, int y, long diff) {
        Message2 message = MessageFactory.create(4);
        Bounds bounds = new Bounds();
        bounds.left = kind;
        bounds.top = x;
        bounds.right = y;
        bounds.bottom = (int) diff;
        message.action = bounds;
        message.playerColor = game.playerColor;
        network.send(message);
    }

    @Override
    public void onTouch(float x, float y, MotionEvent event) {
        int[] touchOffset = Constants.PIECE_TOUCH_OFFSET;
        switch (state) {
            case 2:// 触摸监听
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int px = (int) x;
                    int py = (int) y;
                    // Hit tests run in this order: the buttons, then the piece, then the empty
                    // area. Buttons leave touchState at 0, so their later moves and release are
                    // ignored here.
                    if (leftButton.contains(px, py)) {
                        leftButton.setPressed(true);
                    } else if (rightButton.contains(px, py)) {
                        rightButton.setPressed(true);
                    } else if (confirmButton.contains(px, py)) {
                        confirmButton.setPressed(true);
                    } else if (dragSprite.contains(px, py)) {
                        int offsetX = px - touchOffset[0];
                        int offsetY = py - touchOffset[1];
                        sendTouchDelta(7, offsetX, offsetY, 0);
                        dragSprite.offsetX = offsetX;
                        dragSprite.offsetY = offsetY;
                        touchState = 1;
                        touchTime = System.currentTimeMillis();
                    } else {
                        // Any other touch starts a stroke. A kind 0 record at 0,0 marks its start,
                        // and later records carry the change since the previous point.
                        touchState = 2;
                        touchStartX = px;
                        touchStartY = py;
                        addHistory(0, 0, 0);
                    }
               } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                   if (touchState == 2) {
                       // For a stroke from 100,200 moved to 110,195, the record is 10,-5 of kind
                       // 1, and that point becomes the new base.
                       addHistory((int) x - touchStartX, (int) y - touchStartY, 1);
                       touchStartX = (int) x;
                       touchStartY = (int) y;
                   }  else if (touchState == 1) {
                       int offsetX = (int) x - touchOffset[0];
                       int offsetY = (int) y - touchOffset[1];
                       long diff = System.currentTimeMillis() - touchTime;
                       sendTouchDelta(7, offsetX, offsetY, diff);
                       dragSprite.offsetX = offsetX;
                       dragSprite.offsetY = offsetY;
                   }
               } else if (event.getAction() == MotionEvent.ACTION_UP) {
                   if (touchState == 2) {
                       // The release adds the last delta as kind 2, closing the stroke.
                       addHistory((int) x - touchStartX,(int) y  - touchStartY, 2);
                   } else if (touchState == 1){
                       long diff = System.currentTimeMillis() - touchTime;
                       sendTouchDelta(8, (int) x - touchOffset[0], (int) y - touchOffset[1], diff);
                       dragSprite.offsetX = 0;
                       dragSprite.offsetY = 0;
                   } else {
                       // A release with no active stroke or drag sends nothing.
                       return;
                   }
                   touchState = 0;
                }
                break;
            case 3:
                // In step 3, any touch down starts the exit timer.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    timer.setState(1);
                    state = 5;
                }
                break;
        }
    }
}
