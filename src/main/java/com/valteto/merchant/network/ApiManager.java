package com.valteto.merchant.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for ApiService on the main merchant API (Constants.BASE_URL), or on the base URL
 * a caller gives; bodies are parsed with Gson. The subclasses only change the base URL.
 */
public class ApiManager {

    /**
     * One OkHttp client for every manager, so all of them share a connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * Each manager builds its own Retrofit and service; only the OkHttp client is shared.
     */
    public ApiService service;

    public ApiManager() {
        // Timeouts: 30 seconds to connect, 60 to read and 60 to write.
        this(Constants.BASE_URL);
    }

    // The base URL must end with a slash so the relative endpoint paths resolve under it.
    public ApiManager(String baseUrl) {
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
