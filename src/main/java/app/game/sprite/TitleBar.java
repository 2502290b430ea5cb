/*
 * Draws one string in white anti-aliased text, mapping the design position to pixels like the
 * other sprites.
 */
package app.game.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.game.config.ScreenScale;

import com.game.core.GameBean;

/**
 * A line of text whose baseline starts at the sprite's position.
 */
public class TitleBar extends Sprite {
    public String text;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TitleBar(GameBean bean) {
        super(bean);
        paint.setColor(Color.WHITE);
        // Fixed at construction, so ScreenScale must already be set; at scaleY 1.5 the text is 30
        // px.
        paint.setTextSize(20 * ScreenScale.scaleY);
    }

    public void render(Canvas canvas) {
        canvas.drawText(text, x * ScreenScale.scaleX, y * ScreenScale.scaleY, paint);
    }
}
