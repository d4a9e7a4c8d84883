package ltd.starthub.muly.data.dbs;

import d.a0.h_2;
import app.shared.core.data.dao.DraftDao;

/**
 * The Room database that holds unsaved drafts; drafts are reached only through draftDao.
 */
public abstract class ClientDatabase extends h_2 {

    public abstract DraftDao draftDao();
}
