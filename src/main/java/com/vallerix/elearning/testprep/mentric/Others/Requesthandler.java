package com.vallerix.elearning.testprep.mentric.Others;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET; call it off the main thread.
 */
public class Requesthandler {

    public Requesthandler() {
    }

    /** Returns the response body, or "" when the request fails. */
    public String sendGetRequest(String requestURL) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(requestURL).openConnection();
            con.setConnectTimeout(15000);
            con.setReadTimeout(15000);
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = con.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
