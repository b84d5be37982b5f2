/*
 * Carries the ad unit id and the per-load request hash. create rejects an empty id, and each
 * loadAd call replaces the hash.
 */
package com.ads.mediation;

/**
 * @brief 代表一个广告请求对象，里面包含广告具体需要的参数
 */
public class AdRequest {

	public static final String TAG = AdRequest.class.getSimpleName();

	public String adUnitId = null;

	private String requestId = "";
    private String requestHash = "";

	/**
	 * Private, so instances come only from create.
	 */
	private AdRequest() {
	}


	public static AdRequest create(String adUnitId)
			throws EmptyAdUnitException {
		AdRequest request = new AdRequest();
		// A null id fails here with NullPointerException from equals rather than
		// EmptyAdUnitException.
		if (adUnitId.equals("")) {
			throw new EmptyAdUnitException();
		}
		request.setAdUnitId(adUnitId);
		return request;
	}

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getRequestId(){
        return requestId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getRequestHash() {
        return requestHash;
    }

    public void setRequestHash(String requestHash) {
        this.requestHash = requestHash;
    }
}
