/*
 * Checks AppUtils's parsers and server clock against a local backend that LocalBackendRule serves.
 * Documents are registered with backend.document, fetched with LocalBackendRule.request as a
 * Volley client would fetch them, and the response text is handed to AppUtils. The completed-tasks
 * test depends on its order: one read before any write, then two writes, then a read.
 */
package com.dorratia.mash.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.ParseError;
import com.dorratia.mash.LocalBackendRule;
import com.dorratia.mash.entities.AllGamesEntry;
import com.dorratia.mash.entities.TaskEntry;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server answers the task and game screens read through AppUtils (J21, J25, J28, J39). */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Rule
    public LocalBackendRule backend = new LocalBackendRule();

    @Test
    public void cataloguesParseIntoTasksAndGames() throws Exception {
        // t2 holds only its id and main type, so parseTaskList must accept entries that lack the
        // other fields.
        backend.document("tasks.html", "{\"t1\":{\"taskId\":\"t1\",\"taskMainType\":\"dailyTask\",\"taskType\":\"Scratch\","
                + "\"taskPoints\":50,\"taskValue\":3,\"title\":\"Scratch\"},\"t2\":{\"taskId\":\"t2\",\"taskMainType\":\"noviceTask\"}}");
        backend.document("allgames.html", "{\"1\":{\"Game_ID\":1,\"Cat_ID\":3,\"Game_Name\":\"Chess\",\"Game_Points_New\":20,\"Release\":3}}");

        // Method 0 is Volley's GET; the response object is turned to text with toString before
        // parsing.
        Object tasks = LocalBackendRule.request(0, AppConstants.webHostUrl + "/tasks.html", null);
        ArrayList<TaskEntry> list = AppUtils.parseTaskList(tasks.toString());
        // The list keeps the document's order: t1 first, then t2.
        assertEquals(2, list.size());
        TaskEntry t1 = list.get(0);
        assertEquals("t1", t1.getTaskId());
        assertEquals("dailyTask", t1.getTaskMainType());
        assertEquals(50, t1.getTaskPoints());
        assertEquals(3, t1.getTaskValue());
        assertEquals("noviceTask", list.get(1).getTaskMainType());

        // Games come from gamesHostUrl, a separate host constant from the tasks' webHostUrl.
        Object games = LocalBackendRule.request(0, AppConstants.gamesHostUrl + "/allgames.html", null);
        AllGamesEntry game = AppUtils.parseGameList(games.toString()).get(0);
        assertEquals(1, game.getGame_ID());
        assertEquals(3, game.getCat_ID());
        assertEquals("Chess", game.getGame_Name());
        assertEquals(20, game.getGame_Points_New());
        assertEquals(3, game.getRelease());
    }

    @Test
    public void completedTasksAreParseErrorUntilPatched() throws Exception {
        // The same URL, empty segment included, is used for every read and write below.
        String url = AppConstants.dataStoreUrl + "/tasksCompleted//dailyTasks/18_12_2026/u1.json";
        // A missing path answers null, which Volley fails as ParseError: "nothing completed".
        assertTrue(LocalBackendRule.request(0, url, null) instanceof ParseError);

        // Method 7 (PATCH) merges the claimed tasks, as the task screens send them.
        LocalBackendRule.request(7, url, "{\"t1\":1}");
        // The second write adds t2 without dropping t1.
        LocalBackendRule.request(7, url, "{\"t2\":1}");
        Object done = LocalBackendRule.request(0, url, null);
        // parseKeys gives the keys in the order they were written.
        assertEquals(Arrays.asList("t1", "t2"), AppUtils.parseKeys(done.toString()));
    }

    @Test
    public void serverTimeGoesOnAfterTheOffsetArrives() throws Exception {
        // This first result is thrown away; the later readings are taken only after the main
        // looper has been idled.
        AppUtils.getServerTime();
        shadowOf(Looper.getMainLooper()).idle();
        long before = AppUtils.getServerTime();
        // A real sleep, so the second reading reaches before + 20 only if getServerTime advances
        // with elapsed time rather than returning a fixed value.
        Thread.sleep(20);
        assertTrue(AppUtils.getServerTime() >= before + 20);
    }
}
