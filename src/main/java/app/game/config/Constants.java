package app.game.config;

/**
 * Layout in design coordinates (ScreenScale.WIDTH x HEIGHT). A frame is a sprite's {x, y}; a
 * touch area is {dx, dy, width, height} from its sprite's position.
 */
public class Constants {
    public static final int[] VERSION_LABEL = {12, 785};
    public static final int[] MENU_FOREGROUND = {40, 60};
    public static final int[] HELP_SCREEN = {20, 80};

    public static final int[] BANNER = {40, 290};
    public static final int[] BANNER_AREA = {0, 0, 400, 120};
    /** {dx, dy, width, height} of the window that shows the banner images. */
    public static final int[] BANNER_CLIP = {10, 10, 380, 100};
    /** {dx, dy, spacing, delay frames} of the scrolling banner images. */
    public static final int[] BANNER_SCROLL = {10, 10, 380, 60};
    public static final int[] BANNER_IMAGES = {35, 36, 37};

    public static final int[] START_BUTTON = {140, 450};
    public static final int[] START_BUTTON_AREA = {0, 0, 200, 70};
    public static final int[] HELP_BUTTON = {140, 540};
    public static final int[] HELP_BUTTON_AREA = {0, 0, 200, 70};
    public static final int[] HINT_LABEL = {40, 650};
    public static final int[] HINT_LABEL_AREA = {0, 0, 190, 50};
    public static final int[] SHARE_LABEL = {250, 650};
    public static final int[] SHARE_LABEL_AREA = {0, 0, 190, 50};

    public static final int[] MAIN_BOARD = {90, 250};
    public static final int[] LEFT_BUTTON = {20, 700};
    public static final int[] RIGHT_BUTTON = {180, 700};
    public static final int[] CONFIRM_BUTTON = {340, 700};
    public static final int[] BUTTON_AREA = {0, 0, 120, 70};
    public static final int[] PIECE = {200, 480};
    public static final int[] PIECE_AREA = {0, 0, 80, 80};
    /** The piece's centre, so that a grab there leaves it in place. */
    public static final int[] PIECE_TOUCH_OFFSET = {240, 520};
    public static final int[] BADGE = {20, 20};
}
