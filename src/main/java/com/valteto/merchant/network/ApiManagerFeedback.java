package com.valteto.merchant.network;

/**
 * ApiService on the feedback API (Constants.BASE_URL_FEEDBACK_TEST).
 */
public class ApiManagerFeedback extends ApiManager {

    public ApiManagerFeedback() {
        // Relative paths of this service resolve under the feedback base URL.
        super(Constants.BASE_URL_FEEDBACK_TEST);
    }
}
