/*
 * Room insertion adapter for WorkTag rows. Room prepares the query once and calls bind for each
 * entity before executing the statement.
 */
package app.view;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.impl.model.WorkTag;

/**
 * Inserts work tag rows (tag, work_spec_id) into the work database, ignoring rows already there.
 */
public final class InvalidationHelper extends EntityInsertionAdapter<WorkTag> {
    public final int kind;

    public InvalidationHelper(RoomDatabase db, int kind) {
        super(db);
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        // OR IGNORE skips a row that violates a uniqueness constraint instead of failing the whole
        // insert.
        return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement stmt, WorkTag value) {
        // Indexes are 1-based. Null fields get an explicit NULL, because bindString takes only
        // non-null text.
        if (value.tag == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.tag);
        }
        if (value.workSpecId == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.workSpecId);
        }
    }
}
