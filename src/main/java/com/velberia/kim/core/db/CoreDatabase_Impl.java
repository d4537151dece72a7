/*
 * Implements CoreDatabase on SQLite: it creates, drops and checks the tables, sets up change
 * tracking, empties the tables, and builds each data-access object on first use. createOpenHelper
 * joins these steps into one open-helper delegate. createAllTables fills a new file, dropAllTables
 * runs when the database is wiped, onOpen runs each time a connection opens, and onValidateSchema
 * compares the tables found on disk with the expected layout. The DAO getters use this database
 * object as their lock and cache one DAO per database instance in volatile fields.
 */
package com.velberia.kim.core.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import com.velberia.kim.core.db.dao.ChatMemberDao;
import com.velberia.kim.core.db.dao.ChatMemberDao_Impl;
import com.velberia.kim.core.db.dao.MsgDao;
import com.velberia.kim.core.db.dao.MsgDao_Impl;
import com.velberia.kim.core.db.dao.MsgStatusDao;
import com.velberia.kim.core.db.dao.MsgStatusDao_Impl;
import com.velberia.kim.core.db.dao.UploadStatusDao;
import com.velberia.kim.core.db.dao.UploadStatusDao_Impl;
import com.velberia.kim.core.db.dao.UploadAttachmentDao;
import com.velberia.kim.core.db.dao.UploadAttachmentDao_Impl;
import com.velberia.kim.core.db.dao.MediaUploadUrlDao;
import com.velberia.kim.core.db.dao.MediaUploadUrlDao_Impl;
import com.velberia.kim.core.db.dao.TaskJobDao;
import com.velberia.kim.core.db.dao.TaskJobDao_Impl;
import com.velberia.kim.core.db.dao.SendQueueDao;
import com.velberia.kim.core.db.dao.SendQueueDao_Impl;
import com.velberia.kim.core.db.dao.RecentChatDao;
import com.velberia.kim.core.db.dao.ChatDao;
import com.velberia.kim.core.db.dao.ChatDao_Impl;
import com.velberia.kim.core.db.dao.BoxDao;
import com.velberia.kim.core.db.dao.DraftsDao;
import com.velberia.kim.core.db.dao.DraftsDao_Impl;
import com.velberia.kim.core.db.dao.StrongHitDao;
import com.velberia.kim.core.db.dao.StrongHitDao_Impl;
import com.velberia.kim.core.db.dao.BoxDao_Impl;
import com.velberia.kim.core.db.dao.EventOffsetDao;
import com.velberia.kim.core.db.dao.EventOffsetDao_Impl;
import com.velberia.kim.core.db.dao.RecentChatDao_Impl;
import com.velberia.kim.core.db.dao.JobSpecDao;
import com.velberia.kim.core.db.dao.JobSpecDao_Impl;
import com.velberia.kim.core.db.dao.PartUploadDao;
import com.velberia.kim.core.db.dao.PartUploadDao_Impl;
import com.velberia.kim.core.db.dao.UploadPartsInfoDao;
import com.velberia.kim.core.db.dao.UploadPartsInfoDao_Impl;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CoreDatabase_Impl extends CoreDatabase {
  // Each DAO field stays null until its getter first runs and then keeps that one object for the
  // life of this database. volatile lets the unlocked check in the getter see a DAO that another
  // thread has just built.
  private volatile ChatMemberDao _chatMemberDao;

  private volatile MsgDao _msgDao;

  private volatile MsgStatusDao _msgStatusDao;

  private volatile UploadStatusDao _uploadStatusDao;

  private volatile UploadAttachmentDao _uploadAttachmentDao;

  private volatile MediaUploadUrlDao _mediaUploadUrlDao;

  private volatile TaskJobDao _taskJobDao;

  private volatile SendQueueDao _sendQueueDao;

  private volatile RecentChatDao _recentChatDao;

  private volatile ChatDao _chatDao;

  private volatile BoxDao _boxDao;

  private volatile EventOffsetDao _eventOffsetDao;

  private volatile UploadPartsInfoDao _uploadPartsDao;

  private volatile PartUploadDao _uploadPartEntityDao;

  private volatile DraftsDao _draftsDao;

  private volatile StrongHitDao _strongHitDao;

  private volatile JobSpecDao _jobSpecDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(1) carries schema version 1, which must equal the version in CoreDatabase's
    // @Database annotation; if they differ, the file is treated as needing a migration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The local row key is id. msg_id and local_id are both nullable, so a message row can
        // exist before it has a server id. No column in this table has a SQL default.
        db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `msg_id` TEXT, `chat_id` TEXT, `pos` INTEGER NOT NULL, `seq` INTEGER NOT NULL, `msg_type` INTEGER NOT NULL, `content` TEXT, `create_time` INTEGER NOT NULL, `recaller_id` TEXT, `read_count` INTEGER NOT NULL, `is_recall` INTEGER NOT NULL, `ext1` BLOB, `ext2` TEXT, `exts` TEXT, `ref_msg_id` TEXT, `local_id` TEXT, `is_need_unread_count` INTEGER NOT NULL, `is_need_recent_chat` INTEGER NOT NULL, `push_cnf` TEXT, `me_read` INTEGER NOT NULL, `read_status` TEXT, `notice` TEXT, `sender_id` TEXT, `is_local_msg` INTEGER NOT NULL, `streaming` TEXT, `msg_version` INTEGER NOT NULL, `quick_reply` TEXT, `pre_pos` INTEGER NOT NULL, `process_status` TEXT, `is_visible` INTEGER NOT NULL, `is_from_chat_last_msg` INTEGER NOT NULL, `sender_identity` TEXT, `delete_info` TEXT, `update_time` INTEGER NOT NULL)");
        // Unique per chat and msg_id. SQLite treats NULLs in a unique index as distinct, so two
        // rows in chat c1 with a null msg_id both fit. A second row with chat c1 and msg_id m9
        // breaks the index, and the conflict strategy of the inserting DAO decides what happens.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `m_chat_id_msg_id_idx` ON `messages` (`chat_id`, `msg_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `m_chat_id_idx` ON `messages` (`chat_id`)");
        // Plain indices such as this one speed up lookups on their column and impose no rule on
        // the data.
        db.execSQL("CREATE INDEX IF NOT EXISTS `m_msg_id_idx` ON `messages` (`msg_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `m_msg_type_idx` ON `messages` (`msg_type`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `m_is_need_unread_count_idx` ON `messages` (`is_need_unread_count`)");
        // An index helps only queries that constrain its leading columns, so this one serves reads
        // that fix one chat and then range or sort on seq, with create_time as the last key.
        db.execSQL("CREATE INDEX IF NOT EXISTS `m_chat_id_seq_ctime` ON `messages` (`chat_id`, `seq`, `create_time`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `m_create_time_idx` ON `messages` (`create_time`)");
        // Pairs local_id with the is_local_msg flag, so a lookup by local id that also filters on
        // that flag can use one index.
        db.execSQL("CREATE INDEX IF NOT EXISTS `local_id_is_local_msg_idx` ON `messages` (`local_id`, `is_local_msg`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `chat_id_create_time_idx` ON `messages` (`chat_id`, `create_time`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `is_local_msg_idx` ON `messages` (`is_local_msg`)");
        // A second uniqueness rule: one row per chat, sender and local_id. As with the msg_id
        // index, rows whose sender_id or local_id is null never clash here.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `chat_id_sender_id_local_id_idx` ON `messages` (`chat_id`, `sender_id`, `local_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `m_chat_id_pos_idx` ON `messages` (`chat_id`, `pos`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `m_me_read_idx` ON `messages` (`me_read`)");
        // Send status per message: id is the primary key without AUTOINCREMENT, so there is one
        // status row per id, and writing the same id again meets the key instead of adding a row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `msg_status` (`id` INTEGER NOT NULL, `chat_id` TEXT, `message_status` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `assumer_id` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `ms_chat_id_idx` ON `msg_status` (`chat_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `ms_assumer_id_idx` ON `msg_status` (`assumer_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `ms_message_status_idx` ON `msg_status` (`message_status`)");
        // Chat first, then status, so a count or list of the messages in one status inside one
        // chat can use this index alone.
        db.execSQL("CREATE INDEX IF NOT EXISTS `ms_chat_id_message_status_idx` ON `msg_status` (`chat_id`, `message_status`)");
        // Chats are stored per assumer. id is only a row key (AUTOINCREMENT with DEFAULT 0), and
        // the unique index that follows is what blocks a second row for the same chat_id and
        // assumer_id. raw and ext1 hold bytes, and chat_custom_data and chat_biz_data have SQL
        // defaults for inserts that leave them out.
        db.execSQL("CREATE TABLE IF NOT EXISTS `chats` (`chat_id` TEXT NOT NULL, `chat_name` TEXT, `chat_type` INTEGER NOT NULL, `unread_count` INTEGER NOT NULL, `latest_read_seq` INTEGER NOT NULL, `latest_seq` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `latest_msg_id` TEXT, `role` INTEGER NOT NULL, `target_uid` TEXT, `is_dismissed` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `is_stickied` INTEGER NOT NULL, `is_no_disturb` INTEGER NOT NULL, `is_at_all_no_disturb` INTEGER NOT NULL, `read_state` INTEGER NOT NULL, `raw` BLOB, `ext1` BLOB, `ext2` TEXT, `box_type` INTEGER NOT NULL, `chat_custom_data` TEXT DEFAULT '', `chat_biz_data` TEXT DEFAULT '', `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `assumer_id` TEXT NOT NULL DEFAULT '')");
        // Example: chat g1 may have one row for assumer a and another for assumer b, but a second
        // row for g1 and a conflicts.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `chat_id_assumer_id_idx` ON `chats` (`chat_id`, `assumer_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `assumer_id_idx` ON `chats` (`assumer_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `box_type_idx` ON `chats` (`box_type`)");
        // This index helps filters that start with is_dismissed and is_deleted; the next one helps
        // those that start with box_type and assumer_id.
        db.execSQL("CREATE INDEX IF NOT EXISTS `is_dismissed_is_deleted_is_no_disturb_chat_type_idx` ON `chats` (`is_dismissed`, `is_deleted`, `is_no_disturb`, `chat_type`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `box_type_assumer_id_chat_type_idx` ON `chats` (`box_type`, `assumer_id`, `chat_type`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `is_dismissed_is_deleted_chat_type_idx` ON `chats` (`is_dismissed`, `is_deleted`, `chat_type`)");
        // These two start with assumer_id and is_stickied and end with update_time or latest_seq,
        // so one assumer's chats can be read split by stickied state and in either order straight
        // from an index.
        db.execSQL("CREATE INDEX IF NOT EXISTS `assumer_id_is_stickied_update_time_idx` ON `chats` (`assumer_id`, `is_stickied`, `update_time`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `assumer_id_is_stickied_latest_seq_idx` ON `chats` (`assumer_id`, `is_stickied`, `latest_seq`)");
        // The same shape keyed by box_type instead of assumer_id.
        db.execSQL("CREATE INDEX IF NOT EXISTS `box_type_is_stickied_last_seq_idx` ON `chats` (`box_type`, `is_stickied`, `latest_seq`)");
        // Group members: the unique index below allows one row per chat and user. custom_data has
        // a SQL default and attrs has none.
        db.execSQL("CREATE TABLE IF NOT EXISTS `chat_member` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chat_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `role` INTEGER NOT NULL, `ctime` INTEGER NOT NULL, `state` INTEGER NOT NULL, `custom_data` TEXT DEFAULT '', `attrs` TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `cm_chat_id_user_id_idx` ON `chat_member` (`chat_id`, `user_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `cm_role_idx` ON `chat_member` (`role`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `cm_chat_id_idx` ON `chat_member` (`chat_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `cm_chat_id_role_idx` ON `chat_member` (`chat_id`, `role`)");
        // Upload progress keyed by request_id. msg_id is nullable and only indexed, not unique, so
        // one message can own several upload requests, each with its own total_size and
        // uploaded_size.
        db.execSQL("CREATE TABLE IF NOT EXISTS `upload_status` (`msg_id` TEXT, `request_id` TEXT NOT NULL, `local_path` TEXT, `total_size` INTEGER NOT NULL, `uploaded_size` INTEGER NOT NULL, PRIMARY KEY(`request_id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `us_msg_id_idx` ON `upload_status` (`msg_id`)");
        // Keyed by request_id with a required msg_id; content is the only nullable column, and the
        // table has no index beyond its key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `media_upload_url` (`request_id` TEXT NOT NULL, `msg_id` TEXT NOT NULL, `content` TEXT, PRIMARY KEY(`request_id`))");
        // Keyed by an INTEGER msg_id. Every path column is NOT NULL, so a row can be written only
        // with all three paths present.
        db.execSQL("CREATE TABLE IF NOT EXISTS `upload_attachment` (`msg_id` INTEGER NOT NULL, `local_path` TEXT NOT NULL, `thumbnail_path` TEXT NOT NULL, `cover_path` TEXT NOT NULL, `size` INTEGER NOT NULL, PRIMARY KEY(`msg_id`))");
        // One row per message id with its job_ids text; no other index.
        db.execSQL("CREATE TABLE IF NOT EXISTS `task_job` (`msg_id` TEXT NOT NULL, `job_ids` TEXT NOT NULL, PRIMARY KEY(`msg_id`))");
        // One row per local_id with its create_time.
        db.execSQL("CREATE TABLE IF NOT EXISTS `send_queue` (`local_id` TEXT NOT NULL, `create_time` INTEGER NOT NULL, PRIMARY KEY(`local_id`))");
        // Stored jobs keyed by a text id. queue is the only nullable column; the attempt counts
        // and lifespan are integers, and the constraint, dependency and data columns are required
        // text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `job_spec` (`id` TEXT NOT NULL, `factory_key` TEXT NOT NULL, `queue` TEXT, `create_time` INTEGER NOT NULL, `run_attempt` INTEGER NOT NULL, `max_attempts` INTEGER NOT NULL, `lifespan` INTEGER NOT NULL, `constraint_keys` TEXT NOT NULL, `depends_on` TEXT NOT NULL, `serialized_data` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by chat_id alone, with no assumer column, so one row describes a chat whichever
        // assumer reads it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `chat_meta` (`chat_id` TEXT NOT NULL, `chat_name` TEXT NOT NULL, `chat_type` INTEGER NOT NULL, `member_count` INTEGER NOT NULL, `ctime` INTEGER NOT NULL, `join_approve` INTEGER NOT NULL, `admin_add_only` INTEGER NOT NULL, `change_chat_info` INTEGER NOT NULL, `targetBizUid` TEXT, `is_forbid` INTEGER NOT NULL, `is_disable_all` INTEGER NOT NULL, `forbid_end_time` INTEGER NOT NULL, `custom_data` TEXT, `admins` TEXT, `owner` TEXT, `disable_history_msgs` INTEGER NOT NULL, PRIMARY KEY(`chat_id`))");
        // strong_hit rows get an AUTOINCREMENT id; what makes a row unique is sh_idx below.
        db.execSQL("CREATE TABLE IF NOT EXISTS `strong_hit` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `assumer_id` TEXT NOT NULL DEFAULT '', `chat_id` TEXT NOT NULL, `msg_id` TEXT NOT NULL, `seq` INTEGER NOT NULL, `hit_type` TEXT NOT NULL, `notice_target` INTEGER NOT NULL, `chat_type` INTEGER NOT NULL)");
        // Like chats, drafts take a row id plus an assumer_id, and drafts_chat_id_assumer_id_idx
        // limits them to one row per chat and assumer.
        db.execSQL("CREATE TABLE IF NOT EXISTS `drafts` (`chat_id` TEXT NOT NULL, `content` TEXT, `update_time` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `assumer_id` TEXT NOT NULL DEFAULT '')");
        // box_info is keyed by box_id with no AUTOINCREMENT, so the writer supplies each box's
        // key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `box_info` (`box_id` INTEGER NOT NULL, `box_type` INTEGER NOT NULL, `avatar` TEXT, `name` TEXT, `last_seq` INTEGER NOT NULL, `last_read_seq` INTEGER NOT NULL, `stickied` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `unread_count` INTEGER NOT NULL, `biz_info` TEXT, `disable` INTEGER NOT NULL, `open_type` INTEGER NOT NULL, `abstract_content` TEXT, `home_page` TEXT, PRIMARY KEY(`box_id`))");
        // One stored last_offset per row. The unique index further down allows one row per event
        // type, chat and assumer.
        db.execSQL("CREATE TABLE IF NOT EXISTS `event_offset` (`chat_id` TEXT NOT NULL, `event_type` INTEGER NOT NULL, `last_offset` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `assumer_id` TEXT NOT NULL DEFAULT '')");
        // A message can have several strong_hit rows only if they differ in hit_type,
        // notice_target or seq for the same assumer and chat. Example: message m1 with hit type h
        // and targets 1 and 2 gives two rows, and a repeat of either one conflicts.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `sh_idx` ON `strong_hit` (`assumer_id`, `chat_id`, `msg_id`, `hit_type`, `notice_target`, `seq`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `sh_hit_type_notice_target_idx` ON `strong_hit` (`hit_type`, `notice_target`)");
        // Makes (chat_id, assumer_id) the identity of a draft, as chat_id_assumer_id_idx does for
        // chats.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `drafts_chat_id_assumer_id_idx` ON `drafts` (`chat_id`, `assumer_id`)");
        // Event type comes first, so this index also serves lookups over all chats for one event
        // type.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `event_event_type_chat_id_assumer_id_idx` ON `event_offset` (`event_type`, `chat_id`, `assumer_id`)");
        // Multipart upload records: one row per req_id holding key, upload_id, parts text, so_far,
        // total and part_count. The per-part rows live in upload_part_entity.
        db.execSQL("CREATE TABLE IF NOT EXISTS `upload_parts_info` (`key` TEXT NOT NULL, `upload_id` TEXT NOT NULL, `parts` TEXT, `so_far` INTEGER NOT NULL, `total` INTEGER NOT NULL, `part_count` INTEGER NOT NULL, `storage` TEXT, `req_id` TEXT NOT NULL, PRIMARY KEY(`req_id`))");
        // Composite key (req_id, part_number): part 3 of request r1 has exactly one row with its
        // start, current and end offsets, and part 3 of another request is a separate row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `upload_part_entity` (`part_number` INTEGER NOT NULL, `start_offset` INTEGER NOT NULL, `current_offset` INTEGER NOT NULL, `end_offset` INTEGER NOT NULL, `req_id` TEXT NOT NULL, PRIMARY KEY(`req_id`, `part_number`))");
        // room_master_table records the schema identity. INSERT OR REPLACE on a fixed id keeps it
        // at one row, so a later open compares a single stored hash with the expected one.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e8147626481c7388db0ac3d3dd0593c5')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs when Room wipes the database, such as under the destructive fallback set in
        // getInstance. No table has a foreign key, so the drop order carries no constraint.
        db.execSQL("DROP TABLE IF EXISTS `messages`");
        db.execSQL("DROP TABLE IF EXISTS `msg_status`");
        db.execSQL("DROP TABLE IF EXISTS `chats`");
        db.execSQL("DROP TABLE IF EXISTS `chat_member`");
        db.execSQL("DROP TABLE IF EXISTS `upload_status`");
        db.execSQL("DROP TABLE IF EXISTS `media_upload_url`");
        db.execSQL("DROP TABLE IF EXISTS `upload_attachment`");
        db.execSQL("DROP TABLE IF EXISTS `task_job`");
        db.execSQL("DROP TABLE IF EXISTS `send_queue`");
        db.execSQL("DROP TABLE IF EXISTS `job_spec`");
        db.execSQL("DROP TABLE IF EXISTS `chat_meta`");
        db.execSQL("DROP TABLE IF EXISTS `strong_hit`");
        db.execSQL("DROP TABLE IF EXISTS `drafts`");
        db.execSQL("DROP TABLE IF EXISTS `box_info`");
        db.execSQL("DROP TABLE IF EXISTS `event_offset`");
        db.execSQL("DROP TABLE IF EXISTS `upload_parts_info`");
        db.execSQL("DROP TABLE IF EXISTS `upload_part_entity`");
        // After the drops, each registered callback hears onDestructiveMigration. mCallbacks can
        // be null, so the loop is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Runs only when the file is first created, after the tables exist; it just forwards to
        // the registered callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The connection is stored first and change tracking is set up on it next; only then do
        // the callbacks run, so they see a database that is ready to use.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Before a migration, full-text sync triggers are dropped; no table in this schema is a
        // full-text table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing is done after a migration.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Each table check builds the expected columns, foreign keys and indices, reads the real
        // ones from the file and compares them. The map capacity is the column count, 34 here. The
        // first table that differs ends the check with a failure.
        final HashMap<String, TableInfo.Column> _columnsMessages = new HashMap<String, TableInfo.Column>(34);
        // Column arguments are name, SQL type, not-null flag, primary-key position (1 for the key,
        // 0 otherwise), SQL default and origin. They must mirror the CREATE TABLE text above, or a
        // file built by createAllTables fails its own check.
        _columnsMessages.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("msg_id", new TableInfo.Column("msg_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("chat_id", new TableInfo.Column("chat_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("pos", new TableInfo.Column("pos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("seq", new TableInfo.Column("seq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("msg_type", new TableInfo.Column("msg_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("recaller_id", new TableInfo.Column("recaller_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("read_count", new TableInfo.Column("read_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("is_recall", new TableInfo.Column("is_recall", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("ext1", new TableInfo.Column("ext1", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("ext2", new TableInfo.Column("ext2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("exts", new TableInfo.Column("exts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("ref_msg_id", new TableInfo.Column("ref_msg_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("local_id", new TableInfo.Column("local_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("is_need_unread_count", new TableInfo.Column("is_need_unread_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("is_need_recent_chat", new TableInfo.Column("is_need_recent_chat", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("push_cnf", new TableInfo.Column("push_cnf", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("me_read", new TableInfo.Column("me_read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("read_status", new TableInfo.Column("read_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("notice", new TableInfo.Column("notice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("sender_id", new TableInfo.Column("sender_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("is_local_msg", new TableInfo.Column("is_local_msg", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("streaming", new TableInfo.Column("streaming", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("msg_version", new TableInfo.Column("msg_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("quick_reply", new TableInfo.Column("quick_reply", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("pre_pos", new TableInfo.Column("pre_pos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("process_status", new TableInfo.Column("process_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("is_visible", new TableInfo.Column("is_visible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("is_from_chat_last_msg", new TableInfo.Column("is_from_chat_last_msg", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("sender_identity", new TableInfo.Column("sender_identity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("delete_info", new TableInfo.Column("delete_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty because messages declares no foreign key; none of the tables does.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessages = new HashSet<TableInfo.Index>(13);
        // Index arguments are name, unique flag, columns and their sort orders. Both unique
        // indices of messages are checked here, so changing one only in createAllTables makes
        // validation fail.
        _indicesMessages.add(new TableInfo.Index("m_chat_id_msg_id_idx", true, Arrays.asList("chat_id", "msg_id"), Arrays.asList("ASC", "ASC")));
        _indicesMessages.add(new TableInfo.Index("m_chat_id_idx", false, Arrays.asList("chat_id"), Arrays.asList("ASC")));
        _indicesMessages.add(new TableInfo.Index("m_msg_id_idx", false, Arrays.asList("msg_id"), Arrays.asList("ASC")));
        _indicesMessages.add(new TableInfo.Index("m_msg_type_idx", false, Arrays.asList("msg_type"), Arrays.asList("ASC")));
        _indicesMessages.add(new TableInfo.Index("m_is_need_unread_count_idx", false, Arrays.asList("is_need_unread_count"), Arrays.asList("ASC")));
        _indicesMessages.add(new TableInfo.Index("m_chat_id_seq_ctime", false, Arrays.asList("chat_id", "seq", "create_time"), Arrays.asList("ASC", "ASC", "ASC")));
        _indicesMessages.add(new TableInfo.Index("m_create_time_idx", false, Arrays.asList("create_time"), Arrays.asList("ASC")));
        _indicesMessages.add(new TableInfo.Index("local_id_is_local_msg_idx", false, Arrays.asList("local_id", "is_local_msg"), Arrays.asList("ASC", "ASC")));
        _indicesMessages.add(new TableInfo.Index("chat_id_create_time_idx", false, Arrays.asList("chat_id", "create_time"), Arrays.asList("ASC", "ASC")));
        _indicesMessages.add(new TableInfo.Index("is_local_msg_idx", false, Arrays.asList("is_local_msg"), Arrays.asList("ASC")));
        _indicesMessages.add(new TableInfo.Index("chat_id_sender_id_local_id_idx", true, Arrays.asList("chat_id", "sender_id", "local_id"), Arrays.asList("ASC", "ASC", "ASC")));
        _indicesMessages.add(new TableInfo.Index("m_chat_id_pos_idx", false, Arrays.asList("chat_id", "pos"), Arrays.asList("ASC", "ASC")));
        _indicesMessages.add(new TableInfo.Index("m_me_read_idx", false, Arrays.asList("me_read"), Arrays.asList("ASC")));
        final TableInfo _infoMessages = new TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
        final TableInfo _existingMessages = TableInfo.read(db, "messages");
        if (!_infoMessages.equals(_existingMessages)) {
          // On a mismatch the result names the table and its entity class and shows the expected
          // and found layouts; the open then fails with this text instead of running on a schema
          // that does not match.
          return new RoomOpenHelper.ValidationResult(false, "messages(com.velberia.kim.core.db.entity.MsgEntity).\n"
                  + " Expected:\n" + _infoMessages + "\n"
                  + " Found:\n" + _existingMessages);
        }
        // msg_status: six columns and four indices.
        final HashMap<String, TableInfo.Column> _columnsMsgStatus = new HashMap<String, TableInfo.Column>(6);
        _columnsMsgStatus.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgStatus.put("chat_id", new TableInfo.Column("chat_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgStatus.put("message_status", new TableInfo.Column("message_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgStatus.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgStatus.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is given as SQL text, quotes included, because it is compared with the
        // DEFAULT clause stored in the file.
        _columnsMsgStatus.put("assumer_id", new TableInfo.Column("assumer_id", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMsgStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMsgStatus = new HashSet<TableInfo.Index>(4);
        _indicesMsgStatus.add(new TableInfo.Index("ms_chat_id_idx", false, Arrays.asList("chat_id"), Arrays.asList("ASC")));
        _indicesMsgStatus.add(new TableInfo.Index("ms_assumer_id_idx", false, Arrays.asList("assumer_id"), Arrays.asList("ASC")));
        _indicesMsgStatus.add(new TableInfo.Index("ms_message_status_idx", false, Arrays.asList("message_status"), Arrays.asList("ASC")));
        _indicesMsgStatus.add(new TableInfo.Index("ms_chat_id_message_status_idx", false, Arrays.asList("chat_id", "message_status"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoMsgStatus = new TableInfo("msg_status", _columnsMsgStatus, _foreignKeysMsgStatus, _indicesMsgStatus);
        final TableInfo _existingMsgStatus = TableInfo.read(db, "msg_status");
        if (!_infoMsgStatus.equals(_existingMsgStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "msg_status(com.velberia.kim.core.db.entity.MsgStatusEntity).\n"
                  + " Expected:\n" + _infoMsgStatus + "\n"
                  + " Found:\n" + _existingMsgStatus);
        }
        // chats: 25 columns and the nine indices created above.
        final HashMap<String, TableInfo.Column> _columnsChats = new HashMap<String, TableInfo.Column>(25);
        _columnsChats.put("chat_id", new TableInfo.Column("chat_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChats.put("chat_name", new TableInfo.Column("chat_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChats.put("chat_type", new TableInfo.Column("chat_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChats.put("unread_count", new TableInfo.Column("unread_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChats.put("latest_read_seq", new TableInfo.Column("latest_read_seq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChats.put("latest_seq", new TableInfo.Column("latest_seq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChats.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChats.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChats.put("latest_msg_id", new TableInfo.Column("latest_msg_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChats.put("role", new TableInfo.Column("role", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChats.put("target_uid", new TableInfo.Column("target_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChats.put("is_dismissed", new TableInfo.Column("is_dismissed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChats.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChats.put("is_stickied", new TableInfo.Column("is_stickied", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChats.put("is_no_disturb", new TableInfo.Column("is_no_disturb", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChats.put("is_at_all_no_disturb", new TableInfo.Column("is_at_all_no_disturb", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChats.put("read_state", new TableInfo.Column("read_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChats.put("raw", new TableInfo.Column("raw", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChats.put("ext1", new TableInfo.Column("ext1", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChats.put("ext2", new TableInfo.Column("ext2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChats.put("box_type", new TableInfo.Column("box_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // These two are nullable but have a default, so the expected default must match the
        // DEFAULT in createAllTables as well as the type.
        _columnsChats.put("chat_custom_data", new TableInfo.Column("chat_custom_data", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsChats.put("chat_biz_data", new TableInfo.Column("chat_biz_data", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        // id is the primary key at position 1 and also has DEFAULT 0; the comparison covers both.
        _columnsChats.put("id", new TableInfo.Column("id", "INTEGER", true, 1, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsChats.put("assumer_id", new TableInfo.Column("assumer_id", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChats = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChats = new HashSet<TableInfo.Index>(9);
        // The one unique index of chats; removing it here or in createAllTables alone breaks the
        // check.
        _indicesChats.add(new TableInfo.Index("chat_id_assumer_id_idx", true, Arrays.asList("chat_id", "assumer_id"), Arrays.asList("ASC", "ASC")));
        _indicesChats.add(new TableInfo.Index("assumer_id_idx", false, Arrays.asList("assumer_id"), Arrays.asList("ASC")));
        _indicesChats.add(new TableInfo.Index("box_type_idx", false, Arrays.asList("box_type"), Arrays.asList("ASC")));
        _indicesChats.add(new TableInfo.Index("is_dismissed_is_deleted_is_no_disturb_chat_type_idx", false, Arrays.asList("is_dismissed", "is_deleted", "is_no_disturb", "chat_type"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
        _indicesChats.add(new TableInfo.Index("box_type_assumer_id_chat_type_idx", false, Arrays.asList("box_type", "assumer_id", "chat_type"), Arrays.asList("ASC", "ASC", "ASC")));
        _indicesChats.add(new TableInfo.Index("is_dismissed_is_deleted_chat_type_idx", false, Arrays.asList("is_dismissed", "is_deleted", "chat_type"), Arrays.asList("ASC", "ASC", "ASC")));
        _indicesChats.add(new TableInfo.Index("assumer_id_is_stickied_update_time_idx", false, Arrays.asList("assumer_id", "is_stickied", "update_time"), Arrays.asList("ASC", "ASC", "ASC")));
        _indicesChats.add(new TableInfo.Index("assumer_id_is_stickied_latest_seq_idx", false, Arrays.asList("assumer_id", "is_stickied", "latest_seq"), Arrays.asList("ASC", "ASC", "ASC")));
        _indicesChats.add(new TableInfo.Index("box_type_is_stickied_last_seq_idx", false, Arrays.asList("box_type", "is_stickied", "latest_seq"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoChats = new TableInfo("chats", _columnsChats, _foreignKeysChats, _indicesChats);
        final TableInfo _existingChats = TableInfo.read(db, "chats");
        if (!_infoChats.equals(_existingChats)) {
          return new RoomOpenHelper.ValidationResult(false, "chats(com.velberia.kim.core.db.entity.ChatEntity).\n"
                  + " Expected:\n" + _infoChats + "\n"
                  + " Found:\n" + _existingChats);
        }
        // chat_member: custom_data is the only column with a default here.
        final HashMap<String, TableInfo.Column> _columnsChatMember = new HashMap<String, TableInfo.Column>(8);
        _columnsChatMember.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMember.put("chat_id", new TableInfo.Column("chat_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMember.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMember.put("role", new TableInfo.Column("role", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMember.put("ctime", new TableInfo.Column("ctime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMember.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMember.put("custom_data", new TableInfo.Column("custom_data", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMember.put("attrs", new TableInfo.Column("attrs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatMember = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatMember = new HashSet<TableInfo.Index>(4);
        // The unique (chat_id, user_id) index is checked along with the three plain ones.
        _indicesChatMember.add(new TableInfo.Index("cm_chat_id_user_id_idx", true, Arrays.asList("chat_id", "user_id"), Arrays.asList("ASC", "ASC")));
        _indicesChatMember.add(new TableInfo.Index("cm_role_idx", false, Arrays.asList("role"), Arrays.asList("ASC")));
        _indicesChatMember.add(new TableInfo.Index("cm_chat_id_idx", false, Arrays.asList("chat_id"), Arrays.asList("ASC")));
        _indicesChatMember.add(new TableInfo.Index("cm_chat_id_role_idx", false, Arrays.asList("chat_id", "role"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoChatMember = new TableInfo("chat_member", _columnsChatMember, _foreignKeysChatMember, _indicesChatMember);
        final TableInfo _existingChatMember = TableInfo.read(db, "chat_member");
        if (!_infoChatMember.equals(_existingChatMember)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_member(com.velberia.kim.core.db.entity.ChatMemberEntity).\n"
                  + " Expected:\n" + _infoChatMember + "\n"
                  + " Found:\n" + _existingChatMember);
        }
        // upload_status: keyed by request_id, with one plain index on msg_id.
        final HashMap<String, TableInfo.Column> _columnsUploadStatus = new HashMap<String, TableInfo.Column>(5);
        _columnsUploadStatus.put("msg_id", new TableInfo.Column("msg_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadStatus.put("request_id", new TableInfo.Column("request_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadStatus.put("local_path", new TableInfo.Column("local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadStatus.put("total_size", new TableInfo.Column("total_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadStatus.put("uploaded_size", new TableInfo.Column("uploaded_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUploadStatus = new HashSet<TableInfo.Index>(1);
        _indicesUploadStatus.add(new TableInfo.Index("us_msg_id_idx", false, Arrays.asList("msg_id"), Arrays.asList("ASC")));
        final TableInfo _infoUploadStatus = new TableInfo("upload_status", _columnsUploadStatus, _foreignKeysUploadStatus, _indicesUploadStatus);
        final TableInfo _existingUploadStatus = TableInfo.read(db, "upload_status");
        if (!_infoUploadStatus.equals(_existingUploadStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "upload_status(com.velberia.kim.core.db.entity.UploadStatusEntity).\n"
                  + " Expected:\n" + _infoUploadStatus + "\n"
                  + " Found:\n" + _existingUploadStatus);
        }
        // media_upload_url has no index besides its key, so an empty index set is expected.
        final HashMap<String, TableInfo.Column> _columnsMediaUploadUrl = new HashMap<String, TableInfo.Column>(3);
        _columnsMediaUploadUrl.put("request_id", new TableInfo.Column("request_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaUploadUrl.put("msg_id", new TableInfo.Column("msg_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaUploadUrl.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaUploadUrl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaUploadUrl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaUploadUrl = new TableInfo("media_upload_url", _columnsMediaUploadUrl, _foreignKeysMediaUploadUrl, _indicesMediaUploadUrl);
        final TableInfo _existingMediaUploadUrl = TableInfo.read(db, "media_upload_url");
        if (!_infoMediaUploadUrl.equals(_existingMediaUploadUrl)) {
          return new RoomOpenHelper.ValidationResult(false, "media_upload_url(com.velberia.kim.core.db.entity.MediaUploadUrlEntity).\n"
                  + " Expected:\n" + _infoMediaUploadUrl + "\n"
                  + " Found:\n" + _existingMediaUploadUrl);
        }
        // msg_id is checked as INTEGER, matching this table's CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsUploadAttachment = new HashMap<String, TableInfo.Column>(5);
        _columnsUploadAttachment.put("msg_id", new TableInfo.Column("msg_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadAttachment.put("local_path", new TableInfo.Column("local_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadAttachment.put("thumbnail_path", new TableInfo.Column("thumbnail_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadAttachment.put("cover_path", new TableInfo.Column("cover_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadAttachment.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadAttachment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUploadAttachment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUploadAttachment = new TableInfo("upload_attachment", _columnsUploadAttachment, _foreignKeysUploadAttachment, _indicesUploadAttachment);
        final TableInfo _existingUploadAttachment = TableInfo.read(db, "upload_attachment");
        if (!_infoUploadAttachment.equals(_existingUploadAttachment)) {
          return new RoomOpenHelper.ValidationResult(false, "upload_attachment(com.velberia.kim.core.db.entity.UploadAttachment).\n"
                  + " Expected:\n" + _infoUploadAttachment + "\n"
                  + " Found:\n" + _existingUploadAttachment);
        }
        // task_job and send_queue are two-column tables keyed by their text column.
        final HashMap<String, TableInfo.Column> _columnsTaskJob = new HashMap<String, TableInfo.Column>(2);
        _columnsTaskJob.put("msg_id", new TableInfo.Column("msg_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskJob.put("job_ids", new TableInfo.Column("job_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTaskJob = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTaskJob = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTaskJob = new TableInfo("task_job", _columnsTaskJob, _foreignKeysTaskJob, _indicesTaskJob);
        final TableInfo _existingTaskJob = TableInfo.read(db, "task_job");
        if (!_infoTaskJob.equals(_existingTaskJob)) {
          return new RoomOpenHelper.ValidationResult(false, "task_job(com.velberia.kim.core.db.entity.TaskJobEntity).\n"
                  + " Expected:\n" + _infoTaskJob + "\n"
                  + " Found:\n" + _existingTaskJob);
        }
        final HashMap<String, TableInfo.Column> _columnsSendQueue = new HashMap<String, TableInfo.Column>(2);
        _columnsSendQueue.put("local_id", new TableInfo.Column("local_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSendQueue.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSendQueue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSendQueue = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSendQueue = new TableInfo("send_queue", _columnsSendQueue, _foreignKeysSendQueue, _indicesSendQueue);
        final TableInfo _existingSendQueue = TableInfo.read(db, "send_queue");
        if (!_infoSendQueue.equals(_existingSendQueue)) {
          return new RoomOpenHelper.ValidationResult(false, "send_queue(com.velberia.kim.core.db.entity.SendQueueEntity).\n"
                  + " Expected:\n" + _infoSendQueue + "\n"
                  + " Found:\n" + _existingSendQueue);
        }
        // job_spec: ten columns, with queue the only nullable one.
        final HashMap<String, TableInfo.Column> _columnsJobSpec = new HashMap<String, TableInfo.Column>(10);
        _columnsJobSpec.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobSpec.put("factory_key", new TableInfo.Column("factory_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobSpec.put("queue", new TableInfo.Column("queue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobSpec.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobSpec.put("run_attempt", new TableInfo.Column("run_attempt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobSpec.put("max_attempts", new TableInfo.Column("max_attempts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobSpec.put("lifespan", new TableInfo.Column("lifespan", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobSpec.put("constraint_keys", new TableInfo.Column("constraint_keys", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobSpec.put("depends_on", new TableInfo.Column("depends_on", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobSpec.put("serialized_data", new TableInfo.Column("serialized_data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJobSpec = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJobSpec = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJobSpec = new TableInfo("job_spec", _columnsJobSpec, _foreignKeysJobSpec, _indicesJobSpec);
        final TableInfo _existingJobSpec = TableInfo.read(db, "job_spec");
        if (!_infoJobSpec.equals(_existingJobSpec)) {
          return new RoomOpenHelper.ValidationResult(false, "job_spec(com.velberia.kim.core.db.entity.JobSpecEntity).\n"
                  + " Expected:\n" + _infoJobSpec + "\n"
                  + " Found:\n" + _existingJobSpec);
        }
        // Reached only when every table checked above matches the file.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e8147626481c7388db0ac3d3dd0593c5", "e2f9744a69af68b6708cf0b2633afb48");
    // The open helper gets the file name and this callback, and the configured factory builds the
    // SQLite helper. Creation, migration and validation all run through the callback when the
    // database is first opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views, so only the table names passed below are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only tables named here can be observed for changes. The list covers all seventeen tables, so
    // a write to any of them notifies observers of queries that read it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "messages","msg_status","chats","chat_member","upload_status","media_upload_url","upload_attachment","task_job","send_queue","job_spec","chat_meta","strong_hit","drafts","box_info","event_offset","upload_parts_info","upload_part_entity");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread; getInstance does not enable main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes run in one transaction: either every table is emptied or, if one delete
      // throws, the transaction is not marked successful and endTransaction rolls every delete
      // back.
      super.beginTransaction();
      // Only rows are removed and the tables stay. Unlike CoreDatabase.clear, the file and this
      // instance stay open and usable afterwards.
      _db.execSQL("DELETE FROM `messages`");
      _db.execSQL("DELETE FROM `msg_status`");
      _db.execSQL("DELETE FROM `chats`");
      _db.execSQL("DELETE FROM `chat_meta`");
      _db.execSQL("DELETE FROM `strong_hit`");
      _db.execSQL("DELETE FROM `drafts`");
      _db.execSQL("DELETE FROM `box_info`");
      _db.execSQL("DELETE FROM `event_offset`");
      _db.execSQL("DELETE FROM `chat_member`");
      _db.execSQL("DELETE FROM `upload_status`");
      _db.execSQL("DELETE FROM `media_upload_url`");
      _db.execSQL("DELETE FROM `upload_attachment`");
      _db.execSQL("DELETE FROM `task_job`");
      _db.execSQL("DELETE FROM `send_queue`");
      _db.execSQL("DELETE FROM `job_spec`");
      _db.execSQL("DELETE FROM `upload_parts_info`");
      _db.execSQL("DELETE FROM `upload_part_entity`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs even when a delete failed. It ends the transaction, then
      // checkpoints the write-ahead log into the main file.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // open on this connection. Otherwise it rebuilds the file to give back the space of the
      // deleted rows.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps a DAO interface to the converter classes its implementation needs, so that missing
    // converters are reported when the database is set up.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ChatMemberDao.class, ChatMemberDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MsgDao.class, MsgDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MsgStatusDao.class, MsgStatusDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UploadStatusDao.class, UploadStatusDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UploadAttachmentDao.class, UploadAttachmentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MediaUploadUrlDao.class, MediaUploadUrlDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TaskJobDao.class, TaskJobDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SendQueueDao.class, SendQueueDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RecentChatDao.class, RecentChatDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(JobSpecDao.class, JobSpecDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChatDao.class, ChatDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BoxDao.class, BoxDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EventOffsetDao.class, EventOffsetDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UploadPartsInfoDao.class, UploadPartsInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PartUploadDao.class, PartUploadDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // There are no auto-migration specs and, below, no auto-migrations. With the destructive
    // fallback in getInstance, a new version with no hand-written migration drops every table.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Lazy DAO with double-checked locking on this database. The unlocked read returns an existing
  // DAO at once; on first use the lock is taken, the field checked again and the DAO built once,
  // so two threads calling together share one object.
  @Override
  public ChatMemberDao chatMemberDao() {
    if (_chatMemberDao != null) {
      return _chatMemberDao;
    } else {
      synchronized(this) {
        if(_chatMemberDao == null) {
          _chatMemberDao = new ChatMemberDao_Impl(this);
        }
        return _chatMemberDao;
      }
    }
  }

  @Override
  public MsgDao msgDao() {
    if (_msgDao != null) {
      return _msgDao;
    } else {
      // The same pattern as above. Because the lock is this database object, anything else that
      // synchronizes on it waits while a DAO is being built.
      synchronized(this) {
        if(_msgDao == null) {
          _msgDao = new MsgDao_Impl(this);
        }
        return _msgDao;
      }
    }
  }

  @Override
  public MsgStatusDao msgStatusDao() {
    if (_msgStatusDao != null) {
      return _msgStatusDao;
    } else {
      synchronized(this) {
        if(_msgStatusDao == null) {
          _msgStatusDao = new MsgStatusDao_Impl(this);
        }
        return _msgStatusDao;
      }
    }
  }

  @Override
  public UploadStatusDao uploadStatusDao() {
    if (_uploadStatusDao != null) {
      return _uploadStatusDao;
    } else {
      synchronized(this) {
        if(_uploadStatusDao == null) {
          _uploadStatusDao = new UploadStatusDao_Impl(this);
        }
        return _uploadStatusDao;
      }
    }
  }

  @Override
  public UploadAttachmentDao uploadAttachmentDao() {
    if (_uploadAttachmentDao != null) {
      return _uploadAttachmentDao;
    } else {
      synchronized(this) {
        if(_uploadAttachmentDao == null) {
          _uploadAttachmentDao = new UploadAttachmentDao_Impl(this);
        }
        return _uploadAttachmentDao;
      }
    }
  }

  @Override
  public MediaUploadUrlDao mediaUploadUrlDao() {
    if (_mediaUploadUrlDao != null) {
      return _mediaUploadUrlDao;
    } else {
      synchronized(this) {
        if(_mediaUploadUrlDao == null) {
          _mediaUploadUrlDao = new MediaUploadUrlDao_Impl(this);
        }
        return _mediaUploadUrlDao;
      }
    }
  }

  @Override
  public TaskJobDao taskJobDao() {
    if (_taskJobDao != null) {
      return _taskJobDao;
    } else {
      synchronized(this) {
        if(_taskJobDao == null) {
          _taskJobDao = new TaskJobDao_Impl(this);
        }
        return _taskJobDao;
      }
    }
  }

  @Override
  public SendQueueDao sendQueueDao() {
    if (_sendQueueDao != null) {
      return _sendQueueDao;
    } else {
      synchronized(this) {
        if(_sendQueueDao == null) {
          _sendQueueDao = new SendQueueDao_Impl(this);
        }
        return _sendQueueDao;
      }
    }
  }

  // RecentChatDao gets its own cached object, as the other DAOs do.
  @Override
  public RecentChatDao recentChatDao() {
    if (_recentChatDao != null) {
      return _recentChatDao;
    } else {
      synchronized(this) {
        if(_recentChatDao == null) {
          _recentChatDao = new RecentChatDao_Impl(this);
        }
        return _recentChatDao;
      }
    }
  }

  @Override
  public JobSpecDao jobSpecDao() {
    if (_jobSpecDao != null) {
      return _jobSpecDao;
    } else {
      synchronized(this) {
        if(_jobSpecDao == null) {
          _jobSpecDao = new JobSpecDao_Impl(this);
        }
        return _jobSpecDao;
      }
    }
  }

  @Override
  public ChatDao chatDao() {
    if (_chatDao != null) {
      return _chatDao;
    } else {
      synchronized(this) {
        if(_chatDao == null) {
          _chatDao = new ChatDao_Impl(this);
        }
        return _chatDao;
      }
    }
  }

  // CoreDatabase declares boxDao as a property, so this class overrides it through its getter name
  // getBoxDao.
  @Override
  public BoxDao getBoxDao() {
    if (_boxDao != null) {
      return _boxDao;
    } else {
      synchronized(this) {
        if(_boxDao == null) {
          _boxDao = new BoxDao_Impl(this);
        }
        return _boxDao;
      }
    }
  }

  // DAOs are cached per database instance. After CoreDatabase.clear drops the instance, DAOs taken
  // from it stay tied to the closed database, and the next getInstance builds new ones.
  @Override
  public EventOffsetDao eventOffsetDao() {
    if (_eventOffsetDao != null) {
      return _eventOffsetDao;
    } else {
      synchronized(this) {
        if(_eventOffsetDao == null) {
          _eventOffsetDao = new EventOffsetDao_Impl(this);
        }
        return _eventOffsetDao;
      }
    }
  }

  @Override
  public DraftsDao draftsDao() {
    if (_draftsDao != null) {
      return _draftsDao;
    } else {
      synchronized(this) {
        if(_draftsDao == null) {
          _draftsDao = new DraftsDao_Impl(this);
        }
        return _draftsDao;
      }
    }
  }

  @Override
  public StrongHitDao strongHitDao() {
    if (_strongHitDao != null) {
      return _strongHitDao;
    } else {
      synchronized(this) {
        if(_strongHitDao == null) {
          _strongHitDao = new StrongHitDao_Impl(this);
        }
        return _strongHitDao;
      }
    }
  }
  // The block returns from inside the lock, so the DAO returned is the one found or built while
  // the lock is held.
  @Override
  public UploadPartsInfoDao uploadPartsDao() {
    if (_uploadPartsDao != null) {
      return _uploadPartsDao;
    } else {
      synchronized(this) {
        if(_uploadPartsDao == null) {
          _uploadPartsDao = new UploadPartsInfoDao_Impl(this);
        }
        return _uploadPartsDao;
      }
    }
  }

  @Override
  public PartUploadDao uploadPartEntityDao() {
    if (_uploadPartEntityDao != null) {
      return _uploadPartEntityDao;
    } else {
      synchronized(this) {
        if(_uploadPartEntityDao == null) {
          // The last of the lazily built DAOs. Like the others it is built with this database, so
          // its queries run on this instance's connection.
          _uploadPartEntityDao = new PartUploadDao_Impl(this);
        }
        return _uploadPartEntityDao;
      }
    }
  }
}
