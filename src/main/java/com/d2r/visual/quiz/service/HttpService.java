/*
 * Singleton with blocking helpers that fetch an HTTPS URL as text or as a decoded bitmap, each
 * sending a fixed User-Agent header. Android forbids network access on the main thread, so callers
 * must invoke these from a background thread. Both helpers close the response stream in a finally
 * block and pass any IOException to the caller.
 */
package com.d2r.visual.quiz.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpService {

    private static HttpService instance;
    
    private HttpService() {
        
    }
    
    public static synchronized HttpService getInstance() {
        if (instance == null) {
            instance = new HttpService();
        }
        return instance;
    }

    public String connectUrlSecured(String url) throws IOException {
        InputStream inputStream = null;
        String result = "";
        
        URL urlServer = new URL(url);
        // The cast requires an https URL; a plain http URL yields a connection of another class
        // and throws ClassCastException.
        HttpsURLConnection httpsConnection = (HttpsURLConnection) urlServer.openConnection();
        httpsConnection.setRequestProperty("User-Agent", "Visual Quiz");
        try {
            // getInputStream sends the request, and an HTTP error status throws IOException here,
            // which reaches the caller after the finally block.
            inputStream = httpsConnection.getInputStream();
            result = getStringFromInputStream(inputStream);
        } catch (IOException e) {
            throw e;
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
        return result;
    }

    /**
     * Reads line by line and joins the lines without separators, so a body of "a", newline, "b"
     * comes back as "ab". Closing the reader also closes the given stream.
     */
    public String getStringFromInputStream(InputStream is) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        String resultStr = null;
        String line = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(is));
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            resultStr = stringBuilder.toString();
        } catch (IOException e) {
            throw e;
        } finally {
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }
        return resultStr;
    }

    public Bitmap connectUrlSecuredForImage(String url) throws IOException {
        InputStream inputStream = null;
        Bitmap bitmap = null;
        URL urlServer = new URL(url);
        HttpsURLConnection httpsConnection = (HttpsURLConnection) urlServer.openConnection();
        httpsConnection.setRequestProperty("User-Agent", "Visual Quiz");
        try {
            inputStream = httpsConnection.getInputStream();
            InputStream bufferedInputStream = new BufferedInputStream(inputStream);
            // decodeStream returns null rather than throwing when the bytes are not a decodable
            // image, so callers can receive null.
            bitmap = BitmapFactory.decodeStream(bufferedInputStream);
        } catch (IOException e) {
            throw e;
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
        return bitmap;
    }
}
