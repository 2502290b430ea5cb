package app.game.net;

import android.util.SparseArray;

import app.lobby.Bounds;
import app.lobby.MoveRecord;

/**
 * One message between the client and the game server. Types: 1 join, 2 start, 3 quit or game
 * over, 4 action, 5 strokes.
 */
public class Message2 {
    public int type;
    public int playerColor;
    public String playerName;
    public SparseArray<MoveRecord> strokes;
    public Bounds action;
}
