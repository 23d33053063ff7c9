package com.valteto.merchant.network;

/**
 * ApiService on the SMS gateway (Constants.BASE_URL_SMS): balance and delivery reports.
 */
public class ApiManagerSmsCount extends ApiManager {

    public ApiManagerSmsCount() {
        // Shares the client with the other managers; only the base URL differs.
        super(Constants.BASE_URL_SMS);
    }
}
