package app.game.sprite;

import android.graphics.Canvas;

import app.game.config.ScreenScale;

import com.game.core.GameBean;

/**
 * The menu's scrolling banner. MenuScene moves offset between 0 and maxOffset and counts delay
 * frames at each end.
 */
public class ProgressBar extends Sprite {
    public int offset;
    public int maxOffset;
    public int delay;

    public ProgressBar(GameBean bean) {
        super(bean);
    }

    /** Saves the canvas and clips it to the design rectangle; the caller restores it. */
    public void clip(Canvas canvas, int x, int y, int width, int height) {
        canvas.save();
        canvas.clipRect(x * ScreenScale.scaleX, y * ScreenScale.scaleY,
                (x + width) * ScreenScale.scaleX, (y + height) * ScreenScale.scaleY);
    }
}
