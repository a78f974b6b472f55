/*
 * Posted to the main handler so the trigger windows are added there, passing along whether they
 * must be recreated first.
 */
package com.elvodex;

class ShowTriggersRunnable implements Runnable {

    final SwipeMgr manager;
    final boolean forceRecreate;

    ShowTriggersRunnable(SwipeMgr manager, boolean forceRecreate) {
        this.manager = manager;
        this.forceRecreate = forceRecreate;
    }

    @Override
    public void run() {
        manager.fullScreenManager.showTriggerViews(forceRecreate);
    }
}
