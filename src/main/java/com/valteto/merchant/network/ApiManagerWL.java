package com.valteto.merchant.network;

/**
 * ApiService on the white-label address (Constants.BASE_URL_WL).
 */
public class ApiManagerWL extends ApiManager {

    public ApiManagerWL() {
        // Relative paths of this service resolve under the white-label base URL.
        super(Constants.BASE_URL_WL);
    }
}
