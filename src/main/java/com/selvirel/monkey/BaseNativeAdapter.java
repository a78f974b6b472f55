package com.selvirel.monkey;

/**
 * Base of the native adapters: keeps the log tag, the placement and the response of the last load.
 */
public abstract class BaseNativeAdapter implements MediationAdapter {

    protected String tag;
    protected String placementId;
    protected AdResponse adResponse;

    public BaseNativeAdapter(String tag, String placementId) {
        this.tag = tag;
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public MediatedName getNetwork() {
        return MediatedName.Facebook;
    }

    /**
     * A native ad is drawn by the host from its AdResponse, so there is nothing to show here.
     */
    @Override
    public void show() {
    }
}
