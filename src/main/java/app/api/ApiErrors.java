package app.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.repository.DeviceInfo;
import app.repository.EventLog;

/**
 * Base of the API clients. Each call posts the method name and its params array as JSON to the
 * client's endpoint and returns the answer's result, a JSONObject or a JSONArray.
 */
public class ApiErrors {

    /**
     * Names a server on this machine, e.g. "http://127.0.0.1:8080", that replaces the scheme and
     * host of every endpoint; unset, the addresses in the code stand.
     */
    public static final String SERVER_PROPERTY = "meteor.api";

    private final String url;

    public ApiErrors(String url) {
        this.url = url;
    }

    private String endpoint() throws IOException {
        String server = System.getProperty(SERVER_PROPERTY);
        return (server == null) ? url : server + new URL(url).getFile();
    }

    /**
     * Sends the device info and the event log with the call while DeviceInfo has an instance; the
     * log is cleared once such a call succeeds.
     */
    public Object call(String method, JSONArray params) {
        DeviceInfo deviceInfo = DeviceInfo.peekInstance();
        try {
            JSONObject request = new JSONObject();
            request.put("method", method);
            request.put("params", params);
            request.put("id", 1);
            if (deviceInfo != null) {
                request.put("device", deviceInfo.toJson());
            }

            HttpURLConnection connection = (HttpURLConnection) new URL(endpoint()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(request.toString().getBytes("UTF-8"));
            out.close();

            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new ApiException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();

            JSONObject response = new JSONObject(body.toString("UTF-8"));
            if (!response.isNull("error")) {
                throw new ApiException(String.valueOf(response.get("error")));
            }
            if (deviceInfo != null) {
                EventLog.getInstance().clear();
            }
            return response.get("result");
        } catch (IOException | JSONException e) {
            throw new ApiException(e.getMessage());
        }
    }

    public static class ApiException extends RuntimeException {
        public ApiException(String message) {
            super(message);
        }
    }
}
