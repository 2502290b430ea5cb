package app.game.sprite;

import android.graphics.drawable.Drawable;

import app.game.config.ScreenScale;

import com.game.core.GameBean;

/**
 * The splash image. alpha runs 0..255; state 2 fades in, 1 is shown, 3 fades out, 4 is gone.
 */
public class FadeSprite extends Sprite {
    public int alpha;

    /** Centres the splash image (index 2) on the screen. */
    public FadeSprite(GameBean bean) {
        super(bean);
        Drawable image = getDrawable(2);
        x = (ScreenScale.WIDTH - image.getIntrinsicWidth()) / 2;
        y = (ScreenScale.HEIGHT - image.getIntrinsicHeight()) / 2;
    }
}
