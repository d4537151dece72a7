/*
 * Keeps one upload_parts_info row per local upload id, holding the remote key and upload id, the
 * part list, byte counts and storage. On the way in, DataConverter turns the part list and the
 * storage value into text columns, and on the way out it turns them back. Each statement runs
 * through DaoSql.
 */
package com.velberia.kim.core.db.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import com.velberia.kim.core.db.converter.DataConverter;
import com.velberia.kim.core.db.entity.UploadPart;
import com.velberia.kim.core.db.entity.UploadPartsInfo;
import java.util.Collections;
import java.util.List;

/** UploadPartsInfoDao's queries as Room would generate them: the @Query SQL, values as bound parameters. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UploadPartsInfoDao_Impl implements UploadPartsInfoDao {
  private final RoomDatabase __db;
  // One converter instance serves every call of this DAO.
  private final DataConverter __dataConverter = new DataConverter();

  public UploadPartsInfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public void insertInfo(final UploadPartsInfo info) {
    // Arguments follow the SQL column order, so req_id goes last; a row clashing with an existing
    // key is replaced.
    DaoSql.update(__db, "INSERT OR REPLACE INTO `upload_parts_info` (`key`,`upload_id`,`parts`,`so_far`,`total`,`part_count`,`storage`,`req_id`) VALUES (?,?,?,?,?,?,?,?)",
        info.getKey(), info.getUploadId(), __dataConverter.fromUploadPartList(info.getParts()), info.getSoFar(), info.getTotal(),
        info.getPartCount(), __dataConverter.fromStorage(info.getStorage()), info.getReqId());
  }

  @Override
  public void deleteByReqId(final String localUploadId) {
    DaoSql.update(__db, "DELETE FROM upload_parts_info WHERE req_id = ?", localUploadId);
  }

  // Rewrites only the parts column, so so_far, total and part_count keep their stored values.
  @Override
  public void updateParts(final String localUploadId, final List<UploadPart> parts) {
    DaoSql.update(__db, "UPDATE upload_parts_info SET parts = ? WHERE req_id = ?", __dataConverter.fromUploadPartList(parts), localUploadId);
  }

  // Returns the upload's first row, or null when it has none. The constructor takes req_id first,
  // then key and upload_id, and part_count is narrowed to int.
  @Override
  public UploadPartsInfo queryInfo(final String localUploadId) {
    final Cursor c = DaoSql.query(__db, "SELECT * FROM upload_parts_info where req_id = ?", localUploadId);
    try {
      if (!c.moveToFirst()) return null;
      return new UploadPartsInfo(DaoSql.str(c, "req_id"), DaoSql.str(c, "key"), DaoSql.str(c, "upload_id"),
          __dataConverter.json2ListUploadPart(DaoSql.str(c, "parts")), DaoSql.num(c, "so_far"), DaoSql.num(c, "total"),
          (int) DaoSql.num(c, "part_count"), __dataConverter.toStorage(DaoSql.str(c, "storage")));
    } finally {
      c.close();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
