package com.elvodex;

/**
 * Posted to the main looper so trigger views are changed on the UI thread, whatever thread asked.
 */
class ShowTriggersRunnable implements Runnable {

    final SwipeMgr manager;
    final boolean visible;

    ShowTriggersRunnable(SwipeMgr manager, boolean visible) {
        this.manager = manager;
        this.visible = visible;
    }

    @Override
    public void run() {
        manager.fullScreenManager.showTriggerViews(visible);
    }
}
