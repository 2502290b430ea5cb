package app.game.sprite;

import com.game.core.GameBean;

/**
 * The player's badge: MainScene tints image 32 with color and draws image 33 over it.
 */
public class Badge extends Sprite {
    public int color;

    public Badge(GameBean bean) {
        super(bean);
    }
}
