/*
 * Opens the app's Room database on a file in the Robolectric application. It checks the drafts
 * table's columns in order and that the DAO getter returns one shared instance. Then it wipes
 * Room's bookkeeping and reopens the same file, so the schema check runs against the table that
 * already exists.
 */
package ltd.starthub.muly.data.dbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.database.Cursor;

import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClientDatabaseTest {

    private static ClientDatabase open() {
        return Room.databaseBuilder(RuntimeEnvironment.getApplication(), ClientDatabase.class, "drafts.db").build();
    }

    @Test
    public void createsTheDraftsTableAndValidatesItOnTheNextOpen() {
        ClientDatabase database = open();
        SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
        List<String> columns = new ArrayList<>();
        try (Cursor cursor = db.query("PRAGMA table_info(`drafts`)")) {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(1));
            }
        }
        assertEquals(Arrays.asList("id", "video", "screenshot", "preview", "description", "language", "is_private",
                "has_comments", "location", "latitude", "longitude", "song_id"), columns);
        assertSame(database.draftDao(), database.draftDao());
        // Without Room's record the next open checks the table found against the expected schema.
        db.execSQL("DROP TABLE room_master_table");
        // With version 0 the next open goes down the create path on a file that already holds
        // drafts; the test passes as long as that open does not throw.
        db.setVersion(0);
        database.close();

        ClientDatabase again = open();
        again.getOpenHelper().getWritableDatabase();
        again.close();
    }
}
