/*
 * Builds two Background sprites in init() and paints the plain background first, then the help
 * picture at HELP_SCREEN over it; nothing changes from frame to frame.
 */
package app.lobby;

import android.graphics.Canvas;
import android.view.MotionEvent;

import app.game.base.Scene;
import app.game.config.Constants;
import app.game.sprite.Background;

import com.game.core.GameBean;

/**
 * Help screen (scene 3): shows the help picture; a tap or back goes back to the menu (scene 2).
 */
public class HelpScene extends Scene {
    public Background background;
    public Background helpPicture;

    public HelpScene(GameBean bean) {
        super(bean);
    }

    @Override
    public void init() {
        background = new Background(game);
        background.setState(0);
        helpPicture = new Background(game);
        helpPicture.setFrame(Constants.HELP_SCREEN);
        helpPicture.setState(3);
    }

    @Override
    public void update() {
    }

    @Override
    public void tick(long dt) {
    }

    @Override
    public void draw(Canvas canvas) {
        background.paint(canvas);
        helpPicture.paint(canvas);
    }

    @Override
    public void onTouch(float x, float y, MotionEvent event) {
        // Only the press counts. Setting sceneId does not switch at once: GameBean's next frame
        // sees the change and builds the menu, so the release still reaches this scene and is
        // ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            game.sceneId = 2;
        }
    }

    @Override
    public void onBackPressed() {
        game.sceneId = 2;
    }
}
