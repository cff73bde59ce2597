/*
 * Downloads the geocoding JSON for a latitude and longitude, then walks the address components of
 * the first result. The names whose types are route, locality and country are kept in three fields
 * that the getters read. getAddress must return before the getters hold anything. The fields are
 * not reset, so a second call keeps earlier values that the new result lacks. Network and parse
 * failures both surface as IOException.
 */
package draroria.yalta.googleaddressextractor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import draroria.yalta.networking.VolleySingleton;

/**
 * Reverse geocoding through Google's geocoding JSON: the route, locality and country of the first
 * result. Blocking; call it off the UI thread. With no result the parts stay null.
 */
public class ReverseGeoCodingExtractor {

    /**
     * The coordinates are appended using Double's string form; for example, 41.5 and 60.25 give
     * "latlng=41.5,60.25".
     */
    private static final String GEOCODING_URL = "https://maps.googleapis.com/maps/api/geocode/json?latlng=";

    private String address1;
    private String city;
    private String country;

    /**
     * Blocks while connecting and reading, with each step allowed up to 20 seconds.
     */
    public void getAddress(double lat, double lng) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                VolleySingleton.rewrite(GEOCODING_URL + lat + "," + lng)).openConnection();
        String body;
        try {
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at the end of the stream; each pass writes only the bytes
                // actually read.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                body = out.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            // Runs even when reading fails, so the connection is released before any exception
            // propagates.
            connection.disconnect();
        }

        try {
            JSONArray results = new JSONObject(body).optJSONArray("results");
            // A missing or empty results array returns early, leaving the fields as they were.
            if (results == null || results.length() == 0) {
                return;
            }
            JSONArray components = results.getJSONObject(0).getJSONArray("address_components");
            for (int i = 0; i < components.length(); i++) {
                JSONObject component = components.getJSONObject(i);
                JSONArray types = component.getJSONArray("types");
                String name = component.getString("long_name");
                // A component with several types is checked against each; for example, types
                // ["locality","political"] set city and ignore "political".
                for (int j = 0; j < types.length(); j++) {
                    String type = types.getString(j);
                    if ("route".equals(type)) {
                        // A later component of the same type overwrites an earlier one.
                        address1 = name;
                    } else if ("locality".equals(type)) {
                        city = name;
                    } else if ("country".equals(type)) {
                        country = name;
                    }
                }
            }
        } catch (JSONException e) {
            // Wrapped so that callers handle a single exception type for both network and JSON
            // problems.
            throw new IOException("Bad geocoding reply", e);
        }
    }

    public String getAddress1() {
        return address1;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }
}
