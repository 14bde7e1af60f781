package com.evbeVex.request;

import com.obdaNor.environment.EnvironmentConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Base of the REST calls. The server's base URL is chosen by {@link EnvironmentConfig#current}:
 * the system property "webservice.&lt;environment&gt;.url" (e.g. webservice.uat.url) sets it,
 * else it is the server on this machine.
 */
public class WebServiceClient {

    public enum HttpMethod {
        GET,
        POST
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client serves every call. Connect and read each time out after 30 seconds, and then
     * execute() throws IOException.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static String getBaseUrl() {
        String environment = EnvironmentConfig.current.name().toLowerCase();
        return System.getProperty("webservice." + environment + ".url", "http://127.0.0.1:8080/api/");
    }

    /**
     * GET calls base URL + path + ext; POST sends ext as the JSON body to base URL + path.
     */
    protected Response ExecuteRequest(HttpMethod method, String ext, String path) throws IOException {
        Request.Builder builder = new Request.Builder();
        if (method == HttpMethod.GET) {
            // ext is appended as given, so any query or path part it carries must already be
            // encoded and start with its own separator.
            builder.url(getBaseUrl() + path + ext);
        } else {
            builder.url(getBaseUrl() + path).post(RequestBody.create(JSON, ext));
        }
        // Blocks until the response arrives or a timeout ends it; the caller owns the Response and
        // must close it.
        return client.newCall(builder.build()).execute();
    }
}
