/*
 * Shows a dialog holding a hue wheel view and reports one chosen color. The wheel draws a ring
 * shaded by a sweep gradient over HUE_COLORS around a filled center circle in the current
 * selection. A touch outside the center maps its angle through colorAt to a new selection, and a
 * press that starts and ends inside the center fires the listener. The dialog wraps the caller's
 * listener so that a pick also dismisses it.
 */
package app.lobby;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerDialog extends Dialog {
    public ColorListener listener;
    public int initialColor;

    public interface ColorListener {
        void onColorPicked(int color);
    }

    public static class ColorWheel extends View {

        public Paint huePaint;
        public Paint selectorPaint;

        public ColorListener listener;
        public float centerX;
        public float centerY;

        public float radius;
        public RectF wheelBounds;
        public boolean dragging;
        public boolean pressed;

        public ColorWheel(Context context, ColorListener l, int defaultColor) {
            super(context);
            this.listener = l;
            huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The gradient is centered at the origin because onDraw translates the canvas to the
            // view center before drawing.
            huePaint.setShader(new SweepGradient(0, 0, HUE_COLORS, null));
            huePaint.setStyle(Paint.Style.STROKE);
            selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            selectorPaint.setColor(defaultColor);
        }

        private void initColorWheel(int width, int height) {
            // Sizes come from the smaller side using integer division: for a 600 by 900 view, the
            // radius and ring stroke are 100, the selector stroke is 20, and the ring path radius
            // is (600 - 100) / 2 = 250, so the ring spans 200 to 300 and just fits the short side.
            centerX =  width / 2;
            centerY =  height / 2;
            int min = width > height ? height : width;
            radius = min / 6;
            huePaint.setStrokeWidth(radius);
            float strokeWidth = min / 30;
            selectorPaint.setStrokeWidth(strokeWidth);
            float rim = (min - huePaint.getStrokeWidth()) / 2;
            wheelBounds = new RectF(-rim, -rim, rim, rim);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // move to the center
            canvas.translate(centerX, centerY);
            canvas.drawOval(wheelBounds, huePaint);
            canvas.drawCircle(0, 0, radius, selectorPaint);
            // During a center press, a ring just outside the center circle shows the state: opaque
            // while the finger is inside, half transparent after it leaves.
            if (dragging) {
                int selectedColor = selectorPaint.getColor();
                selectorPaint.setStyle(Paint.Style.STROKE);
                // 根据点击状态更改圈圈的效果
                if (pressed) {
                    selectorPaint.setAlpha(255);
                } else {
                    selectorPaint.setAlpha(128);
                }
                canvas.drawCircle(0, 0, radius + selectorPaint.getStrokeWidth(), selectorPaint);
                // 恢复默认绘画参数
                selectorPaint.setStyle(Paint.Style.FILL);
                selectorPaint.setColor(selectedColor);
            }
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            initColorWheel(width, height);
            setMeasuredDimension(width, height);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // 获取到原点的距离以判断是否在圆圈内
            float x = event.getX() - centerX;
            float y = event.getY() - centerY;
            boolean inCenter = Math.sqrt(x * x + y * y) <= radius;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A down inside the center starts tracking and breaks; a down elsewhere clears
                    // dragging and falls through to the move branch, so the first touch already
                    // picks a hue.
                    dragging = inCenter;
                    // Draw the pressed state.
                    if (inCenter) {
                        pressed = true;
                        invalidate();
                        break;
                    }
                case MotionEvent.ACTION_MOVE:
                    if (dragging) {
                        // Ignore if the state does not change.
                        if (pressed != inCenter) {
                            // Invalidate to update the current state.
                            pressed = inCenter;
                        } else {
                            break;
                        }
                    } else {
                        // atan2 gives -pi to pi with y pointing down, the same clockwise order as
                        // the sweep gradient. Dividing by 2 pi gives -0.5 to 0.5, and negatives
                        // wrap by adding 1, so a touch straight above the center (-pi/2) maps to
                        // 0.75.
                        float angle = (float) Math.atan2(y, x);
                        // 转换为百分点
                        float unit = angle / 6.283185F;
                        if (unit < 0) {
                            unit += 1f;
                        }
                        selectorPaint.setColor(colorAt(unit));
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    // Only a release inside the center, after a press that began there, picks the
                    // color; releasing elsewhere just ends tracking.
                    if (dragging) {
                        if (inCenter) {
                            listener.onColorPicked(selectorPaint.getColor());
                        }
                        dragging = false;
                        invalidate();
                    }
                    break;
            }
            return true;
        }
    }

    /**
     * The last stop repeats the first so the ring closes without a seam; nine stops give colorAt
     * eight equal segments.
     */
    public static final int[] HUE_COLORS = {
            0xFFCC0000,
            0xFFCC00CC,
            0xFF0000CC,
            0xFF00CCCC,
            0xFFCCCCCC,
            0xFFFFFFFF,
            0xFF00CC00,
            0xFFCCCC00,
            0xFFCC0000
    };

    /** Maps the unit value to a color in a hue circle of specified color stops. */
    public static int colorAt(float unit) {
        if (unit <= 0) {
            return HUE_COLORS[0];
        }

        if (unit >= 1) {
            return HUE_COLORS[HUE_COLORS.length - 1];
        }

        // For unit 0.3, p is 2.4, so i is 2 and the fraction 0.4 blends stops 2 and 3; green runs
        // from 0 to 204 and becomes 82. The early returns keep i + 1 inside the array.
        float p = unit * (HUE_COLORS.length - 1);
        int i = (int) p;
        p -= i;

        // now p is just the fractional part [0...1) and i is the index
        int c0 = HUE_COLORS[i];
        int c1 = HUE_COLORS[i+1];

        int a = ave(Color.alpha(c0), Color.alpha(c1), p);
        int r = ave(Color.red(c0), Color.red(c1), p);
        int g = ave(Color.green(c0), Color.green(c1), p);
        int b = ave(Color.blue(c0), Color.blue(c1), p);
        return Color.argb(a, r, g, b);
    }

    /**
     * Linear blend of one channel, rounded: ave(0, 204, 0.4) is round(81.6) = 82.
     */
    public static int ave(int c0, int c1, float p) {
        return c0 + Math.round(p * (c1 - c0));
    }

    public ColorPickerDialog(Context context, ColorListener listener, int initialColor) {
        super(context);
        this.listener = listener;
        this.initialColor = initialColor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forwards the pick to the caller's listener, then closes the dialog.
        ColorListener l = new ColorListener() {
            @Override
            public void onColorPicked(int color) {
                listener.onColorPicked(color);
                ColorPickerDialog.this.dismiss();
            }
        };
        setContentView(new ColorWheel(getContext(), l, initialColor));
        setTitle("Pick a Color");
    }
}
