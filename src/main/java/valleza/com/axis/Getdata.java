/*
 * Fetches a URL with a blocking OkHttp GET and returns the trimmed response body, or "0" when the
 * request throws an IOException. Because execute() blocks, callers must run it off the main
 * thread.
 */
package valleza.com.axis;

import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;

public class Getdata {
    OkHttpClient client = new OkHttpClient();
    String jsonData ;

    public String getJSONFromUrl(String callurl){
        Request request = new Request.Builder()
                .url(callurl)
                .build();
        Log.i("data", "Url :\t" + callurl);
        try {
            jsonData = client.newCall(request).execute().body().string().trim();
            if (jsonData.equals(null))
                jsonData ="0";

            Log.i("data", "Get :\t" + jsonData);
        } catch (IOException e) {
            e.printStackTrace();
            jsonData ="0";
        }
        return jsonData;
    }
}
