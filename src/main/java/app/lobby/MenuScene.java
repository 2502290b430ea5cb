/*
 * Shows the title menu: a scrolling banner, start and help buttons, hint and share labels, and the
 * app version. Touches on start or help start a timer and mark the button, and update switches
 * scene only once that timer reaches state 2. Banner, hint and share touches post handler messages
 * 1, 2 and 3 instead. tick moves the banner back and forth between its first and last image,
 * pausing at each end.
 */
package app.lobby;

import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.view.MotionEvent;

import app.game.base.Scene;
import app.game.config.Constants;
import app.game.sprite.Background;
import app.game.sprite.Button;
import app.game.sprite.ImageButton2;
import app.game.sprite.ProgressBar;
import app.game.sprite.ProgressBar2;
import app.game.sprite.TitleBar;

import com.game.core.GameBean;

public class MenuScene extends Scene {

    public Background background;
    public Background foreground;
    public ProgressBar banner;

    public Button startButton;
    public Button helpButton;
    public ImageButton2 hintLabel;
    public ImageButton2 shareLabel;

    public TitleBar versionLabel;
    public ProgressBar2 timer;

    /**
     * Draws all items in their order of display.
     * @param canvas the canvas all the items are drawn on
     */
    @Override
    public void draw(Canvas canvas) {
        background.paint(canvas);
        foreground.paint(canvas);
        helpButton.render(canvas);

        banner.drawImage(canvas, 34, banner.x, banner.y);
        // The first two BANNER_CLIP entries offset the clip from the banner position; the
        // scrolling images are drawn between this clip and canvas.restore.
        int startX = banner.x + Constants.BANNER_CLIP[0];
        int startY = banner.y + Constants.BANNER_CLIP[1];
        banner.clip(canvas, startX, startY, Constants.BANNER_CLIP[2], Constants.BANNER_CLIP[3]);


        for (int i = 0; i < Constants.BANNER_IMAGES.length; i++) {
            // Image i sits BANNER_SCROLL[2] units right of image i - 1, and all images shift left
            // by banner.offset. With a stride of 300, an offset of 300 puts image 1 where image 0
            // started.
            int offsetX = i * Constants.BANNER_SCROLL[2] - banner.offset + Constants.BANNER_SCROLL[0] + banner.x;
            banner.drawImage(canvas, Constants.BANNER_IMAGES[i], offsetX, Constants.BANNER_SCROLL[1] + banner.y);
        }

        canvas.restore();

        startButton.render(canvas);
        hintLabel.paint(canvas);
        shareLabel.paint(canvas);

        versionLabel.render(canvas);
        timer.paint(canvas);
    }

    @Override
    public void init() {
        // mount all view controls
        background = new Background(game);
        background.setState(0);

        versionLabel = new TitleBar(game);
        String versionName;
        try {
            versionName = game.getPackageManager().getPackageInfo(game.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A failed lookup leaves the label reading vnull.
            versionName = "null";
        }
        versionLabel.text = "v" + versionName;
        versionLabel.setFrame(Constants.VERSION_LABEL);
        versionLabel.setState(1);

        foreground = new Background(game);
        foreground.setFrame(Constants.MENU_FOREGROUND);
        foreground.setState(1);

        banner = new ProgressBar(game);
        banner.setFrame(Constants.BANNER);
        banner.setTouchArea(Constants.BANNER_AREA);
        banner.setState(1);
        // The largest offset brings the last image to the first image's place: three images with a
        // stride of 300 give 600.
        banner.maxOffset = (Constants.BANNER_IMAGES.length - 1) * Constants.BANNER_SCROLL[2];

        startButton = new Button(game);
        startButton.setFrame(Constants.START_BUTTON);
        startButton.setTouchArea(Constants.START_BUTTON_AREA);
        startButton.setState(1);

        shareLabel = new ImageButton2(game);
        shareLabel.setFrame(Constants.SHARE_LABEL);
        shareLabel.setTouchArea(Constants.SHARE_LABEL_AREA);
        shareLabel.setState(2);

        hintLabel = new ImageButton2(game);
        hintLabel.setFrame(Constants.HINT_LABEL);
        hintLabel.setTouchArea(Constants.HINT_LABEL_AREA);
        hintLabel.setState(1);

        helpButton = new Button(game);
        helpButton.setFrame(Constants.HELP_BUTTON);
        helpButton.setTouchArea(Constants.HELP_BUTTON_AREA);
        helpButton.setState(2);

        timer = new ProgressBar2(game);
        timer.setState(3);
    }

    @Override
    public void update() {
        switch (state) {
            case 0:
                // Message 5 is posted on entering. Launch mode 2 skips the menu and goes straight
                // to scene 4.
                game.handler.sendEmptyMessage(5);
                if (game.launchMode == 2) {
                    game.sceneId = 4;
                } else {
                    state = 1;
                }
                break;
            case 1:
                // The chosen scene is applied only after the timer started by onTouch reaches
                // state 2. Help is checked before start, and the timer is set to state 3
                // afterwards.
                if (timer.state == 2) {
                    if (helpButton.pressed) {
                        game.sceneId = 3;
                        helpButton.setPressed(false);
                    } else if (startButton.pressed) {
                        game.sceneId = 1;
                        startButton.setPressed(false);
                    }
                    timer.setState(3);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        game.sceneId = -2;
    }

    @Override
    public void tick(long dt) {
        // update the timer and the scrolling banner
        timer.advance(dt);
        // The banner cycle is counted in ticks, not milliseconds. State 1 pauses BANNER_SCROLL[3]
        // ticks, state 2 scrolls one unit per tick up to maxOffset, state 3 pauses again, and
        // state 4 scrolls back to 0 and returns to state 1. The delay is reset only on reaching an
        // end.
        switch (banner.state) {
            case 1:
                if (banner.delay < Constants.BANNER_SCROLL[3]) {
                    banner.delay++;
                } else {
                    banner.state = 2;
                }
                break;
            case 2:
                banner.offset++;
                if (banner.offset > banner.maxOffset) {
                    banner.offset = banner.maxOffset;
                    banner.delay = 0;
                    banner.state = 3;
                }
                break;
            case 3:
                if (banner.delay < Constants.BANNER_SCROLL[3]) {
                    banner.delay++;
                } else {
                    banner.state = 4;
                }
                break;
            case 4:
                banner.offset--;
                if (banner.offset < 0) {
                    banner.offset = 0;
                    banner.delay = 0;
                    banner.state = 1;
                }
                break;
        }
    }

    @Override
    public void onTouch(float x, float y, MotionEvent event) {
        if (state == 1 && event.getAction() == MotionEvent.ACTION_DOWN) {
            int px = (int) x;
            int py = (int) y;

            // Touches act only while the timer is in state 0, so taps during a running transition
            // are dropped.
            if (timer.state != 0) {
                return;
            }

            if (helpButton.contains(px, py)) {
                timer.setState(1);
            	helpButton.setPressed(true);
			} else if (startButton.contains(px, py)) {
			    timer.setState(1);
            	startButton.setPressed(true);
			} else if (banner.contains(px, py)) {
			    game.handler.sendEmptyMessage(1);
			} else if (hintLabel.contains(px, py)) {

			    game.handler.sendEmptyMessage(2);
			} else if (shareLabel.contains(px, py)) {
			    game.handler.sendEmptyMessage(3);
			}
        }
    }

    public MenuScene(GameBean bean) {
        super(bean);
    }
}
