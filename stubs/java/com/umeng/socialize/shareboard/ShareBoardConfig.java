// Stand-in for the share service's board settings (Umeng share). Only the background colour is applied.
package com.umeng.socialize.shareboard;

/**
 * Chained setters store board options, but only the background colour has a getter, so the other
 * settings have no effect.
 */
public class ShareBoardConfig {

    public static final int BG_SHAPE_NONE = 0;

    private int menuItemBackgroundShape;
    private boolean indicatorVisible = true;
    private boolean cancelButtonVisible = true;
    private Integer shareboardBackgroundColor;

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        menuItemBackgroundShape = shape;
        return this;
    }

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        indicatorVisible = visible;
        return this;
    }

    public ShareBoardConfig setCancelButtonVisibility(boolean visible) {
        cancelButtonVisible = visible;
        return this;
    }

    public ShareBoardConfig setShareboardBackgroundColor(int color) {
        shareboardBackgroundColor = color;
        return this;
    }

    /**
     * 面板背景色，未设置为 null
     */
    public Integer getShareboardBackgroundColor() {
        return shareboardBackgroundColor;
    }
}
