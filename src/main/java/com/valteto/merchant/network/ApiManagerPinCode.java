package com.valteto.merchant.network;

/**
 * ApiService on the pincode lookup API (Constants.BASE_URL_LOC).
 */
public class ApiManagerPinCode extends ApiManager {

    public ApiManagerPinCode() {
        // Relative paths of this service resolve under the pincode base URL.
        super(Constants.BASE_URL_LOC);
    }
}
