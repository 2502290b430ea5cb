/*
 * Holds one stroke step sent by MainScene: an x and y change plus a kind code.
 */
package app.lobby;

public class MoveRecord {
    public int fromX;
    public int fromY;
    public int kind;
}
