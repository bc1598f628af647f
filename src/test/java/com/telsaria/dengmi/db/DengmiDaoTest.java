/*
 * Checks DengmiDao and DBUtil against the bundled riddle database: level progress, level rows, and
 * the 24-tile pool built for each answer. Both tables are covered, switched through the static
 * SharedPrefers.sqlTableName. The second test checks that DBUtil.init carries passed levels from
 * an older database file into a new one, and creates nothing when the assets lack the database.
 */
package com.telsaria.dengmi.db;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.telsaria.dengmi.util.SharedPrefers;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DengmiDaoTest {
    Context app = RuntimeEnvironment.getApplication();
    DengmiDao dao = new DengmiDao();

    @Test
    public void levelsAndTables() {
        assertEquals(0, dao.getCurId(app));
        dao.setCurLevelPass(app, 7);
        // Passing 3 after 7 keeps the current id at 7, because it tracks the highest passed level.
        dao.setCurLevelPass(app, 3);
        assertEquals(7, dao.getCurId(app));
        assertEquals(7, DBUtil.getCurId(DBUtil.getSQLiteDatabase(app)));
        assertEquals("1", dao.getSpecItem(app, 3).get("ispass"));
        assertEquals("0", dao.getSpecItem(app, 4).get("ispass"));
        assertEquals("菠萝", dao.getSpecItem(app, 4).get("answer"));
        for (String table : new String[]{"dengmi", "dengmi_tw"}) {
            // A static switch that outlives the loop. It is left on dengmi_tw, which keeps its own
            // progress, so the current id reads 0 afterward.
            SharedPrefers.sqlTableName = table;
            assertEquals(45, dao.getTotalCount(app));
            assertEquals(45, DBUtil.getTotalCount(app));
            for (int id = 1; id <= 45; id++) {
                String answer = (String) dao.getSpecItem(app, id).get("answer");
                List<String> tiles = dao.getSpecGridItems(app, answer);
                // Every pool has 24 distinct single characters and includes every character of the
                // answer.
                assertEquals(24, tiles.size());
                assertEquals(24, new HashSet<>(tiles).size());
                assertEquals(24, String.join("", tiles).length());
                for (char c : answer.toCharArray()) assertTrue(tiles.contains(c + ""));
            }
        }
        assertEquals("菠蘿", dao.getSpecItem(app, 4).get("answer"));
        assertEquals(0, dao.getCurId(app));
    }

    @Test
    public void initCarriesProgressOver() throws Exception {
        // light_13.db is the live file. A copy named light_12.db plays the earlier one whose
        // progress init should carry over.
        File cur = app.getDatabasePath("light_13.db");
        dao.setCurLevelPass(app, 2);
        dao.setCurLevelPass(app, 5);
        Files.copy(cur.toPath(), new File(cur.getParent(), "light_12.db").toPath());
        assertTrue(DBUtil.deleteFile(cur.getPath()));
        // deleteFile reports true only when the file was there to delete.
        assertFalse(DBUtil.deleteFile(cur.getPath()));
        // Init recreates the live file and carries over the passed levels 2 and 5 from the older
        // file, making the current id 5.
        DBUtil.init(app);
        assertEquals(5, dao.getCurId(app));
        assertEquals("1", dao.getSpecItem(app, 1).get("ispass"));
        assertEquals("0", dao.getSpecItem(app, 6).get("ispass"));
        dao.setCurLevelPass(app, 9);
        // With the live file present, init keeps it, and level 9 survives.
        DBUtil.init(app);
        assertEquals(9, dao.getCurId(app));
        assertTrue(DBUtil.deleteFile(cur.getPath()));
        // System assets lack the database, so after deletion init has nothing to copy and no file
        // appears.
        DBUtil.init(new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        });
        assertFalse(cur.exists());
    }
}
