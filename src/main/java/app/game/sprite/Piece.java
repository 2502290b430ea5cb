package app.game.sprite;

import com.game.core.GameBean;

/**
 * The piece that the player drags; it is drawn at (x + offsetX, y + offsetY).
 */
public class Piece extends Sprite {
    public int offsetX;
    public int offsetY;

    public Piece(GameBean bean) {
        super(bean);
    }
}
