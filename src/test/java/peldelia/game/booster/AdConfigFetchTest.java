/*
 * Captures every request queued on the app's Volley queue, opens PermissionActivity so the config
 * fetch runs, and waits until the served values are saved. It then replays an error and a partial
 * JSON reply on the captured request to see which saved placements survive.
 */
package peldelia.game.booster;

import static org.junit.Assert.assertEquals;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The ad settings fetch from the config server (stubs/servers), and its error branches. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigFetchTest {

    @Test
    public void fetchSavesServedValuesAndBranchesKeepEarlierOnes() throws Exception {
        // Filled by the listener; the first entry is taken to be the config fetch.
        final List<Request<?>> requests = new ArrayList<>();
        application.getInstance().getRequestQueue().addRequestEventListener(new RequestQueue.RequestEventListener() {
            @Override
            public void onRequestEvent(Request<?> request, int event) {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    requests.add(request);
                }
            }
        });
        Robolectric.buildActivity(PermissionActivity.class).setup();
        final AdConfigStore store = new AdConfigStore(TestSupport.context());
        // Polls until the served native placement is stored before checking the other two.
        TestSupport.waitFor(() -> store.getNative().equals("native_placement_1"), 20);
        assertEquals("interstitial_placement_1", store.getInterstitial());
        assertEquals("native_banner_placement_1", store.getNativeBanner());

        StringRequest request = (StringRequest) requests.get(0);
        assertEquals(Request.Method.POST, request.getMethod());
        assertEquals("http://config.example/my_json.json", request.getUrl());

        // a failed fetch keeps what was saved before
        request.deliverError(new VolleyError("server down"));
        assertEquals("interstitial_placement_1", store.getInterstitial());
        assertEquals("native_placement_1", store.getNative());

        // a reply without "nativebanner" saves the interstitial and keeps the later keys
        Method deliver = StringRequest.class.getDeclaredMethod("deliverResponse", String.class);
        // deliverResponse is protected in StringRequest, so it is reached by reflection; invoking
        // it hands the string to the request's listener without any network.
        deliver.setAccessible(true);
        deliver.invoke(request, "{\"interstitial\": \"interstitial_2\", \"native\": \"native_2\"}");
        assertEquals("interstitial_2", store.getInterstitial());
        assertEquals("native_banner_placement_1", store.getNativeBanner());
        // native_2 is in the reply yet is not saved, because the keys are stored in order and the
        // first missing one stops the rest.
        assertEquals("native_placement_1", store.getNative());
    }
}
