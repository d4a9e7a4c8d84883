/*
 * Keeps the Room database it is given as the implementation of DraftDao, which declares no
 * methods.
 */
package app.shared.core.data.dao;

import androidx.room.RoomDatabase;

public final class DraftDaoImpl implements DraftDao {

    private final RoomDatabase database;

    public DraftDaoImpl(RoomDatabase database) {
        this.database = database;
    }
}
