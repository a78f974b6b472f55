package com.elvodex.ui;

/**
 * The side the menu opens from.
 */
public class SwipeConfig {

    private boolean fromLeft;

    public SwipeConfig(boolean fromLeft) {
        this.fromLeft = fromLeft;
    }

    public boolean isFromLeft() {
        return fromLeft;
    }
}
