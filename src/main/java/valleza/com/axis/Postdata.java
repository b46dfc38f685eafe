/*
 * Each call builds a POST request with the given JSON string as its body and a UTF-8 JSON content
 * type. It runs the request synchronously on this instance's own client and returns the trimmed
 * response body. A failure comes back as the text "0" instead of an exception.
 */
package valleza.com.axis;

import android.util.Log;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

/**
 * Thin blocking JSON POST helper over OkHttp; must not run on the main thread.
 */
public class Postdata {
    /**
     * Content type sent with every request body.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    OkHttpClient client = new OkHttpClient();
    String jsonData;

    public String post(String url, String json) {
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Log.i("data", "Url :\t" + url + "\nPost :\t" + json);
        try {
            jsonData = client.newCall(request).execute().body().string().trim();
            Log.i("data", "Response :\t" + jsonData);
        } catch (IOException e) {
            e.printStackTrace();
            // "0" is not a JSON object, so the callers' new JSONObject rejects it and they fall
            // back to their failure message.
            jsonData = "0";
        }
        return jsonData;
    }
}
