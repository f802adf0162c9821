/*
 * Thin setters for the three theme colours: each passes the colour string, as given, to
 * SystemAppUtils.setColor under its own preference key.
 */
package zalrarel.tv.BaseApp.utils;

public final class UIUtil {

    /**
     * Do not instantiate this class
     */
    private UIUtil() {}

    public static void setBackgroundColor(String color) {
        SystemAppUtils.setColor(SystemAppUtils.BACKGROUND_COLOR, color);
    }

    public static void setTextColor(String color) {
        SystemAppUtils.setColor(SystemAppUtils.TEXT_COLOR, color);
    }

    public static void setActiveColor(String color) {
        SystemAppUtils.setColor(SystemAppUtils.ACTIVE_COLOR, color);
    }
}
