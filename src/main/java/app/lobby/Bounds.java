package app.lobby;

/**
 * Four ints carried in a message; MainScene packs an action into them.
 */
public class Bounds {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
