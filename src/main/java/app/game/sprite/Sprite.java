package app.game.sprite;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import app.game.config.ScreenScale;

import com.game.core.GameBean;
import com.game.core.R;

/**
 * Base of the sprites: a position and touch area in design coordinates, a state, a pressed flag
 * and the images, each known by its index.
 */
public class Sprite {
    public GameBean game;
    public int x;
    public int y;
    public int state;
    public boolean pressed;
    public int[] touchArea;

    public Sprite(GameBean bean) {
        game = bean;
    }

    public void setFrame(int[] frame) {
        x = frame[0];
        y = frame[1];
    }

    public void setTouchArea(int[] area) {
        touchArea = area;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    /** Whether the design point falls in the touch area, which is relative to the position. */
    public boolean contains(int px, int py) {
        int left = x + touchArea[0];
        int top = y + touchArea[1];
        return px >= left && px < left + touchArea[2] && py >= top && py < top + touchArea[3];
    }

    /** The one place that maps an image index to its drawable. */
    public Drawable getDrawable(int index) {
        int id;
        switch (index) {
            case 0: id = R.drawable.background; break;
            case 1: id = R.drawable.menu_title; break;
            case 2: id = R.drawable.splash; break;
            case 3: id = R.drawable.help_screen; break;
            case 4: id = R.drawable.button_start; break;
            case 5: id = R.drawable.button_start_pressed; break;
            case 6: id = R.drawable.button_help; break;
            case 7: id = R.drawable.button_help_pressed; break;
            case 8: id = R.drawable.button_left; break;
            case 9: id = R.drawable.button_left_pressed; break;
            case 10: id = R.drawable.button_right; break;
            case 11: id = R.drawable.button_right_pressed; break;
            case 12: id = R.drawable.button_ok; break;
            case 13: id = R.drawable.button_ok_pressed; break;
            case 14: id = R.drawable.label_hint; break;
            case 15: id = R.drawable.label_share; break;
            case 16: id = R.drawable.board_waiting; break;
            case 17: id = R.drawable.board_game_over; break;
            case 18: id = R.drawable.board_leaving; break;
            case 22: id = R.drawable.piece; break;
            case 32: id = R.drawable.badge_mask; break;
            case 33: id = R.drawable.badge_overlay; break;
            case 34: id = R.drawable.banner_frame; break;
            case 35: id = R.drawable.banner_1; break;
            case 36: id = R.drawable.banner_2; break;
            case 37: id = R.drawable.banner_3; break;
            default: throw new IllegalArgumentException("no image " + index);
        }
        return game.getDrawable(id);
    }

    public void drawImage(Canvas canvas, int index, int x, int y) {
        drawImageAlpha(canvas, index, x, y, 255);
    }

    /** Draws the image at its own size, its top left at the design point scaled to pixels. */
    public void drawImageAlpha(Canvas canvas, int index, int x, int y, int alpha) {
        Drawable drawable = getDrawable(index);
        int left = (int) (x * ScreenScale.scaleX);
        int top = (int) (y * ScreenScale.scaleY);
        drawable.setBounds(left, top, left + drawable.getIntrinsicWidth(), top + drawable.getIntrinsicHeight());
        drawable.setAlpha(alpha);
        drawable.draw(canvas);
    }
}
