package app.game.sprite;

import android.graphics.Canvas;
import android.graphics.Color;

import com.game.core.GameBean;

/**
 * The screen transition. State 3 uncovers the screen and then becomes 0 (idle); state 1 covers it
 * and then becomes 2 (done). progress is the cover's alpha, 0..255.
 */
public class ProgressBar2 extends Sprite {
    /** How long one cover or uncover takes. */
    public static final int DURATION_MS = 300;

    public int progress;

    public ProgressBar2(GameBean bean) {
        super(bean);
    }

    @Override
    public void setState(int state) {
        super.setState(state);
        if (state == 3) {
            progress = 255;
        } else if (state == 1) {
            progress = 0;
        }
    }

    public void advance(long dt) {
        int step = (int) (dt * 255 / DURATION_MS);
        if (state == 3) {
            progress -= step;
            if (progress <= 0) {
                progress = 0;
                state = 0;
            }
        } else if (state == 1) {
            progress += step;
            if (progress >= 255) {
                progress = 255;
                state = 2;
            }
        }
    }

    /** A full-screen dark cover, whose alpha follows the progress; nothing while idle. */
    public void paint(Canvas canvas) {
        if (state != 0) {
            canvas.drawColor(Color.argb(progress, 0, 0, 0));
        }
    }
}
