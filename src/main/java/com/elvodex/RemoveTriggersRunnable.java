/*
 * Posted to the main handler so the trigger windows are taken down there.
 */
package com.elvodex;

class RemoveTriggersRunnable implements Runnable {

    final SwipeMgr manager;

    RemoveTriggersRunnable(SwipeMgr manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.fullScreenManager.removeTriggerViews();
    }
}
