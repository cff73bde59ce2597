/*
 * Two requests go through the shared Volley singleton against the stub server: the delivery call
 * via ServerRequest and the GCM token via GsonRequest. The first test waits until both callbacks
 * have stored their replies. The parser test feeds JsonParcer JSON strings directly, including an
 * error reply with no data.
 */
package draroria.yalta.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import draroria.yalta.Stub;
import entity.News;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ua.weltalia.yalta.network.NetworkPackageKt;
import ua.weltalia.yalta.network.SendGcmTokenToServerResponse;

/** The calls no screen makes, the news parsers and the server setting. */
@RunWith(RobolectricTestRunner.class)
public class NetworkingTest {
    /**
     * The application context is enough here, because none of these calls needs an activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void deliveryAndGcmTokenReachTheServer() throws Exception {
        Stub.restart();
        // Slot 0 holds the raw delivery reply and slot 1 the GCM status; an array lets the
        // callback lambdas write to them, and Stub.await turns the looper that runs those
        // callbacks.
        String[] reply = {null, null};
        new ServerRequest(context).getDelivery(r -> reply[0] = r, null);
        VolleySingleton.getInstance(context).addToRequestQueue(new GsonRequest<>(NetworkPackageKt.getBASE_URL(),
                SendGcmTokenToServerResponse.class, NetworkPackageKt.SendGcmTokenToServer("token-1"),
                r -> reply[1] = r.getStatus(), null));
        Stub.await(() -> reply[0] != null && reply[1] != null);
        // The delivery reply is expected to carry a price of "10" under data.
        assertEquals("10", new JSONObject(reply[0]).getJSONObject("data").getString("price"));
        assertEquals("success", reply[1]);
    }

    @Test
    public void newsParsersReadANewsReply() {
        String item = "{\"id\":\"7\",\"title\":\"Рынок\",\"description\":\"Открыт\",\"image\":\"/n.png\",\"date\":\"2024-05-01\"}";
        // The second item has empty fields, and it must still be kept, second in the list.
        List<News> list = JsonParcer.getNews("{\"data\":[" + item + ",{\"id\":\"8\",\"title\":\"Б\",\"description\":\"\",\"image\":\"\",\"date\":\"\"}]}");
        assertEquals(2, list.size());
        assertEquals("8", list.get(1).id);
        // The first list item and the detail parse of the same object must agree field by field.
        for (News news : new News[]{list.get(0), JsonParcer.getNewsDetail("{\"data\":" + item + "}")}) {
            assertEquals("7 Рынок Открыт /n.png 2024-05-01",
                    news.id + " " + news.title + " " + news.description + " " + news.image + " " + news.date);
        }
        // an error reply (no data) gives no news rather than a crash
        assertTrue(JsonParcer.getNews("{\"status\":\"error\"}").isEmpty());
        assertNull(JsonParcer.getNewsDetail("{\"status\":\"error\"}"));
    }
}
