/*
 * Sends a JSON event batch as an HTTP POST and wraps the status code and body in an HttpResponse.
 * postEvents signs the exact body string with SignatureGenerator, adds identity headers from
 * Wappier's static state, writes the body, then reads the status and uses readResponseBody for the
 * text. A null result means the request failed before a response was built, which is how callers
 * detect a network or signing failure.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

import sdk.wappier.com.Wappier;

public class ApiClient
{

    /**
     * Joins every line of the response stream with no separators, so "[\n{}]" comes back as
     * "[{}]". It returns null if reading fails, for example when HttpURLConnection refuses the
     * input stream for an error status.
     */
    private static String readResponseBody(HttpURLConnection urlConnection)
    {
        StringBuffer sb = new StringBuffer();
        BufferedInputStream in = null;
        try
        {
            in = new BufferedInputStream(
                    urlConnection.getInputStream());
            BufferedReader r = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = r.readLine()) != null)
            {
                sb.append(line);
            }
            return sb.toString();
        }
        catch (Exception e)
        {
            WappierLog.error("Error reading InputStream: " + e);
            return null;
        }
        finally
        {
            // The stream is closed even when reading failed, and a close error is only logged.
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    WappierLog.error("Error closing InputStream");
                }
            }
        }
    }

    public static HttpResponse postEvents(String urlString, String jsonArray)
    {

        final String TAG = "wappier SDK";

        Log.d(TAG, jsonArray);

        HttpURLConnection urlConnection = null;
        HttpResponse httpResponse = null;

        try
        {
            URL urlCons = new URL(urlString);
            if(urlString.startsWith("http"))
            {
                urlConnection = (HttpURLConnection)urlCons.openConnection();
            }
            else
            {
                urlConnection = (HttpsURLConnection)urlCons.openConnection();
            }

            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);

            // This is called for its side effect only, since the static fields read below do not
            // come from its return value.
            Wappier.getInstance();
            // The signature covers the same string that is written as the body below, so the body
            // must not change after this point.
            String signature = SignatureGenerator.generateSignature(jsonArray);

            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("X-Signature", signature);
            urlConnection.setRequestProperty("X-Uuid", Wappier.sSessionHandler.getString("uuid"));
            urlConnection.setRequestProperty("X-Wappier-Referrer", Wappier.sSessionHandler.getString("referrer", "noReferrer"));
            urlConnection.setRequestProperty("X-App", String.format("%s-%s", Wappier.sPackageName, Wappier.sAppVersion));
            urlConnection.setRequestProperty("User-Agent", Wappier.sUserAgent);

            // Headers and method are set before getOutputStream, because that call connects and
            // later changes would be rejected.
            urlConnection.setRequestMethod("POST");
            OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
            wr.write(jsonArray);
            wr.flush();

            httpResponse = new HttpResponse();
            // Reading the status code first completes the request, so the body may then be null
            // while statusCode still holds the server's answer.
            httpResponse.statusCode = urlConnection.getResponseCode();
            httpResponse.body = readResponseBody(urlConnection);

            Log.d(TAG, "Status code: " + httpResponse.statusCode);
            Log.d(TAG, "" + httpResponse.body);

        }

        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            WappierLog.debug("HMAC algorithm HmacSHA256 is not recognized: " + e.getMessage(), e);
        }
        catch (InvalidKeyException e)
        {
            e.printStackTrace();
            WappierLog.debug("HMAC key is not valid: " + e.getMessage(), e);
        }
        finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        // This is null when an exception was caught before the HttpResponse was created. If
        // getResponseCode itself throws, a response with no status assigned is returned instead.
        return httpResponse;
    }

}
