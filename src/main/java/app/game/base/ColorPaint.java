package app.game.base;

/**
 * The owner type of RecordInfo. Nothing reads a member of it yet.
 */
public class ColorPaint {
}
