package de.zalsaro.sibacop.client;

import java.util.List;
import java.util.Map;

/**
 * Read-only view of a request and of its last response.
 */
public interface Request {

    /**
     * Get the runtime type.
     *
     * @return  Returns the runtime type of the request
     */
    Class<?> getRequestClass();

    int getRequestTag();

    String getRequestMethod();

    List<String> getRequestArgs();

    List<Map.Entry<String, String>> getRequestHeaders();

    List<String> getRequestData();

    int getResponseCode();

    String getResponseMessage();

    List<Map.Entry<String, String>> getResponseHeaders();

    List<String> getResponseData();

    Exception getConnectionException();
}
