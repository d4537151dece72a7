/*
 * Stores and reads media_upload_url rows. insert() writes one row through a Room insertion adapter
 * inside a transaction. getContent() fetches the content column for a request_id through DaoSql.
 */
package com.velberia.kim.core.db.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.velberia.kim.core.db.entity.MediaUploadUrlEntity;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MediaUploadUrlDao_Impl extends MediaUploadUrlDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MediaUploadUrlEntity> __insertionAdapterOfMediaUploadUrlEntity;

  public MediaUploadUrlDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaUploadUrlEntity = new EntityInsertionAdapter<MediaUploadUrlEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE removes any row that conflicts on a unique key first, so storing a
        // result again under the same key overwrites the earlier one.
        return "INSERT OR REPLACE INTO `media_upload_url` (`request_id`,`msg_id`,`content`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final MediaUploadUrlEntity value) {
        // request_id and msg_id are bound without a null check. Only content may be written as
        // NULL.
        stmt.bindString(1, value.getRequestId());
        stmt.bindString(2, value.getMsgId());
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
      }
    };
  }

  @Override
  public void insert(final MediaUploadUrlEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMediaUploadUrlEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public String getContent(final String requestId) {
    final Cursor c = DaoSql.query(__db, "SELECT content FROM media_upload_url WHERE request_id = ?", requestId);
    try {
      // Column 0 is content, the only column selected. A missing row and a NULL content both
      // return null. When several rows share a request_id, only the first is read.
      return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : null;
    } finally {
      c.close();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
