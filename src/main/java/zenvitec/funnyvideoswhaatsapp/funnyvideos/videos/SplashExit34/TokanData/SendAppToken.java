/*
 * Posts a form-encoded token and the package name once per execute, on AsyncTask's background
 * thread. Only the first argument is read, so execute must get at least one string. Only the
 * response code is read and logged, and any exception is logged and swallowed, so the caller never
 * learns whether the send worked.
 */
package zenvitec.funnyvideoswhaatsapp.funnyvideos.videos.SplashExit34.TokanData;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the app token (the app name), with the package name, to the token server.
 */
public class SendAppToken extends AsyncTask<String, Void, Void> {

    private static final String TOKEN_URL = "http://media-host.example/app_token";
    private final String packageName;

    public SendAppToken(Context context) {
        // Only the package name is kept, so the task holds no reference to the Context.
        packageName = context.getPackageName();
    }

    @Override
    protected Void doInBackground(String... tokens) {
        try {
            // Both values are URL-encoded so '&' or '=' inside them cannot split the form fields.
            byte[] body = ("token=" + URLEncoder.encode(tokens[0], "UTF-8")
                    + "&package=" + URLEncoder.encode(packageName, "UTF-8")).getBytes("UTF-8");
            HttpURLConnection c = (HttpURLConnection) new URL(TOKEN_URL).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = c.getOutputStream();
            os.write(body);
            os.close();
            // getResponseCode waits for the server's reply and is what completes the request.
            Log.i("SendAppToken", "token server answered " + c.getResponseCode());
            c.disconnect();
        } catch (Exception e) {
            Log.e("SendAppToken", "token not sent", e);
        }
        return null;
    }
}
