/*
 * Plain data holder for a title, an owner paint, a label, a value and a count.
 */
package app.lobby;

import app.game.base.ColorPaint;

public class RecordInfo {
    public String title;
    public ColorPaint owner;
    public String label;
    public int value;
    public int count;
}
