package com.dorratia.mash;

import static org.junit.Assert.*;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dorratia.mash.util.AppConstants;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Rule public LocalBackendRule backend = new LocalBackendRule();

    @Test
    public void patchThenGet() throws Exception {
        final Object[] got = new Object[2];
        MyApplication.getInstance().addToRequestQueue(new JsonObjectRequest(0, AppConstants.tasksDbUrl + "/tasksCompleted//lifetimeTasks/u1.json", null,
                r -> got[0] = r, e -> got[0] = e), "t");
        LocalBackendRule.await(() -> got[0] != null);
        assertTrue(String.valueOf(got[0]), got[0] instanceof ParseError);
        final String body = "{\"t1\":\"18_12_2026\"}";
        MyApplication.getInstance().addToRequestQueue(new JsonObjectRequest(7, AppConstants.tasksDbUrl + "/tasksCompleted//lifetimeTasks/u1.json", null,
                r -> got[1] = r, e -> got[1] = e) {
            @Override public String getBodyContentType() { return "application/json; charset=utf-8"; }
            @Override public byte[] getBody() { return body.getBytes(); }
        }, "t");
        LocalBackendRule.await(() -> got[1] != null);
        if (got[1] instanceof VolleyError) ((VolleyError) got[1]).printStackTrace();
        assertTrue(String.valueOf(got[1]), got[1] instanceof JSONObject);
        assertEquals("{\"lifetimeTasks\":{\"u1\":{\"t1\":\"18_12_2026\"}}}", backend.server.read("tasksCompleted"));
    }
}
