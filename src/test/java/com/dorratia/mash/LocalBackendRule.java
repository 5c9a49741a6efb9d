package com.dorratia.mash;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dorratia.mash.util.AppConstants;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.function.BooleanSupplier;

import localbackend.LocalBackend;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the local backend on a free loopback port with a documents folder and points every
 * backend address in AppConstants at it. The JVM's HttpURLConnection refuses PATCH, which
 * Android's allows: TRACE's place in its list of methods is given to PATCH (surefire opens
 * java.net for this), so Volley's method 7 goes out.
 */
public class LocalBackendRule extends ExternalResource {

    private final TemporaryFolder folder = new TemporaryFolder();
    public LocalBackend server;

    @Override
    protected void before() throws Throwable {
        Field methods = HttpURLConnection.class.getDeclaredField("methods");
        methods.setAccessible(true);
        String[] names = (String[]) methods.get(null);
        names[names.length - 1] = "PATCH";
        folder.create();
        server = new LocalBackend(0, folder.getRoot());
        server.start();
        String url = server.baseUrl();
        AppConstants.auditDbUrl = AppConstants.metricsDbUrl = AppConstants.recordsUrl = AppConstants.rewardsDbUrl
                = AppConstants.tasksDbUrl = AppConstants.dataStoreUrl = AppConstants.gamesHostUrl
                = AppConstants.gamesCatalogUrl = AppConstants.webHostUrl = AppConstants.appUrl = url;
    }

    @Override
    protected void after() {
        server.stop();
        folder.delete();
    }

    /** Writes a catalogue document (allgames.html, tasks.html, newTasks.html). */
    public void document(String name, String json) throws Exception {
        Files.write(new File(folder.getRoot(), name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Writes a binary document (an image), served byte for byte. */
    public void document(String name, byte[] content) throws Exception {
        Files.write(new File(folder.getRoot(), name).toPath(), content);
    }

    /**
     * Sends a Volley JsonObjectRequest through MyApplication's queue, as the screens do, and
     * gives back the JSONObject answered or the VolleyError.
     */
    public static Object request(int method, String url, String body) throws InterruptedException {
        final Object[] result = new Object[1];
        MyApplication.getInstance().addToRequestQueue(new JsonObjectRequest(method, url, null,
                response -> result[0] = response, error -> result[0] = error) {
            @Override
            public byte[] getBody() {
                return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
            }
        }, "test");
        await(() -> result[0] != null);
        return result[0];
    }

    /**
     * Runs the main looper until MyApplication's Volley queue holds no request: each one answered
     * and delivered, with the requests its answers sent in turn.
     */
    public static void awaitRequests() throws Exception {
        Field queue = MyApplication.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        Field requests = RequestQueue.class.getDeclaredField("mCurrentRequests");
        requests.setAccessible(true);
        Set<?> current = (Set<?>) requests.get(queue.get(MyApplication.getInstance()));
        await(() -> {
            synchronized (current) {
                return current.isEmpty();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (Volley and AsyncTask answer there). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
