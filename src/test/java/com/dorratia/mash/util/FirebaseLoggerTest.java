/*
 * Calls FirebaseLogger's activity, game and app log methods and checks what lands on the local
 * backend under date-keyed paths. Each entry sits under a child key, so onlyChild waits for the
 * path to fill, asserts a single child and returns its value. The date segment is built from
 * AppUtils.formatDateParts of the server time.
 */
package com.dorratia.mash.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorratia.mash.LocalBackendRule;
import com.dorratia.mash.entities.User;
import com.dorratia.mash.viewmodels.UserViewModel;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J41: the activity, game and app logs land on the audit and metrics servers. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseLoggerTest {

    @Rule
    public LocalBackendRule backend = new LocalBackendRule();

    private JSONObject onlyChild(String path) throws Exception {
        // Polls until the server no longer answers the text "null" for the path.
        LocalBackendRule.await(() -> !backend.server.read(path).equals("null"));
        JSONObject node = new JSONObject(backend.server.read(path));
        // Exactly one child, so a second write to the same path fails the test.
        assertEquals(1, node.length());
        // The child key itself is not checked, only its value.
        return node.getJSONObject(node.keys().next());
    }

    @Test
    public void logsLandUnderTheirPaths() throws Exception {
        User user = new User();
        user.setUid("u1");
        user.setTotalCoins(1500);
        // logGameStats and logAppInfo take no user, yet their paths contain u1, so the id set here
        // is what they use.
        UserViewModel.setUserId("u1");
        String date = AppUtils.formatDateParts(AppUtils.getServerTime())[0];

        // The class name is passed fully qualified, but the path uses only its simple name.
        FirebaseLogger.logActivity(null, "com.dorratia.mash.ui.activities.WelcomeAccountActivity", "coins_added ", user);
        String path = "log/release/activity/u1/" + date + "/WelcomeAccountActivity";
        JSONObject entry = onlyChild(path);
        assertEquals(1500, entry.getLong("totalCoins"));
        // Time is stored as two-digit hours, minutes and seconds.
        assertTrue(entry.getString("time").matches("\\d\\d:\\d\\d:\\d\\d"));
        // A GET of that path, as a client sends it, returns the same entry.
        JSONObject got = (JSONObject) LocalBackendRule.request(0, AppConstants.auditDbUrl + "/" + path + ".json", null);
        assertEquals(entry.toString(), got.getJSONObject(got.keys().next()).toString());

        // The arguments 300, 5 and 7 come back as tt, cnt and gp.
        FirebaseLogger.logGameStats("42", 300, 5, 7);
        // The game log sits under release with no log prefix, a different root from the activity
        // log.
        JSONObject game = onlyChild("release/u1/" + date + "/42");
        assertEquals(300, game.getInt("tt"));
        assertEquals(5, game.getInt("cnt"));
        assertEquals(7, game.getInt("gp"));

        FirebaseLogger.logAppInfo("install", "package:com.example.app");
        // The app log sits under the user and date, with no further key level before the child.
        JSONObject app = onlyChild("release/app/u1/" + date);
        assertEquals("install", app.getString("type"));
        assertEquals("package:com.example.app", app.getString("tn"));
    }
}
