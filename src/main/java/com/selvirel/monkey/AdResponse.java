/*
 * Holds the result of one ad request as an adapter reports it to an AdResponseListener. The media
 * type, network, placement, adapter and network ad object are fixed at construction. The texts,
 * URLs, error message and result code are set later through setters and start out null. Nothing
 * here ties which setters a success or a failure must call, so the getters return null for
 * whatever was never set.
 */
package com.selvirel.monkey;

/**
 * What an adapter reports for one request: the loaded ad's texts and image URLs, or the failure.
 */
public class AdResponse {

    private final MediaType mediaType;
    private final MediatedName network;
    private final String placementId;
    private final MediationAdapter adapter;
    /**
     * Kept as Object so the response does not depend on any one network's ad class, and callers
     * cast it back.
     */
    private final Object ad;
    private String title;
    private String desc;
    private String buttonStr;
    private String iconURL;
    private String imageURL;
    private String adChoiceIconUrl;
    private String errorMessage;
    /**
     * Null until setResultCode is called, so a null code cannot be read as any of the failure
     * kinds.
     */
    private ResultCode resultCode;

    public AdResponse(MediaType mediaType, MediatedName network, String placementId, MediationAdapter adapter) {
        // Chains to the full constructor with a null ad, for responses that carry no network
        // object.
        this(mediaType, network, placementId, adapter, null);
    }

    public AdResponse(MediaType mediaType, MediatedName network, String placementId, MediationAdapter adapter, Object ad) {
        this.mediaType = mediaType;
        this.network = network;
        this.placementId = placementId;
        this.adapter = adapter;
        this.ad = ad;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public MediatedName getNetwork() {
        return network;
    }

    public String getPlacementId() {
        return placementId;
    }

    public MediationAdapter getAdapter() {
        return adapter;
    }

    /**
     * The network's own ad object (native ads only).
     */
    public Object getAd() {
        return ad;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getButtonStr() {
        return buttonStr;
    }

    public void setButtonStr(String buttonStr) {
        this.buttonStr = buttonStr;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getAdChoiceIconUrl() {
        return adChoiceIconUrl;
    }

    public void setAdChoiceIconUrl(String adChoiceIconUrl) {
        this.adChoiceIconUrl = adChoiceIconUrl;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(ResultCode resultCode) {
        this.resultCode = resultCode;
    }
}
