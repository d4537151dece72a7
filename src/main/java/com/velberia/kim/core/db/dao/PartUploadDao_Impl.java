/*
 * Reads and writes the per-part progress rows of a chunked upload in upload_part_entity, grouped
 * under the upload's req_id, by sending fixed SQL with bound values through DaoSql.query and
 * DaoSql.update. A list of parts is written inside one database transaction, while each delete is
 * a single statement.
 */
package com.velberia.kim.core.db.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import com.velberia.kim.core.db.entity.UploadPartEntity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** PartUploadDao's queries as Room would generate them: the @Query SQL, values as bound parameters. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PartUploadDao_Impl implements PartUploadDao {
  private final RoomDatabase __db;

  public PartUploadDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  // Returns one entity per matching row, in cursor order, or an empty list when the upload has no
  // parts; part_number is narrowed to int while the three offsets stay long.
  @Override
  public List<UploadPartEntity> listUploadParts(final String localUploadId) {
    final Cursor c = DaoSql.query(__db, "SELECT * FROM upload_part_entity where req_id = ?", localUploadId);
    try {
      final List<UploadPartEntity> list = new ArrayList<>();
      while (c.moveToNext()) {
        list.add(new UploadPartEntity(DaoSql.str(c, "req_id"), (int) DaoSql.num(c, "part_number"), DaoSql.num(c, "start_offset"),
            DaoSql.num(c, "current_offset"), DaoSql.num(c, "end_offset")));
      }
      return list;
    } finally {
      c.close();
    }
  }

  @Override
  public void insertUploadParts(final List<UploadPartEntity> parts) {
    // If any insert in the loop throws, endTransaction runs without setTransactionSuccessful and
    // every part of the batch is rolled back; an empty list commits nothing.
    __db.beginTransaction();
    try {
      for (UploadPartEntity p : parts) {
        // Values follow the SQL's column order, so req_id is bound last although listUploadParts
        // reads it first; a row clashing with an existing key is replaced, not duplicated.
        DaoSql.update(__db, "INSERT OR REPLACE INTO `upload_part_entity` (`part_number`,`start_offset`,`current_offset`,`end_offset`,`req_id`) VALUES (?,?,?,?,?)",
            p.getPartNumber(), p.getStartOffset(), p.getCurrentOffset(), p.getEndOffset(), p.getReqId());
      }
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes only the given part of one upload, where deleteUploadParts clears all of them.
  @Override
  public void deleteUploadPart(final String localUploadId, final int partNumber) {
    DaoSql.update(__db, "DELETE FROM upload_part_entity WHERE req_id = ? and part_number = ?", localUploadId, partNumber);
  }

  @Override
  public void deleteUploadParts(final String localUploadId) {
    DaoSql.update(__db, "DELETE FROM upload_part_entity WHERE req_id = ?", localUploadId);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
