/*
 * Holds one process-wide Volley request queue and an image loader built on that queue. Both are
 * created on the first getInstance call, from the application context. Every request the queue
 * sends has its URL passed through rewrite, so the yalta.server system property redirects all
 * traffic to another server, image downloads included. The image loader keeps decoded bitmaps in a
 * memory LRU cache keyed by URL, with its size counted in kilobytes.
 */
package draroria.yalta.networking;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleySingleton {

    private static VolleySingleton instance;
    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    private VolleySingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context, new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return rewrite(originalUrl);
            }
        }));

        // maxMemory is in bytes, so /1024 gives kilobytes and /8 an eighth of the heap. For
        // example, a 256 MB heap gives 262144 KB / 8 = 32768 KB. sizeOf below must count in the
        // same unit.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);//kilobytes
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The +1 makes every entry cost at least 1 KB. For example, a 10x20 ARGB bitmap of
                // 800 bytes gives 0 + 1 = 1, so even tiny bitmaps count toward the limit.
                return bitmap.getByteCount() / 1024 + 1;
            }
        };
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * synchronized keeps two threads from each building a queue. The application context is stored
     * instead of the caller's, so the singleton holds no activity.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context.getApplicationContext());
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    /**
     * With the system property yalta.server set (e.g. http://127.0.0.1:8123), the scheme and
     * host(+port) of url are replaced by it; path and query stay. Unset, url is returned as given.
     */
    public static String rewrite(String url) {
        String server = System.getProperty("yalta.server");
        if (url == null || server == null || server.isEmpty()) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int pathStart = schemeEnd + 3;
        while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0) {
            pathStart++;
        }
        // The kept part starts with '/', '?' or '#' (or is empty), so dropping the server's
        // trailing slash avoids a doubled slash.
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(pathStart);
    }
}
