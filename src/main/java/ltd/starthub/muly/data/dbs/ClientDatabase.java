/*
 * Room database whose only declared entry point is the draft DAO.
 */
package ltd.starthub.muly.data.dbs;

import androidx.room.RoomDatabase;
import app.shared.core.data.dao.DraftDao;

public abstract class ClientDatabase extends RoomDatabase {

    public abstract DraftDao draftDao();
}
