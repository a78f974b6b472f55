package com.renrelix.fsdk.ad.ui;

/**
 * Told by a card when it is done, so its host can go.
 */
public interface FinishListener
{
    void onFinish();
}
