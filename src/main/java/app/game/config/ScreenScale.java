package app.game.config;

/**
 * Scale from the design size (WIDTH x HEIGHT) to the view's pixels, set by GameBean.onCreate.
 */
public class ScreenScale {
    public static final int WIDTH = 480;
    public static final int HEIGHT = 800;

    public static float scaleX = 1;
    public static float scaleY = 1;
}
