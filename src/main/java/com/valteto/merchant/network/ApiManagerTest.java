package com.valteto.merchant.network;

/**
 * ApiService on the main merchant API (Constants.BASE_URL), used by the campaign report screens.
 */
public class ApiManagerTest extends ApiManager {

    public ApiManagerTest() {
        // Same base URL as the plain ApiManager constructor, as its own type.
        super(Constants.BASE_URL);
    }
}
