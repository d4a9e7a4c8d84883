package app.shared.core.data.dao;

import androidx.room.Dao;

/** Reaches the drafts table of ClientDatabase; no queries yet. */
@Dao
public interface DraftDao {
}
