/*
 * Defines the app's Room database: the annotation lists the entity classes whose tables Room
 * manages at schema version 96, and a long run of static Migration constants rewrites an older
 * on-device SQLite file, one version range at a time, until it matches that schema. Each migration
 * issues raw SQL through SupportSQLiteDatabase.execSQL. Later steps assume the tables and columns
 * left by earlier ones, so the steps only make sense applied in ascending version order.
 * Primary-key changes use a create, copy, drop, rename sequence, because SQLite cannot alter a key
 * in place. Besides the schema, the class holds an observable Boolean and a volatile static
 * instance that releaseSelf clears.
 */
package com.norvavio.woa.sdk.db;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.norvavio.woa.lib.wlog.WLog;
import com.norvavio.woa.sdk.db.converter.DatabaseTypeConverters;
import com.norvavio.woa.sdk.db.entity.AppInfoEntity;
import com.norvavio.woa.sdk.db.entity.AttachmentEntity;
import com.norvavio.woa.sdk.db.entity.AudioTextEntity;
import com.norvavio.woa.sdk.db.entity.BlessEntity;
import com.norvavio.woa.sdk.db.entity.ChatBookMarkEntity;
import com.norvavio.woa.sdk.db.entity.ChatEntity2;
import com.norvavio.woa.sdk.db.entity.ChatGroupVoteEntity;
import com.norvavio.woa.sdk.db.entity.ChatMentionEntity;
import com.norvavio.woa.sdk.db.entity.ChatMentionMeEntity;
import com.norvavio.woa.sdk.db.entity.ChatMessageEntity;
import com.norvavio.woa.sdk.db.entity.ChatPosEntity2;
import com.norvavio.woa.sdk.db.entity.ChatSyncEntity;
import com.norvavio.woa.sdk.db.entity.ChatTagEntity;
import com.norvavio.woa.sdk.db.entity.ChatTagRelationEntity;
import com.norvavio.woa.sdk.db.entity.ChatUserSyncEntity;
import com.norvavio.woa.sdk.db.entity.CollectEntity;
import com.norvavio.woa.sdk.db.entity.ConnectionModelEntity;
import com.norvavio.woa.sdk.db.entity.ContactSummaryEntity;
import com.norvavio.woa.sdk.db.entity.DeviceInfoEntity;
import com.norvavio.woa.sdk.db.entity.DownloadTaskEntity;
import com.norvavio.woa.sdk.db.entity.DraftEntity;
import com.norvavio.woa.sdk.db.entity.FloatingEntity;
import com.norvavio.woa.sdk.db.entity.GroupRobotEntity;
import com.norvavio.woa.sdk.db.entity.ImageCacheEntity;
import com.norvavio.woa.sdk.db.entity.MediaMsgEntity;
import com.norvavio.woa.sdk.db.entity.MeetEntity;
import com.norvavio.woa.sdk.db.entity.MomentsEntity;
import com.norvavio.woa.sdk.db.entity.MsgStatusEntity2;
import com.norvavio.woa.sdk.db.entity.RecallMsgEntity;
import com.norvavio.woa.sdk.db.entity.RelationMsgIdEntity;
import com.norvavio.woa.sdk.db.entity.StickEntity;
import com.norvavio.woa.sdk.db.entity.StrongHitEntity2;
import com.norvavio.woa.sdk.db.entity.UploadInfoEntity;
import com.norvavio.woa.sdk.db.entity.UploadJobIdsEntity;
import com.norvavio.woa.sdk.db.entity.UploadStatusEntity2;
import com.norvavio.woa.sdk.db.entity.UserEntity;
import com.norvavio.woa.sdk.db.entity.UserMappingEntity;
import com.norvavio.woa.sdk.db.entity.UserSummaryEntity;
import com.norvavio.woa.sdk.db.entity.VoipEntity;
import com.norvavio.woa.sdk.db.entity.attachment.UploadAttachmentEntity;
import com.norvavio.woa.sdk.db.entity.event.EventOffsetEntity2;
import com.norvavio.woa.sdk.db.entity.event.UnsupportEventEntity;
import com.norvavio.woa.sdk.db.entity.job.JobDependencyEntity;
import com.norvavio.woa.sdk.db.entity.job.JobSpecEntity;
import com.norvavio.woa.sdk.db.entity.job.JobSpecFactoryEntity;
import com.norvavio.woa.sdk.db.entity.upload.BaseUploadInfoEntity;
import com.norvavio.woa.sdk.db.entity.upload.BaseUploadJobIdsEntity;
import com.norvavio.woa.sdk.db.entity.upload.UploadConnectionEntity;
import com.norvavio.woa.sdk.db.entity.upload.UploadMediaMsgEntity;
import com.norvavio.woa.sdk.db.migration.browser.BrowserMigrationHelper;

/**
 * Room generates the implementation of this abstract class from this annotation. After a migration
 * chain finishes, Room checks each listed entity's table against the schema it expects and throws
 * on a mismatch. So every column, key or index changed on an entity needs a matching SQL step
 * below, and raising version past 96 calls for a MIGRATION_96_97 carrying the same changes. With
 * exportSchema true, Room writes a JSON snapshot of each version's schema when a schema location
 * is configured for its annotation processor. The converters class applies to every entity and DAO
 * of this database.
 */
@Database(entities = {
        ChatEntity2.class, DraftEntity.class, MsgStatusEntity2.class, UserEntity.class, MediaMsgEntity.class,
        ChatGroupVoteEntity.class, RecallMsgEntity.class, ChatMentionMeEntity.class, ImageCacheEntity.class,
        DownloadTaskEntity.class, CollectEntity.class, ChatTagRelationEntity.class, ContactSummaryEntity.class,
        JobSpecEntity.class, JobSpecFactoryEntity.class, JobDependencyEntity.class, MeetEntity.class,
        ChatPosEntity2.class, AttachmentEntity.class, UserSummaryEntity.class, RelationMsgIdEntity.class,
        StrongHitEntity2.class, ChatBookMarkEntity.class, AudioTextEntity.class, BlessEntity.class, ChatMessageEntity.class, StickEntity.class,
        BaseUploadInfoEntity.class, BaseUploadJobIdsEntity.class, UploadConnectionEntity.class, UploadMediaMsgEntity.class, ChatTagEntity.class,
        ChatMentionEntity.class,
        UploadStatusEntity2.class, ChatSyncEntity.class, UploadAttachmentEntity.class,
        VoipEntity.class, GroupRobotEntity.class, UserMappingEntity.class,
        FloatingEntity.class,
        DeviceInfoEntity.class,
        UploadInfoEntity.class,
        ConnectionModelEntity.class,
        EventOffsetEntity2.class,
        UnsupportEventEntity.class,
        ChatUserSyncEntity.class,
        AppInfoEntity.class,
        MomentsEntity.class,
        UploadJobIdsEntity.class,
},exportSchema = true, version = 96)
@TypeConverters(value = {DatabaseTypeConverters.class})
public abstract class AppDatabase extends RoomDatabase {

    // Built with the no-argument constructor, so it holds no value and getValue returns null until
    // something sets or posts one. Being final, the same LiveData object lives as long as this
    // database object, so observers never need to re-attach to a replacement.
    final private MutableLiveData<Boolean> accountToggle = new MutableLiveData<>();

    // Static reference to a database object shared across the process. Because it is volatile, a
    // write from one thread, including the null stored by releaseSelf, is visible to every other
    // thread's next read without any locking.
    private static volatile AppDatabase instance;

    // @Keep stops code shrinking from removing or renaming this private method, so it stays
    // reachable by its exact name at runtime, for example through reflection.
    @Keep
    private void releaseSelf() {
        // AppDatabase is abstract, so getClass() always returns a concrete subclass, and the log
        // line names that runtime type rather than AppDatabase.
        WLog.log("db-AccountToggle", "call " + this.getClass().getSimpleName() + ".releaseSelf");
        // Only the static reference is cleared; the method does not call close() on this database,
        // and the accountToggle value is left as it was.
        instance = null;
    }

    // No-op step: the tables at version 4 equal those at version 3, but Room still needs a
    // Migration spanning 3 to 4, or it finds no upgrade path across that version.
    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // nothing to change
        }
    };

    // Adds two path columns to msg and creates msg_status keyed by the pair (id, m_id), so each id
    // has at most one status row within each m_id.
    static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Columns added without NOT NULL or a default read NULL on every existing msg row
            // until those rows are rewritten.
            database.execSQL("alter table msg add column localPath TEXT");
            database.execSQL("alter table msg add column remoteUrl TEXT");
            // Unlike the CREATE TABLE IF NOT EXISTS form used by later steps, a bare create table
            // throws if msg_status is already present, and that aborts the upgrade.
            database.execSQL("create table msg_status (id INTEGER not null default 0, m_id INTEGER not null default 0, message_status INTEGER not null default 0, progress INTEGER not null default 0, PRIMARY KEY(id, m_id))");
        }
    };


    // meet starts keyed on (id, m_id); MIGRATION_62_63 later rebuilds it with the wider key (id,
    // m_id, msg_type).
    static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("create table meet (id INTEGER not null default 0, m_id INTEGER not null default 0, meet_status INTEGER not null default 0, creator TEXT, count INTEGER not null default 0, meet_url TEXT, PRIMARY KEY(id, m_id))");
        }
    };

    // Runs the bodies of 4→5 and 5→6 back to back as a single step. When several migrations start
    // at the same version, Room picks the one that reaches the highest end version, so a version-4
    // file registered with both takes this jump and skips 4→5. The SQL here must therefore stay
    // identical to those two steps combined, or the resulting schema would depend on which path
    // was taken.
    static final Migration MIGRATION_4_6 = new Migration(4, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("alter table msg add column localPath TEXT");
            database.execSQL("alter table msg add column remoteUrl TEXT");
            database.execSQL("create table msg_status (id INTEGER not null default 0, m_id INTEGER not null default 0, message_status INTEGER not null default 0, progress INTEGER not null default 0, PRIMARY KEY(id, m_id))");
            database.execSQL("create table meet (id INTEGER not null default 0, m_id INTEGER not null default 0, meet_status INTEGER not null default 0, creator TEXT, count INTEGER not null default 0, meet_url TEXT, PRIMARY KEY(id, m_id))");
        }
    };


    // chat_mention gets a three-column key, so the same msg_id can be recorded once for each (id,
    // m_id) pair; the table is dropped again in MIGRATION_15_16.
    static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("create table chat_mention (id INTEGER not null default 0, m_id INTEGER not null default 0, msg_id INTEGER not null default 0, PRIMARY KEY(id, m_id, msg_id))");
        }
    };


    static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // From here on, many chat columns are added to both chat and ChatUpdateBase in
            // matching pairs. ChatUpdateBase is dropped in MIGRATION_76_77, and every later step
            // touches chat alone. SQLite only accepts ADD COLUMN with NOT NULL when a non-null
            // default is given, so every existing row starts at 0.
            database.execSQL("alter table chat add column stickied INTEGER not null default 0");
            database.execSQL("alter table ChatUpdateBase add column stickied INTEGER not null default 0");
            database.execSQL("alter table chat add column deleted INTEGER not null default 0");
            database.execSQL("alter table ChatUpdateBase add column deleted INTEGER not null default 0");
            database.execSQL("alter table chat_query_result add column has_stickied INTEGER not null default 0");
        }
    };


    static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Plain CREATE INDEX throws if an index named master_index already exists. With the
            // framework open helper, the whole upgrade runs inside one transaction, so such an
            // error rolls back every step applied during that open.
            database.execSQL("CREATE INDEX master_index ON  member(mid, chat_id, role)");
            // IF NOT EXISTS turns this create into a no-op when download_task is already present.
            // Its key (id, msg_id) is widened to include chat_id in MIGRATION_42_43.
            database.execSQL("CREATE TABLE IF NOT EXISTS `download_task`(`id` INTEGER not null default 0, `task_id` INTEGER not null default 0, `msg_id` INTEGER not null default 0, `url` TEXT, `dist` TEXT, " +
                    "`state` INTEGER not null default 0, `size` INTEGER not null default 0, `current` INTEGER not null default 0, `complete_time` INTEGER not null default 0, PRIMARY KEY(id, msg_id))");
        }
    };

    static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `draft`(`id` INTEGER not null default 0, `m_id` INTEGER not null default 0, `content` TEXT, `time` INTEGER not null default 0, PRIMARY KEY(id, m_id))");
            database.execSQL("alter table chat_mention add column ctime INTEGER not null default 0");
            database.execSQL("alter table msg_status add column ctime INTEGER not null default 0");
            // First layout of media_msg, keyed by (id, m_id). MIGRATION_32_33 drops and rebuilds
            // it with the key (m_id, chat_id, id), and MIGRATION_37_38 adds key to that primary
            // key.
            database.execSQL("CREATE TABLE IF NOT EXISTS `media_msg`(`id` INTEGER not null default 0, `m_id` INTEGER not null default 0,`is_local_msg` Integer not null default 0, `w` INTEGER not null default 0,`h` INTEGER not null default 0,`ctime` INTEGER not null default 0, `chat_id` INTEGER not null default 0, `key` TEXT, `localPath` TEXT,PRIMARY KEY(id, m_id))");
            // The name chat_id_index is created again in later rebuilds of media_msg. Those
            // rebuilds drop the old table first, which drops this index with it and frees the
            // name.
            database.execSQL("CREATE INDEX chat_id_index ON  media_msg(chat_id)");
            // time_index covers msg(ctime) alone; msg gets a wider four-column index in
            // MIGRATION_22_23.
            database.execSQL("CREATE INDEX time_index ON msg(ctime)");
        }
    };


    static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // image_cache is keyed by (mid, msg_id) and is dropped in MIGRATION_15_16.
            database.execSQL("CREATE TABLE IF NOT EXISTS `image_cache`(`mid` INTEGER not null default 0, `msg_id` INTEGER not null default 0, `image_key` TEXT, `url` TEXT, `ctime` INTEGER not null default 0, PRIMARY KEY(mid, msg_id))");
            // Drafts saved before this version read ref_msg_id 0 and a NULL ref_msg_content.
            database.execSQL("alter table draft add column ref_msg_id INTEGER not null default 0");
            database.execSQL("alter table draft add column ref_msg_content TEXT");
        }
    };


    static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // user_summary begins with a single-column id key; many profile fields are appended by
            // ALTER TABLE steps from MIGRATION_54_55 up to MIGRATION_95_96.
            database.execSQL("CREATE TABLE IF NOT EXISTS `user_summary`(`id` INTEGER not null default 0, `type` INTEGER not null default 0, `name` TEXT, `nick_name` TEXT, `avatar` TEXT, `email` TEXT, `company_id` INTEGER not null default 0 , `departments` TEXT, PRIMARY KEY(id))");
        }
    };

    static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("alter table media_msg add column name TEXT");
            database.execSQL("alter table media_msg add column contentType TEXT");
            database.execSQL("alter table media_msg add column size INTEGER not null default 0");
            // Table names come from the entity classes' TABLE_NAME constants, so the created name
            // follows whatever those constants hold. _id is AUTOINCREMENT, so SQLite never reuses
            // the id of a deleted row. job_spec_id is UNIQUE, so inserting a second row with the
            // same value fails unless the insert uses a conflict strategy.
            String JOB_SPEC_CREATE_TABLE = "CREATE TABLE " + JobSpecEntity.TABLE_NAME +
                    "(_id INTEGER PRIMARY KEY AUTOINCREMENT not null, job_spec_id TEXT UNIQUE, factory_key TEXT, queue_key TEXT, create_time INTEGER not null default 0, next_run_attempt_time INTEGER not null default 0, " +
                    "run_attempt INTEGER not null default 0, max_attempts INTEGER not null default 0, max_backoff INTEGER not null default 0, max_instances INTEGER not null default 0, " +
                    "lifespan INTEGER not null default 0, " +
                    "serialized_data TEXT, serialized_input_data TEXT DEFAULT null, " +
                    "is_running INTEGER not null default 0)";

            // The composite UNIQUE allows one row per (job_spec_id, factory_key) pair. SQLite
            // treats NULLs as distinct under UNIQUE, so a row with NULL in either column is never
            // rejected as a duplicate.
            String JOB_SPEC_FACTORY_CREATE_TABLE = "CREATE TABLE " + JobSpecFactoryEntity.TABLE_NAME +
                    "(_id INTEGER PRIMARY KEY AUTOINCREMENT not null, job_spec_id TEXT, factory_key TEXT, " +
                    "UNIQUE(job_spec_id, factory_key))";

            // Same pattern for dependency edges: one row per (job_spec_id, depends_on_job_spec_id)
            // pair, so recording the same dependency twice violates the constraint.
            String JOB_DEPENDENCY_CREATE_TABLE = "CREATE TABLE " + JobDependencyEntity.TABLE_NAME +
                    "(_id INTEGER PRIMARY KEY AUTOINCREMENT not null, job_spec_id TEXT, depends_on_job_spec_id TEXT, " +
                    "UNIQUE(job_spec_id, depends_on_job_spec_id))";
            // The three creates run after the media_msg columns above and carry no IF NOT EXISTS,
            // so each one throws if its table is already present.
            database.execSQL(JOB_SPEC_CREATE_TABLE);
            database.execSQL(JOB_SPEC_FACTORY_CREATE_TABLE);
            database.execSQL(JOB_DEPENDENCY_CREATE_TABLE);
        }
    };

    final static Migration MIGRATION_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // stick is keyed by id alone. NOT NULL without a default is allowed in CREATE TABLE,
            // because the new table has no rows; each insert must then supply every one of those
            // columns.
            database.execSQL("CREATE TABLE IF NOT EXISTS `stick` (`id` INTEGER NOT NULL, `chatid` INTEGER NOT NULL, `msgid` INTEGER NOT NULL, `operator` INTEGER NOT NULL, `ctime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        }
    };

    static final Migration MIGRATION_14_15 = new Migration(14, 15) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // latest_seq goes to both ChatUpdateBase and chat, while state goes only to chat.
            // strong_hit, created next, is keyed by (chat_id, msg_id), which allows one row per
            // message of a chat.
            database.execSQL("alter table ChatUpdateBase add column latest_seq INTEGER not null default 0");
            database.execSQL("alter table chat add column latest_seq INTEGER not null default 0");
            database.execSQL("alter table chat add column state INTEGER not null default 0");
            // add db table: strong_hit
            database.execSQL("CREATE TABLE IF NOT EXISTS `strong_hit` (`chat_id` INTEGER NOT NULL, `chat_type` INTEGER NOT NULL, `msg_id` INTEGER NOT NULL, `seq` INTEGER NOT NULL, `hit_type` TEXT, PRIMARY KEY(`chat_id`,`msg_id`))");
        }
    };

    static final Migration MIGRATION_15_16 = new Migration(15, 16) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Drops the tables created in MIGRATION_6_7 and MIGRATION_10_11 along with their rows;
            // IF EXISTS keeps the step from failing when either one is already gone.
            database.execSQL("drop table if exists chat_mention");
            database.execSQL("drop table if exists image_cache");
        }
    };

    // Empty body: the version number changes with no SQL, yet the object still gives Room a path
    // from 16 to 17.
    static final Migration MIGRATION_16_17 = new Migration(16, 17) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

        }
    };

    final static Migration MIGRATION_17_18 = new Migration(17, 18) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // settings starts at 0 for every existing chat in both tables.
            database.execSQL("alter table ChatUpdateBase add column settings INTEGER not null default 0");
            database.execSQL("alter table chat add column settings INTEGER not null default 0");
        }
    };

    final static Migration MIGRATION_18_19 = new Migration(18, 19) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // mention_id is nullable TEXT, so drafts saved earlier read NULL.
            database.execSQL("alter table draft add column mention_id TEXT");
        }
    };

    final static Migration MIGRATION_19_20 = new Migration(19, 20) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("alter table media_msg add column thumbnail_key TEXT");
        }
    };

    final static Migration MIGRATION_20_21 = new Migration(20, 21) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // is_todo reads 0 for drafts saved before this version.
            database.execSQL("alter table draft add column is_todo INTEGER not null default 0");
        }
    };

    final static Migration MIGRATION_21_22 = new Migration(21, 22) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing user rows read user_type 0.
            database.execSQL("alter table user add column user_type INTEGER not null default 0");
        }
    };

    final static Migration MIGRATION_22_23 = new Migration(22, 23) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Composite index on msg in the order (m_id, chat_id, seq, ctime). SQLite can use it
            // for lookups that constrain a leading prefix of these columns, for example m_id alone
            // or m_id with chat_id, but not for chat_id alone.
            database.execSQL("CREATE INDEX m_id_chat_id_seq_ctime ON  msg(m_id, chat_id, seq, ctime)");
        }
    };

    final static Migration MIGRATION_23_24 = new Migration(23, 24) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // joined_users is added to meet; MIGRATION_62_63 carries it over when it rebuilds
            // meet.
            database.execSQL("alter table meet add column joined_users TEXT");
        }
    };

    static final Migration MIGRATION_24_25 = new Migration(24, 25) {
        @Override
        public void migrate(@androidx.annotation.NonNull SupportSQLiteDatabase database) {
            // SQLite's ADD COLUMN takes one column per statement, so the six meet columns need six
            // statements; the three integer ones default to 0. MIGRATION_62_63 adds the same six
            // to meet_tmp in this order.
            database.execSQL("alter table meet add column title TEXT");
            database.execSQL("alter table meet add column src TEXT");
            database.execSQL("alter table meet add column members TEXT");
            database.execSQL("alter table meet add column creator_id INTEGER NOT NULL default 0");
            database.execSQL("alter table meet add column stime INTEGER NOT NULL default 0");
            database.execSQL("alter table meet add column etime INTEGER NOT NULL default 0");

        }
    };

    static final Migration MIGRATION_25_26 = new Migration(25, 26) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // recall_msg is keyed by (m_id, msg_id). Its NOT NULL integer columns have no default,
            // so each insert must supply ref_msg_id and is_todo along with the key.
            database.execSQL("CREATE TABLE IF NOT EXISTS `recall_msg` (`msg_id` INTEGER NOT NULL, `m_id` INTEGER NOT NULL, " +
                    "`ref_msg_id` INTEGER NOT NULL,  `is_todo` INTEGER NOT NULL, `content` TEXT, " +
                    "`ref_content` TEXT, `mention_ids` TEXT, PRIMARY KEY(`m_id`,`msg_id`))");
        }
    };

    static final Migration MIGRATION_26_27 = new Migration(26, 27) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // chat_read_state, default 0, is added to both chat tables.
            database.execSQL("alter table chat add column chat_read_state INTEGER not null default 0");
            database.execSQL("alter table ChatUpdateBase add column chat_read_state INTEGER not null default 0");
        }
    };

    static final Migration MIGRATION_27_28 = new Migration(27, 28) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // chat_more holds one entry_time per (chat_id, m_id) pair.
            database.execSQL("CREATE TABLE IF NOT EXISTS `chat_more` (`chat_id` INTEGER NOT NULL, `m_id` INTEGER NOT NULL, " +
                    "`entry_time` INTEGER NOT NULL, PRIMARY KEY(`chat_id`,`m_id`))");
        }
    };

    static final Migration MIGRATION_28_29 = new Migration(28, 29) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Each ALTER touches a single table, so applying the two flags to ChatUpdateBase
            // before chat carries no ordering dependency.
            database.execSQL("alter table ChatUpdateBase add column join_approve INTEGER not null default 0");
            database.execSQL("alter table ChatUpdateBase add column admin_add_only INTEGER not null default 0");

            database.execSQL("alter table chat add column join_approve INTEGER not null default 0");
            database.execSQL("alter table chat add column admin_add_only INTEGER not null default 0");
        }
    };


    static final Migration MIGRATION_29_30 = new Migration(29, 30) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Creates yun_pic with an autoincrement id, then the first attachment table.
            // attachment has its own AUTOINCREMENT id rather than a key on msg_id, so several rows
            // may share one msg_id. More attachment columns arrive in MIGRATION_35_36,
            // MIGRATION_38_39, MIGRATION_49_50 and MIGRATION_52_53.
            database.execSQL("CREATE TABLE IF NOT EXISTS `yun_pic` (`id` INTEGER PRIMARY KEY autoincrement NOT NULL , `doc_type` text , `icon_format` text , `version` text, `url` text)");
            database.execSQL("create table attachment (id  INTEGER PRIMARY KEY AUTOINCREMENT not null,msg_id INTEGER not null default 0, width INTEGER not null default 0, height INTEGER not null default 0, " +
                    "`contentType` TEXT,`localPath` TEXT,useOriginal INTEGER not null default 0,compression INTEGER not null default 0,upload INTEGER not null default 0," +
                    "`key` TEXT, `ak` TEXT, `sign` TEXT,`policy` TEXT,`domain` TEXT)");
        }
    };

    // Starts from version 31 and creates audio_text keyed by (m_id, chat_id, msg_id), which holds
    // one text per message.
    static final Migration MIGRATION_31_32 = new Migration(31, 32) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `audio_text` (m_id INTEGER not null default 0, chat_id INTEGER not null default 0, " +
                    "msg_id INTEGER not null default 0,`text` text,PRIMARY KEY(`m_id`,`chat_id`,`msg_id`))");
        }
    };

    static final Migration MIGRATION_32_33 = new Migration(32, 33) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Rebuilds media_msg with the key (m_id, chat_id, id) by dropping the old table
            // outright. No rows are copied, so media_msg is empty after this step. The drop also
            // removes chat_id_index, which is why a plain CREATE INDEX with the same name succeeds
            // right after.
            database.execSQL("drop table if exists media_msg");
            database.execSQL("CREATE TABLE IF NOT EXISTS `media_msg`(`id` INTEGER not null default 0, `m_id` INTEGER not null default 0," +
                    "`is_local_msg` Integer not null default 0, `w` INTEGER not null default 0,`h` INTEGER not null default 0," +
                    "`ctime` INTEGER not null default 0, `chat_id` INTEGER not null default 0, `key` TEXT, `localPath` TEXT,PRIMARY KEY(m_id,chat_id,id))");
            database.execSQL("CREATE INDEX chat_id_index ON  media_msg(chat_id)");
            // The four columns from MIGRATION_12_13 and MIGRATION_19_20 are restored by ALTER
            // rather than in the CREATE, which gives the same column set as before the drop.
            database.execSQL("alter table media_msg add column name TEXT");
            database.execSQL("alter table media_msg add column contentType TEXT");
            database.execSQL("alter table media_msg add column size INTEGER not null default 0");
            database.execSQL("alter table media_msg add column thumbnail_key TEXT");
        }
    };


    static final Migration MIGRATION_33_34 = new Migration(33, 34) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // local_id is nullable TEXT; the local_id_index created next lets lookups on msg by
            // local_id avoid a full table scan.
            database.execSQL("alter table msg add column local_id TEXT");
            database.execSQL("CREATE INDEX local_id_index ON msg(local_id)");
        }
    };


    static final Migration MIGRATION_34_35 = new Migration(34, 35) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // bless is keyed by (userid, my_id) and is dropped in MIGRATION_36_37.
            database.execSQL("CREATE TABLE IF NOT EXISTS  `bless`(`userid` INTEGER not null, `wish_id` INTEGER" +
                    " not null default 0, `bless_msg` TEXT , `bless_like_cout` Integer not null default 0, `bless_by_me` Integer not null default 0,`my_id` Integer not null default 0,PRIMARY KEY(userid, my_id))");
        }
    };

    static final Migration MIGRATION_35_36 = new Migration(35, 36) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // app_info uses the TEXT column app_id as its NOT NULL primary key, and its three
            // integer flags default to 0. The same step also extends media_msg and attachment.
            // app_info is dropped in MIGRATION_90_91.
            database.execSQL("CREATE TABLE IF NOT EXISTS  `app_info`(`app_id` TEXT PRIMARY KEY not null default 0, `avatar` TEXT" +
                    " , `name` TEXT , `desc` TEXT , `home_page_object` TEXT , `chat` TEXT , `members` TEXT , " +
                    "`developer_name` TEXT , `type` INTEGER not null default 0, `status` INTEGER not null default 0, `favorite_status` INTEGER not null default 0)");
            database.execSQL("alter table media_msg add column coverLocalPath TEXT");
            // The five attachment columns below are either nullable or default to 0, so attachment
            // rows written before this version still satisfy the schema.
            database.execSQL("alter table attachment add column cover_store_key TEXT");
            database.execSQL("alter table attachment add column size INTEGER not null default 0");
            database.execSQL("alter table attachment add column duration INTEGER not null default 0");
            database.execSQL("alter table attachment add column store TEXT");
            database.execSQL("alter table attachment add column coverLocalPath TEXT");
        }
    };


    static final Migration MIGRATION_36_37 = new Migration(36, 37) {
        @Override
        public void migrate(@androidx.annotation.NonNull SupportSQLiteDatabase database) {
            // Drops bless together with every row it held.
            database.execSQL("drop table if exists bless");
        }
    };


    static final Migration MIGRATION_37_38 = new Migration(37, 38) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite cannot change a primary key in place, so media_msg is rebuilt. The steps are:
            // create media_msg_tmp with the key (m_id, chat_id, id, key), copy the rows, drop the
            // old table, rename the copy and recreate the index. key becomes NOT NULL here, and
            // is_from_rich_text is new.
            database.execSQL("CREATE TABLE IF NOT EXISTS `media_msg_tmp`(`id` INTEGER not null default 0, `m_id` INTEGER not null default 0," +
                    "`is_local_msg` INTEGER not null default 0, `w` INTEGER not null default 0,`h` INTEGER not null default 0," +
                    "`ctime` INTEGER not null default 0, `chat_id` INTEGER not null default 0, `key` TEXT not null, " +
                    "`localPath` TEXT,`name` TEXT,`contentType` TEXT,`size` INTEGER not null default 0," +
                    "`thumbnail_key` TEXT,`is_from_rich_text` INTEGER not null default 0,`coverLocalPath` TEXT,PRIMARY KEY(`m_id`,`chat_id`,`id`,`key`))");
            // Columns are copied by name. is_from_rich_text is left out of the list, so every
            // copied row gets its default 0. The new key extends the old unique (m_id, chat_id,
            // id), so no two copied rows can collide on it.
            database.execSQL("INSERT INTO `media_msg_tmp` (`id`, `m_id`, `is_local_msg`, `w`,`h`,`ctime`,`chat_id`,`key`,`localPath`,`name`,`contentType`,`size`,`thumbnail_key`,`coverLocalPath`) " +
                    "SELECT `id`, `m_id`, `is_local_msg`,`w`,`h`,`ctime`,`chat_id`,`key`,`localPath`,`name`,`contentType`,`size`,`thumbnail_key`,`coverLocalPath` FROM `media_msg`");
            // Dropping the old table also drops its chat_id_index. Creating that index before this
            // drop would fail on the duplicate name.
            database.execSQL("drop table if exists media_msg");
            // The rename gives the rebuilt table the name media_msg, which every later step
            // targets.
            database.execSQL("alter table `media_msg_tmp` rename to `media_msg`");
            // Recreated on the renamed table; without this line, media_msg would have no chat_id
            // index after the rebuild.
            database.execSQL("CREATE INDEX chat_id_index ON media_msg(chat_id)");
        }
    };


    static final Migration MIGRATION_38_39 = new Migration(38, 39) {
        @Override
        public void migrate(@androidx.annotation.NonNull SupportSQLiteDatabase database) {
            // Five more attachment columns, each nullable or defaulting to 0.
            database.execSQL("alter table attachment add column etag TEXT");
            database.execSQL("alter table attachment add column fileid INTEGER not null default 0");
            database.execSQL("alter table attachment add column uploadFileCloud INTEGER not null default 0");
            database.execSQL("alter table attachment add column sha1 TEXT");
            database.execSQL("alter table attachment add column name TEXT");

        }
    };

    static final Migration MIGRATION_39_40 = new Migration(39, 40) {
        @Override
        public void migrate(@androidx.annotation.NonNull SupportSQLiteDatabase database) {
            // box_info uses its type column as an INTEGER AUTOINCREMENT key, so an insert without
            // a type gets the next number. ChatUpdateBase and chat then each get box_type, default
            // 0.
            database.execSQL("CREATE TABLE IF NOT EXISTS `box_info` ( `type` INTEGER PRIMARY KEY autoincrement NOT NULL, `avatar` text, `name` text, " +
                    "`unread_count` Integer NOT NULL DEFAULT 0, " +
                    "`biz_unread_count` Integer NOT NULL DEFAULT 0, " +
                    "`biz_last_seq` Integer NOT NULL DEFAULT 0, " +
                    "`last_seq` Integer NOT NULL DEFAULT 0, " +
                    "`link_url` text)");

            database.execSQL("alter table ChatUpdateBase add column box_type INTEGER not null default 0");
            database.execSQL("alter table chat add column box_type INTEGER not null default 0");

        }
    };


    static final Migration MIGRATION_40_41 = new Migration(40, 41) {
        @Override
        public void migrate(@androidx.annotation.NonNull SupportSQLiteDatabase database) {
            // connection_model is keyed by part_number alone, so each part number can appear only
            // once in the table across all msg_id values. upload_connection_model in
            // MIGRATION_46_47 starts with the same single-column key, and MIGRATION_81_82 widens
            // it.
            String CONNECTION_MODEL_CREATE_TABLE = "create table IF NOT EXISTS connection_model" +
                    " (msg_id INTEGER not null default 0, " +
                    "part_number INTEGER PRIMARY KEY not null default 0, " +
                    "startOffset INTEGER not null default 0, " +
                    "currentOffset INTEGER not null default 0, " +
                    "endOffset INTEGER not null default 0)";
            database.execSQL(CONNECTION_MODEL_CREATE_TABLE);

            // upload_info_model keeps one row per msg_id. soFar has no NOT NULL, so it can hold
            // NULL, while total and connectionCount default to 0. SQLite accepts the single-quoted
            // names as column identifiers in a column definition.
            String UPLOAD_INFO_MODEL_CREATE_TABLE = "create table IF NOT EXISTS upload_info_model" +
                    " (msg_id INTEGER PRIMARY KEY not null default 0," +
                    "soFar INTEGER ," +
                    "total INTEGER not null default 0, " +
                    "connectionCount INTEGER not null default 0 ," +
                    "'key' TEXT, " +
                    "'uploadId' TEXT," +
                    "'uploadParts' TEXT)";
            database.execSQL(UPLOAD_INFO_MODEL_CREATE_TABLE);

            // upload_job_ids keeps one row per msg_id, with the job id list stored as text and a
            // cancel flag that defaults to 0.
            String UPLOAD_JOB_IDS_MODEL_CREATE_TABLE = "create table IF NOT EXISTS upload_job_ids" +
                    " (msg_id INTEGER PRIMARY KEY not null default 0, " +
                    "'uploadJobIds' TEXT, " +
                    "cancel INTEGER not null default 0)";
            database.execSQL(UPLOAD_JOB_IDS_MODEL_CREATE_TABLE);
        }
    };


    static final Migration MIGRATION_41_42 = new Migration(41, 42) {
        @Override
        public void migrate(@androidx.annotation.NonNull SupportSQLiteDatabase database) {
            // Six box_info integer columns, each defaulting to 0 for boxes that already exist.
            database.execSQL("alter table box_info add column next_offset INTEGER not null default 0");
            database.execSQL("alter table box_info add column has_next INTEGER not null default 0");
            database.execSQL("alter table box_info add column last_read_seq INTEGER not null default 0");
            database.execSQL("alter table box_info add column deleted INTEGER not null default 0");
            database.execSQL("alter table box_info add column stickied INTEGER not null default 0");
            database.execSQL("alter table box_info add column inMsgAssistant INTEGER not null default 0");
        }
    };


    static final Migration MIGRATION_42_43 = new Migration(42, 43) {
        @Override
        public void migrate(@androidx.annotation.NonNull SupportSQLiteDatabase database) {
            // chat_id is first added to the existing download_task so the copy below can select it
            // by name; every old row gets chat_id 0.
            database.execSQL("alter table download_task add column chat_id INTEGER not null default 0");


            // The rebuilt table widens the key from (id, msg_id) to (id, msg_id, chat_id). The old
            // keys were unique, so the copied rows stay unique under the wider key.
            database.execSQL("CREATE TABLE IF NOT EXISTS `download_task_tmp`(`id` INTEGER not null default 0, `task_id` INTEGER not null default 0," +
                    "'chat_id' INTEGER not null default 0, `msg_id` INTEGER not null default 0, `url` TEXT, `dist` TEXT, " +
                    "`state` INTEGER not null default 0, `size` INTEGER not null default 0, `current` INTEGER not null default 0, `complete_time` INTEGER not null default 0, PRIMARY KEY(id, msg_id,chat_id))");
            database.execSQL("INSERT INTO `download_task_tmp` (`id`, `task_id`, `chat_id`, `msg_id`,`url`,`dist`,`state`,`size`,`current`,`complete_time`) " +
                    "SELECT `id`, `task_id`, `chat_id`, `msg_id`,`url`,`dist`,`state`,`size`,`current`,`complete_time` FROM `download_task`");
            // The old table is dropped only after its rows are in download_task_tmp, and the copy
            // then takes the download_task name.
            database.execSQL("drop table if exists download_task");
            database.execSQL("alter table `download_task_tmp` rename to `download_task`");
        }
    };

    static final Migration MIGRATION_43_44 = new Migration(43, 44) {
        @Override
        public void migrate(@androidx.annotation.NonNull SupportSQLiteDatabase database) {
            // Four integer columns, each defaulting to 0, so existing media_msg rows read 0 in all
            // of them.
            database.execSQL("alter table media_msg add column from_chatid INTEGER not null default 0");
            database.execSQL("alter table media_msg add column is_from_msg_collect INTEGER not null default 0");
            database.execSQL("alter table media_msg add column is_from_merge INTEGER not null default 0");
            database.execSQL("alter table media_msg add column merge_msg_id INTEGER not null default 0");

            // collect is keyed by (id, m_id), and collect_time_index covers ctime. Its NOT NULL
            // columns have no defaults, so each insert must supply them.
            database.execSQL("CREATE TABLE IF NOT EXISTS `collect` (`id` INTEGER NOT NULL, `m_id` INTEGER NOT NULL, `sender` INTEGER NOT NULL, `seq` INTEGER NOT NULL, `ctime` INTEGER NOT NULL, `chat_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `content` TEXT, `exts` TEXT, `localPath` TEXT, `remoteUrl` TEXT, `favorite` TEXT, PRIMARY KEY(`id`, `m_id`))");
            database.execSQL("CREATE INDEX `collect_time_index` ON `collect` (`ctime`)");

        }
    };


    static final Migration MIGRATION_44_45 = new Migration(44, 45) {
        @Override
        public void migrate(@androidx.annotation.NonNull SupportSQLiteDatabase database) {
            // floating uses a TEXT id as its only key column, and its key column is NOT NULL TEXT
            // with no default.
            database.execSQL("CREATE TABLE IF NOT EXISTS `floating` (`id` TEXT NOT NULL, `mid` INTEGER NOT NULL, `type` INTEGER NOT NULL, `key` TEXT NOT NULL, `title` TEXT, `icon` TEXT, `preview_img` TEXT, `ctime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        }
    };

    static final Migration MIGRATION_45_46 = new Migration(45, 46) {
        @Override
        public void migrate(@androidx.annotation.NonNull SupportSQLiteDatabase database) {
            // chat_group_vote_relation is keyed by (chat_id, msg_id, user_id), so each user has
            // one act row per message; vote_id is not part of that key.
            database.execSQL("CREATE TABLE IF NOT EXISTS `chat_group_vote_relation` ( `vote_id` INTEGER NOT NULL, `chat_id` INTEGER NOT NULL, " +
                    "`msg_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `act` TEXT, " +
                    "PRIMARY KEY(`chat_id`,`msg_id`, `user_id`))");
            // ref_type is added to recall_msg with the default 0.
            database.execSQL("alter table recall_msg add column ref_type INTEGER not null default 0");
        }
    };


    static final Migration MIGRATION_46_47 = new Migration(46, 47) {
        @Override
        public void migrate(@androidx.annotation.NonNull SupportSQLiteDatabase database) {
            // moments holds one result text per m_id. The tables that follow repeat the upload,
            // connection, media and attachment layouts, but keyed by a TEXT post_id where the
            // earlier ones use msg_id.
            database.execSQL("CREATE TABLE IF NOT EXISTS `moments` ( `m_id` INTEGER NOT NULL, `result` TEXT, PRIMARY KEY(`m_id`))");
            //普通上传文件的model
            String UPLOAD_INFO_MODEL_SQL = "CREATE TABLE IF NOT EXISTS `base_upload_info_model` (`post_id` TEXT PRIMARY KEY not null ," +
                    "`soFar` INTEGER ," +
                    "`total` INTEGER not null default 0, " +
                    "`connectionCount` INTEGER not null default 0 ," +
                    "`key` TEXT, " +
                    "`uploadId` TEXT," +
                    "`uploadParts` TEXT)";
            // base_upload_info_model has one row per post_id, with the same progress and upload-id
            // columns as upload_info_model.
            database.execSQL(UPLOAD_INFO_MODEL_SQL);

            String UPLOAD_JOB_IDS_MODEL_SQL = "CREATE TABLE IF NOT EXISTS `base_upload_job_ids` (" +
                    "`post_id` TEXT PRIMARY KEY not null , " +
                    "`uploadJobIds` TEXT, " +
                    "`cancel` INTEGER not null default 0)";
            database.execSQL(UPLOAD_JOB_IDS_MODEL_SQL);

            String UPLOAD_CONNECTION_ENTITY_SQL =
                    "CREATE TABLE IF NOT EXISTS `upload_connection_model`" +
                            " (`post_id` TEXT not null, " +
                            "`part_number` INTEGER PRIMARY KEY not null default 0, " +
                            "`startOffset` INTEGER not null default 0, " +
                            "`currentOffset` INTEGER not null default 0, " +
                            "`endOffset` INTEGER not null default 0)";
            // Here upload_connection_model is keyed by part_number alone; MIGRATION_81_82 rebuilds
            // it with the key (post_id, part_number).
            database.execSQL(UPLOAD_CONNECTION_ENTITY_SQL);

            String UPLOAD_MEDIA_MSG_ENTITY_SQL = "CREATE TABLE IF NOT EXISTS `upload_media_msg`" +
                    "(`post_id` TEXT not null, " +
                    "`m_id` INTEGER not null default 0," +
                    "`w` INTEGER not null default 0," +
                    "`h` INTEGER not null default 0," +
                    "`ctime` INTEGER not null default 0, " +
                    "`key` TEXT not null, " +
                    "`localPath` TEXT, " +
                    "`name` TEXT, " +
                    "`contentType` TEXT, " +
                    "`size` INTEGER not null default 0, " +
                    "`thumbnail_key` TEXT, " +
                    "`coverLocalPath` TEXT, " +
                    "PRIMARY KEY(`m_id`, `post_id`, `key`))";
            // upload_media_msg is keyed by (m_id, post_id, key) with key NOT NULL; it gets send_id
            // in MIGRATION_52_53.
            database.execSQL(UPLOAD_MEDIA_MSG_ENTITY_SQL);

            String UPLOAD_STATUS_ENTITY_SQL =
                    "CREATE TABLE IF NOT EXISTS `upload_status` (`post_id` TEXT not null , " +
                            "`m_id` INTEGER not null default 0, " +
                            "`status` INTEGER not null default 0, " +
                            "`progress` INTEGER not null default 0, " +
                            "`ctime` INTEGER not null default 0, PRIMARY KEY(`post_id`, `m_id`))";
            // upload_status holds one status and progress row per (post_id, m_id).
            database.execSQL(UPLOAD_STATUS_ENTITY_SQL);

            // upload_attachment is created in a single CREATE with the columns attachment had
            // built up through MIGRATION_38_39, except that post_id takes the place of msg_id, and
            // it adds originalLocalPath.
            String UPLOAD_ATTACHMENT_SQL = "CREATE TABLE IF NOT EXISTS `upload_attachment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT not null," +
                    "`post_id` TEXT not null, " +
                    "`width` INTEGER not null default 0, " +
                    "`height` INTEGER not null default 0, " +
                    "`contentType` TEXT," +
                    "`localPath` TEXT, " +
                    "`originalLocalPath` TEXT, " + // 原图地址
                    "`coverLocalPath` TEXT, " +
                    "`useOriginal` INTEGER not null default 0," +
                    "`compression` INTEGER not null default 0," +
                    "`upload` INTEGER not null default 0," +
                    "`key` TEXT," +
                    " `ak` TEXT, " +
                    "`sign` TEXT," +
                    "`policy` TEXT," +
                    "`domain` TEXT," +
                    "`cover_store_key` TEXT, " +
                    "`size` INTEGER not null default 0, " +
                    "`duration` INTEGER not null default 0," +
                    "`store` TEXT, " +
                    "`etag` TEXT," +
                    " `fileid` INTEGER not null default 0, " +
                    "`sha1` TEXT, " +
                    "`uploadFileCloud` INTEGER not null default 0," +
                    "`name` TEXT)";
            database.execSQL(UPLOAD_ATTACHMENT_SQL);
        }
    };


    /**
     * member表新增corpid
     */
    static final Migration MIGRATION_47_48 = new Migration(47, 48) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // corpid on member defaults to 0, and mention_data is nullable text on both recall_msg
            // and draft.
            database.execSQL("ALTER TABLE member ADD COLUMN corpid INTEGER not null default 0");
            database.execSQL("ALTER TABLE recall_msg ADD COLUMN mention_data TEXT ");
            database.execSQL("ALTER TABLE draft ADD COLUMN mention_data TEXT ");

        }
    };


    static final Migration MIGRATION_48_49 = new Migration(48, 49) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            // app_downloaded has an autoincrement id. file_size and downloaded_timestamp are NOT
            // NULL with no default, so inserts must supply them. MIGRATION_80_81 adds progress and
            // URL columns.
            database.execSQL("CREATE TABLE IF NOT EXISTS `app_downloaded` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app_id` TEXT, `file_name` TEXT, `file_path` TEXT, `file_size` INTEGER NOT NULL, `downloaded_timestamp` INTEGER NOT NULL)");
        }
    };

    static final Migration MIGRATION_49_50 = new Migration(49, 50) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Three attachment columns plus send_id on media_msg; the integer ones default to 0.
            database.execSQL("alter table attachment add column storage TEXT");
            database.execSQL("alter table attachment  add column bucket_id INTEGER not null default 0");
            database.execSQL("alter table attachment add column verify INTEGER not null default 0");
            database.execSQL("ALTER TABLE media_msg ADD COLUMN send_id INTEGER not null default 0");
        }
    };


    static final Migration MIGRATION_50_51 = new Migration(50, 51) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // buss_type reads 0 on every app_info row that existed before this version.
            database.execSQL("alter table app_info add column buss_type INTEGER not null default 0");
        }
    };


    static final Migration MIGRATION_51_52 = new Migration(51, 52) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            // admin_chat_name_add_only, default 0, is added to both chat tables, following the
            // pairing pattern of the earlier steps.
            database.execSQL("alter table ChatUpdateBase add column admin_chat_name_add_only INTEGER not null default 0");
            database.execSQL("alter table chat add column admin_chat_name_add_only INTEGER not null default 0");
        }
    };


    static final Migration MIGRATION_52_53 = new Migration(52, 53) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // attachment gains the nullable original_file_path and post_id, and upload_media_msg
            // gets the send_id that media_msg received in MIGRATION_49_50.
            database.execSQL("alter table attachment add column original_file_path TEXT");
            database.execSQL("alter table attachment add column post_id TEXT");
            database.execSQL("ALTER TABLE upload_media_msg ADD COLUMN send_id INTEGER not null default 0");
        }
    };


    static final Migration MIGRATION_53_54 = new Migration(53, 54) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // admin_at_all_only defaults to 0 in both chat tables.
            database.execSQL("alter table ChatUpdateBase add column admin_at_all_only INTEGER not null default 0");
            database.execSQL("alter table chat add column admin_at_all_only INTEGER not null default 0");
        }
    };

    static final Migration MIGRATION_54_55 = new Migration(54, 55) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // work_status is nullable text on both user and user_summary.
            database.execSQL("alter table user add column work_status TEXT");
            database.execSQL("alter table user_summary add column work_status TEXT");
        }
    };


    static final Migration MIGRATION_55_56 = new Migration(55, 56) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // This step touches five tables. Each ADD COLUMN is independent, so the order of these
            // statements carries no dependency; the integer columns default to 0.
            database.execSQL("alter table download_task add column is_attachment_download INTEGER not null default 0");
            database.execSQL("alter table ChatUpdateBase add column unprocessed_count INTEGER not null default 0");
            database.execSQL("alter table chat add column unprocessed_count INTEGER not null default 0");
            database.execSQL("alter table msg add column process_status TEXT");

            database.execSQL("alter table user add column u_time INTEGER not null default 0");
            database.execSQL("alter table user_summary add column u_time INTEGER not null default 0");
        }
    };

    static final Migration MIGRATION_56_57 = new Migration(56, 57) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // chat_id on app_info defaults to 0, and link is nullable text on both chat tables.
            database.execSQL("alter table app_info add column chat_id INTEGER not null default 0");
            database.execSQL("alter table ChatUpdateBase add column link TEXT");
            database.execSQL("alter table chat add column link TEXT");
        }
    };

    //'新增群成员状态state'

    static final Migration MIGRATION_57_58 = new Migration(57, 58) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // member rows that existed before this version read state 0.
            database.execSQL("alter table member add column state INTEGER not null default 0");
        }
    };

    static final Migration MIGRATION_58_59 = new Migration(58, 59) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // note has the same shape as moments: one result text per m_id.
            database.execSQL("CREATE TABLE IF NOT EXISTS `note` ( `m_id` INTEGER NOT NULL, `result` TEXT, PRIMARY KEY(`m_id`))");
        }
    };

    static final Migration MIGRATION_59_60 = new Migration(59, 60) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // chat_pos holds one pos per chat_id, and msg gets its own pos column defaulting to 0.
            database.execSQL("CREATE TABLE IF NOT EXISTS `chat_pos` (`chat_id` INTEGER PRIMARY KEY NOT NULL, `pos` INTEGER NOT NULL)");
            database.execSQL("alter table msg add column pos INTEGER not null default 0");
        }
    };

    static final Migration MIGRATION_60_61 = new Migration(60, 61) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // ink_info is keyed by app_id alone and is dropped in MIGRATION_90_91.
            database.execSQL("CREATE TABLE IF NOT EXISTS `ink_info` (`app_id` TEXT NOT NULL, `mid` INTEGER NOT NULL, `ctime` INTEGER NOT NULL, PRIMARY KEY(`app_id`))");
        }
    };

    static final Migration MIGRATION_61_62 = new Migration(61, 62) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            // phone_status reads 0 for existing user_summary rows.
            database.execSQL("alter table user_summary add column phone_status INTEGER not null default 0");
        }
    };

    static final Migration MIGRATION_62_63 = new Migration(62, 63) {
        // Rebuilds meet to widen its key to (id, m_id, msg_type), then makes unrelated column
        // additions to other tables.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            //改变原有的meet数据库主键
            database.execSQL("create table meet_tmp (id INTEGER not null default 0, m_id INTEGER not null default 0, meet_status INTEGER not null default 0, creator TEXT, count INTEGER not null default 0, meet_url TEXT, msg_type INTEGER not null default 0, PRIMARY KEY(id, m_id, msg_type))");
            // meet_tmp is first created with the original meet columns plus msg_type. The six
            // columns that meet gained in MIGRATION_23_24 and MIGRATION_24_25 are then added here
            // in the same way.
            database.execSQL("alter table meet_tmp add column joined_users TEXT");
            database.execSQL("alter table meet_tmp add column title TEXT");
            database.execSQL("alter table meet_tmp add column src TEXT");
            database.execSQL("alter table meet_tmp add column members TEXT");
            database.execSQL("alter table meet_tmp add column creator_id INTEGER NOT NULL default 0");
            database.execSQL("alter table meet_tmp add column stime INTEGER NOT NULL default 0");
            database.execSQL("alter table meet_tmp add column etime INTEGER NOT NULL default 0");
            // msg_type must exist on the old meet before the INSERT…SELECT can read it by name, so
            // every copied row carries msg_type 0.
            database.execSQL("alter table meet add column msg_type INTEGER not null default 0");
            // The old key (id, m_id) was unique, so adding msg_type to it cannot produce
            // duplicates during the copy.
            database.execSQL("INSERT INTO `meet_tmp` (`id`, `m_id`, `meet_status`, `creator`,`count`,`joined_users`,`meet_url`,`title`,`src`,`members`,`creator_id`,`stime`,`etime`,`msg_type`) " +
                    "SELECT `id`, `m_id`, `meet_status`, `creator`,`count`,`joined_users`,`meet_url`,`title`,`src`,`members`,`creator_id`,`stime`,`etime`,`msg_type` FROM `meet`");
            // The old meet is dropped only after the copy has run. No index was ever created on
            // meet, so nothing has to be recreated after the rename.
            database.execSQL("drop table if exists meet");
            database.execSQL("alter table `meet_tmp` rename to `meet`");

            // The statements from here to the end of the key change are independent additions to
            // download_task, user, user_summary, member, chat and ChatUpdateBase. Each column is
            // nullable text or an integer defaulting to 0.
            database.execSQL("alter table download_task add column file_display_name TEXT");//显示的名字
            database.execSQL("alter table user add column nick_name TEXT");
            database.execSQL("alter table user add column mark_name TEXT");
            database.execSQL("alter table user_summary add column mark_name TEXT");
            database.execSQL("alter table user_summary add column work_place TEXT");
            database.execSQL("alter table user_summary add column gender TEXT");
            database.execSQL("alter table member add column group_nick TEXT");
            database.execSQL("alter table member add column u_time INTEGER not null default 0");
            database.execSQL("alter table chat add column tar_uid INTEGER not null default 0");
            database.execSQL("alter table ChatUpdateBase add column tar_uid INTEGER not null default 0");
            database.execSQL("alter table ChatUpdateBase add column show_group_nick INTEGER not null default 0");
            database.execSQL("alter table chat add column show_group_nick INTEGER not null default 0");

            // event_offset stores one last_offset per (event_type, chat_id, mid).
            database.execSQL("CREATE TABLE IF NOT EXISTS `event_offset` (`event_type` INTEGER NOT NULL , `mid` INTEGER NOT NULL, " +
                    "`chat_id` INTEGER NOT NULL,`last_offset` INTEGER NOT NULL," +
                    "PRIMARY KEY(`event_type`, `chat_id`, `mid`))");

            // un_support_event uses the same three-column key, so a second row for the same triple
            // has to replace the first rather than be added beside it; data is NOT NULL.
            database.execSQL("CREATE TABLE IF NOT EXISTS `un_support_event` (`event_type` INTEGER NOT NULL, `mid` INTEGER NOT NULL, " +
                    "`chat_id` INTEGER NOT NULL,`app_version` INTEGER NOT NULL,`offset` INTEGER NOT NULL,`data` TEXT NOT NULL, " +
                    "PRIMARY KEY(`event_type`, `chat_id`,`mid`))");
        }
    };


    static final Migration MIGRATION_63_64 = new Migration(63, 64) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // msg_read_status is nullable text, so existing messages read NULL.
            database.execSQL("alter table msg add column `msg_read_status` TEXT");
        }
    };


    static final Migration MIGRATION_64_65 = new Migration(64, 65) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // app_id is nullable text on both chat tables.
            database.execSQL("alter table ChatUpdateBase add column app_id TEXT");
            database.execSQL("alter table chat add column app_id TEXT");
        }
    };

    static final Migration MIGRATION_65_66 = new Migration(65, 66) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // stick rows that existed before this version read fileid 0.
            database.execSQL("alter table stick add column fileid INTEGER not null default 0");
        }
    };

    static final Migration MIGRATION_66_67 = new Migration(66, 67) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // group_robot uses a surrogate autoincrement id, while the unique robot_index created
            // next allows only one row per (chat_id, robot_id). That index uses plain CREATE
            // UNIQUE INDEX, which throws if the name is already taken.
            database.execSQL("CREATE TABLE IF NOT EXISTS `group_robot` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `robot_id` INTEGER NOT NULL, `chat_id` INTEGER NOT NULL, `name` TEXT, `avatar` TEXT, `type` INTEGER NOT NULL, `desc` TEXT, `creator_id` INTEGER NOT NULL, `creator` TEXT, `enabled` INTEGER NOT NULL, `robot_status` INTEGER NOT NULL, `extra_info` TEXT, `privileged` INTEGER NOT NULL)");
            //robot_index唯一索引
            database.execSQL("CREATE UNIQUE INDEX robot_index ON group_robot (chat_id, robot_id)");

            // chat_sync keeps one max_seq and min_seq pair per user_id; min_has_stickied defaults
            // to 0.
            database.execSQL("CREATE TABLE IF NOT EXISTS `chat_sync` (`user_id` INTEGER NOT NULL, `max_seq` INTEGER NOT NULL, `min_seq` INTEGER NOT NULL,`min_has_stickied` INTEGER not null default 0,PRIMARY KEY(`user_id`))");
        }
    };


    static final Migration MIGRATION_67_68 = new Migration(67, 68) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE user_summary ADD COLUMN `corp_name` TEXT");
        }
    };


    static final Migration MIGRATION_68_69 = new Migration(68, 69) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // deleted on group_robot defaults to 0. relation_msg_id, created next, also pairs a
            // surrogate id with a unique index, here over (r_id, r_type, m_id, msg_id).
            database.execSQL("ALTER TABLE group_robot ADD COLUMN deleted INTEGER NOT NULL DEFAULT 0");

            database.execSQL("CREATE TABLE IF NOT EXISTS `relation_msg_id` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  `r_id` TEXT NOT NULL, `r_type` INTEGER NOT NULL, `m_id` INTEGER NOT NULL, `chat_id` INTEGER NOT NULL, `msg_id` INTEGER NOT NULL)");
            //relation_index唯一索引
            database.execSQL("CREATE UNIQUE INDEX relation_index ON relation_msg_id (r_id, r_type, m_id, msg_id)");

            // app_info gets version and corp_name, and user gets corp_name; all three are nullable
            // text.
            database.execSQL("ALTER TABLE app_info ADD COLUMN version TEXT");
            database.execSQL("ALTER TABLE app_info ADD COLUMN corp_name TEXT");

            database.execSQL("alter table user add column `corp_name` TEXT");

            //语音/视频通话
            database.execSQL("CREATE TABLE IF NOT EXISTS `voip` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chat_id` INTEGER NOT NULL, `m_id` INTEGER NOT NULL, `corp_id` INTEGER NOT NULL, `joined_users` TEXT, `creator_id` INTEGER NOT NULL, `channel` TEXT, `count` INTEGER NOT NULL, `state` INTEGER NOT NULL, `creator` TEXT)");
            // voip_index allows one voip row per (chat_id, m_id, corp_id); IF NOT EXISTS makes the
            // statement a no-op when the index already exists.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `voip_index` ON `voip` (`chat_id`, `m_id`, `corp_id`)");

            database.execSQL("CREATE TABLE IF NOT EXISTS `device_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userid` INTEGER NOT NULL, `company_id` INTEGER NOT NULL, `device_id` TEXT, `device_userid` INTEGER NOT NULL)");
            // user_device_index allows one device_info row per (userid, company_id).
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `user_device_index` ON `device_info` (`userid`, `company_id`)");
        }
    };


    static final Migration MIGRATION_69_70 = new Migration(69, 70) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // user_mapping has a separate unique index on each of its two uid columns, so a value
            // in either column maps to at most one row, and an insert that reuses either uid
            // fails.
            database.execSQL("CREATE TABLE IF NOT EXISTS `user_mapping` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "`woa_uid` INTEGER NOT NULL," +
                    "`wps_uid` INTEGER NOT NULL, `corp_id` INTEGER NOT NULL)");

            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `woauid_index` ON `user_mapping` (`woa_uid`)");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `wpsuid_index` ON `user_mapping` (`wps_uid`)");
        }
    };

    static final Migration MIGRATION_70_71 = new Migration(70, 71) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // storeKey is nullable text on download_task.
            database.execSQL("ALTER TABLE download_task ADD COLUMN `storeKey` TEXT");
        }
    };

    static final Migration MIGRATION_71_72 = new Migration(71, 72) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // push_app_msg defaults to 0 on both chat tables.
            database.execSQL("ALTER TABLE chat ADD COLUMN `push_app_msg` INTEGER not null default 0");
            database.execSQL("ALTER TABLE ChatUpdateBase ADD COLUMN `push_app_msg` INTEGER not null default 0");
        }
    };


    static final Migration MIGRATION_72_73 = new Migration(72, 73) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // chat_tags pairs an autoincrement id with a unique (mid, tag_id) index. is_show
            // defaults to 1, unlike the 0 defaults elsewhere in this step, so a row inserted
            // without it reads 1.
            database.execSQL("CREATE TABLE IF NOT EXISTS `chat_tags` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "`tag_id` INTEGER NOT NULL DEFAULT 0," +
                    "`mid` INTEGER NOT NULL DEFAULT 0," +
                    "`name` TEXT NOT NULL," +
                    "`pos` INTEGER NOT NULL DEFAULT 0," +
                    "`unread_count` INTEGER NOT NULL DEFAULT 0," +
                    "`chat_count` INTEGER NOT NULL DEFAULT 0," +
                    "`is_show` INTEGER NOT NULL DEFAULT 1)");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_chat_tags` ON `chat_tags`(`mid`, `tag_id`)");

            // chat_tag_relation allows one link per (mid, tag_id, chat_id), enforced by the index
            // created right after.
            database.execSQL("CREATE TABLE IF NOT EXISTS `chat_tag_relation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "`mid` INTEGER  NOT NULL DEFAULT 0," +
                    "`tag_id` INTEGER NOT NULL DEFAULT 0," +
                    "`chat_id` INTEGER NOT NULL DEFAULT 0)");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_chat_tag_relation` ON `chat_tag_relation`(`mid`, `tag_id`, `chat_id`)");
        }
    };

    static final Migration MIGRATION_73_74 = new Migration(73, 74) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // online_status defaults to -1 rather than 0 on all three tables, so rows that existed
            // before this version read -1.
            database.execSQL("ALTER TABLE user_summary ADD COLUMN `online_status` INTEGER not null default -1");
            database.execSQL("ALTER TABLE user ADD COLUMN `online_status` INTEGER not null default -1");
            database.execSQL("ALTER TABLE member ADD COLUMN `online_status` INTEGER not null default -1");
        }
    };

    static final Migration MIGRATION_74_75 = new Migration(74, 75) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // bitmap_url is added to ChatUpdateBase only, as nullable text.
            database.execSQL("ALTER TABLE ChatUpdateBase ADD COLUMN bitmap_url TEXT");
            // Composite index on chat(stickied, mtime); SQLite can use it to filter on stickied
            // and then order or range on mtime.
            database.execSQL("CREATE INDEX index_stickied_mtime ON chat(stickied, mtime)");
        }
    };


    static final Migration MIGRATION_75_76 = new Migration(75, 76) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `todo_msg_relative_draft` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "`create_time` INTEGER NOT NULL DEFAULT 0," +
                    "`mid` INTEGER NOT NULL DEFAULT 0," +
                    "`chat_id` INTEGER NOT NULL DEFAULT 0," +
                    "`msg_id` INTEGER NOT NULL DEFAULT 0," +
                    "`seq` INTEGER NOT NULL DEFAULT 0," +
                    "`chat_name` TEXT NOT NULL," +
                    "`content` TEXT NOT NULL," +
                    "`members` TEXT NOT NULL," +
                    "`end_time` INTEGER NOT NULL DEFAULT 0," +
                    "`day_item_type` INTEGER NOT NULL DEFAULT -1," +
                    "`has_end_time` INTEGER NOT NULL DEFAULT 0," +
                    "`has_notify_time` INTEGER NOT NULL DEFAULT 0," +
                    "`notification_days_offset` INTEGER NOT NULL DEFAULT 0," +
                    "`notification_hours_before` INTEGER NOT NULL DEFAULT 0," +
                    "`notification_minutes_before` INTEGER NOT NULL DEFAULT 0)");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_todo_msg_relative_draft` ON `todo_msg_relative_draft`(`chat_id`, `msg_id`, `mid`)");

            database.execSQL("CREATE TABLE IF NOT EXISTS `todo_chat_relative_draft` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "`create_time` INTEGER NOT NULL DEFAULT 0," +
                    "`mid` INTEGER NOT NULL DEFAULT 0," +
                    "`chat_id` INTEGER NOT NULL DEFAULT 0," +
                    "`chat_name` TEXT NOT NULL," +
                    "`content` TEXT NOT NULL," +
                    "`members` TEXT NOT NULL," +
                    "`end_time` INTEGER NOT NULL DEFAULT 0," +
                    "`day_item_type` INTEGER NOT NULL DEFAULT -1," +
                    "`has_end_time` INTEGER NOT NULL DEFAULT 0," +
                    "`has_notify_time` INTEGER NOT NULL DEFAULT 0," +
                    "`notification_days_offset` INTEGER NOT NULL DEFAULT 0," +
                    "`notification_hours_before` INTEGER NOT NULL DEFAULT 0," +
                    "`notification_minutes_before` INTEGER NOT NULL DEFAULT 0)");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_todo_chat_relative_draft` ON `todo_chat_relative_draft`(`chat_id`, `mid`)");

        }
    };


    static final Migration MIGRATION_76_77 = new Migration(76, 77) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Removes ChatUpdateBase and its rows; every later step adds chat columns to chat
            // alone.
            database.execSQL("drop table if exists ChatUpdateBase");
        }
    };

    static final Migration MIGRATION_77_78 = new Migration(77, 78) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // chat_mention_me_relative keeps one row per (chat_id, mid) through the unique index
            // created next; read_type defaults to 2, the other integers to 0.
            database.execSQL("CREATE TABLE IF NOT EXISTS `chat_mention_me_relative` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "`mid` INTEGER NOT NULL DEFAULT 0," +
                    "`chat_id` INTEGER NOT NULL DEFAULT 0," +
                    "`read_seq` INTEGER NOT NULL DEFAULT 0," +
                    "`mention` INTEGER NOT NULL DEFAULT 0," +
                    "`read_type` INTEGER NOT NULL DEFAULT 2)");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_chat_mention_me_relative` ON `chat_mention_me_relative`(`chat_id`, `mid`)");
        }
    };


    static final Migration MIGRATION_78_79 = new Migration(78, 79) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Twenty-one user_summary columns: seven nullable text columns followed by fourteen
            // integer flags, each defaulting to 0.
            database.execSQL("ALTER TABLE user_summary ADD COLUMN `alias` TEXT");
            database.execSQL("ALTER TABLE user_summary ADD COLUMN `leader` TEXT");
            database.execSQL("ALTER TABLE user_summary ADD COLUMN `job` TEXT");
            database.execSQL("ALTER TABLE user_summary ADD COLUMN `employee_no` TEXT");
            database.execSQL("ALTER TABLE user_summary ADD COLUMN `login_name` TEXT");
            database.execSQL("ALTER TABLE user_summary ADD COLUMN `relation` TEXT");
            database.execSQL("ALTER TABLE user_summary ADD COLUMN `custom_fields` TEXT");
            database.execSQL("ALTER TABLE user_summary ADD COLUMN `email_editable` INTEGER not null default 0");
            database.execSQL("ALTER TABLE user_summary ADD COLUMN `phone_editable` INTEGER not null default 0");
            database.execSQL("ALTER TABLE user_summary ADD COLUMN `alias_name_editable` INTEGER not null default 0");
            database.execSQL("ALTER TABLE user_summary ADD COLUMN `leader_editable` INTEGER not null default 0");
            database.execSQL("ALTER TABLE user_summary ADD COLUMN `title_editable` INTEGER not null default 0");
            database.execSQL("ALTER TABLE user_summary ADD COLUMN `gender_show` INTEGER not null default 0");
            database.execSQL("ALTER TABLE user_summary ADD COLUMN `email_show` INTEGER not null default 0");
            database.execSQL("ALTER TABLE user_summary ADD COLUMN `work_place_show` INTEGER not null default 0");
            database.execSQL("ALTER TABLE user_summary ADD COLUMN `title_show` INTEGER not null default 0");
            database.execSQL("ALTER TABLE user_summary ADD COLUMN `login_name_show` INTEGER not null default 0");
            database.execSQL("ALTER TABLE user_summary ADD COLUMN `employee_id_show` INTEGER not null default 0");
            database.execSQL("ALTER TABLE user_summary ADD COLUMN `leader_show` INTEGER not null default 0");
            database.execSQL("ALTER TABLE user_summary ADD COLUMN `alias_name_show` INTEGER not null default 0");
            database.execSQL("ALTER TABLE user_summary ADD COLUMN `calendar_show` INTEGER not null default 0");
        }
    };


    static final Migration MIGRATION_79_80 = new Migration(79, 80) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // contact_summary is keyed by userid, and its integer columns default to 0. That
            // includes online_status, which defaults to -1 on the user tables in MIGRATION_73_74.
            database.execSQL("CREATE TABLE IF NOT EXISTS `contact_summary`(`userid` INTEGER PRIMARY KEY NOT NULL," +
                    " `name` TEXT, `nick_name` TEXT, `corpid` INTEGER NOT NULL DEFAULT 0," +
                    " `corp_name` TEXT, `avatar` TEXT, `gender` TEXT, `email` TEXT," +
                    " `departments` TEXT, `work_status` TEXT, `mark` TEXT," +
                    " `work_place` TEXT, `phone_status` INTEGER NOT NULL DEFAULT 0," +
                    " `relation` TEXT, `apply_id` INTEGER NOT NULL DEFAULT 0," +
                    " `note` TEXT, `job` TEXT, `login_name` TEXT," +
                    " `employee_id` TEXT, `calendar_show` INTEGER NOT NULL DEFAULT 0," +
                    " `online_status` INTEGER NOT NULL DEFAULT 0," +
                    " `alias_name` TEXT, `leader` TEXT, `custom_fields` TEXT)");
        }
    };


    static final Migration MIGRATION_80_81 = new Migration(80, 81) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // app_download数据库升级
            database.execSQL("ALTER TABLE app_downloaded ADD COLUMN `task_id` INTEGER not null default 0");
            // app_downloaded rows that existed before this version read task_id and written_bytes
            // as 0.
            database.execSQL("ALTER TABLE app_downloaded ADD COLUMN `written_bytes` INTEGER not null default 0");
            // download_status has a text default, so rows already in the table read 'success', and
            // any later insert that omits the column gets it too.
            database.execSQL("ALTER TABLE app_downloaded ADD COLUMN `download_status` TEXT default 'success'");
            database.execSQL("ALTER TABLE app_downloaded ADD COLUMN `download_url` TEXT");
            database.execSQL("ALTER TABLE app_downloaded ADD COLUMN `download_head_json` TEXT");
            database.execSQL("ALTER TABLE app_downloaded ADD COLUMN `recommend_path` TEXT");

            // voip数据库升级
            database.execSQL("ALTER TABLE voip ADD COLUMN `invitees_id` TEXT");
            // Eight voip columns in total: five nullable text columns and three integers
            // defaulting to 0.
            database.execSQL("ALTER TABLE voip ADD COLUMN `joined_id` TEXT");
            database.execSQL("ALTER TABLE voip ADD COLUMN `connects_id` TEXT");
            database.execSQL("ALTER TABLE voip ADD COLUMN `user_state_info` TEXT");
            database.execSQL("ALTER TABLE voip ADD COLUMN `creator_user` TEXT");
            database.execSQL("ALTER TABLE voip ADD COLUMN `create_time` INTEGER not null default 0");
            database.execSQL("ALTER TABLE voip ADD COLUMN `end_time` INTEGER not null default 0");
            database.execSQL("ALTER TABLE voip ADD COLUMN `start_time` INTEGER not null default 0");
        }
    };


    static final Migration MIGRATION_81_82 = new Migration(81, 82) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 外部联系人字段新增

            database.execSQL("ALTER TABLE `contact_summary` ADD COLUMN `is_external` INTEGER NOT NULL DEFAULT 0");
            // is_external, default 0, is added to five tables, including chat only, since
            // ChatUpdateBase no longer exists.
            database.execSQL("ALTER TABLE `member` ADD COLUMN `is_external` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `user` ADD COLUMN `is_external` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `user_summary` ADD COLUMN `is_external` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `chat` ADD COLUMN `is_external` INTEGER NOT NULL DEFAULT 0");

            // 重建upload_connection_model，主键改为(post_id, part_number)
            String CREATE_UPLOAD_CONNECTION_MODEL_COPY_TABLE = "CREATE TABLE IF NOT EXISTS `upload_connection_model_copy` " +
                    "(`post_id` TEXT not null, " +
                    "`part_number` INTEGER not null default 0, " +
                    "`startOffset` INTEGER not null default 0, " +
                    "`currentOffset` INTEGER not null default 0, " +
                    "`endOffset` INTEGER not null default 0 ," +
                    "PRIMARY KEY(`post_id`,`part_number`))";
            // Rebuilds upload_connection_model with the key (post_id, part_number) instead of
            // part_number alone. The old part_number values were unique, so the copied rows stay
            // unique under the wider key.
            database.execSQL(CREATE_UPLOAD_CONNECTION_MODEL_COPY_TABLE);
            // Copies every column by name, so upload progress recorded before the upgrade survives
            // the rebuild.
            database.execSQL("INSERT INTO upload_connection_model_copy " +
                    "(`post_id`, `part_number`, `startOffset`,`currentOffset`,`endOffset`) " +
                    "SELECT `post_id`, `part_number`, `startOffset`,`currentOffset`,`endOffset` FROM upload_connection_model;");
            // DROP TABLE without IF EXISTS. It runs after the copy above has already read from
            // this table, so in this sequence the table is present.
            database.execSQL("DROP TABLE upload_connection_model");
            // The rename restores the original table name. The old table had no index, so none
            // needs recreating.
            database.execSQL("ALTER TABLE upload_connection_model_copy RENAME TO upload_connection_model;");
        }
    };

    static final Migration MIGRATION_82_83 = new Migration(82, 83) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // partner_app defaults to 0 on group_robot, app_info and chat.
            database.execSQL("ALTER TABLE group_robot ADD COLUMN partner_app INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE app_info ADD COLUMN partner_app INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE chat ADD COLUMN partner_app INTEGER NOT NULL DEFAULT 0");
        }
    };

    static final Migration MIGRATION_83_84 = new Migration(83, 84) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // chat_book_mark holds one result text per chat_id.
            database.execSQL("CREATE TABLE IF NOT EXISTS `chat_book_mark` ( `chat_id` INTEGER NOT NULL, `result` TEXT, PRIMARY KEY(`chat_id`))");
        }
    };

    static final Migration MIGRATION_84_85 = new Migration(84, 85) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The three floating columns default to -1, not 0, so floating rows that existed
            // before this version read -1 in each.
            database.execSQL("ALTER TABLE floating ADD COLUMN `float_type` INTEGER not null default -1");
            database.execSQL("ALTER TABLE floating ADD COLUMN `default_icon` INTEGER not null default -1");
            database.execSQL("ALTER TABLE floating ADD COLUMN `file_id` INTEGER not null default -1");
        }
    };

    static final Migration MIGRATION_85_86 = new Migration(85, 86) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            //发送视频消息新增 名称和时长
            database.execSQL("ALTER TABLE media_msg ADD COLUMN `video_name` TEXT");
            // video_name is nullable, and video_duration reads 0 for media rows that existed
            // before this version.
            database.execSQL("ALTER TABLE media_msg ADD COLUMN `video_duration` INTEGER not null default 0");
        }
    };

    static final Migration MIGRATION_86_87 = new Migration(86, 87) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            //用户状态
            database.execSQL("ALTER TABLE contact_summary ADD COLUMN `status` TEXT");
            // status is nullable text on contact_summary, member and user_summary.
            database.execSQL("ALTER TABLE member ADD COLUMN `status` TEXT");
            database.execSQL("ALTER TABLE user_summary ADD COLUMN `status` TEXT");
        }
    };

    static final Migration MIGRATION_87_88 = new Migration(87, 88) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // avatar_type is nullable text on chat.
            database.execSQL("ALTER TABLE chat ADD COLUMN `avatar_type` TEXT");
        }
    };

    static final Migration MIGRATION_88_89 = new Migration(88, 89) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // app_order on app_info and external_join_audit on chat both default to 0; app_info is
            // dropped in MIGRATION_90_91.
            database.execSQL("ALTER TABLE app_info ADD COLUMN app_order INTEGER not null default 0");
            database.execSQL("ALTER TABLE chat ADD COLUMN `external_join_audit` INTEGER not null default 0");
        }
    };

    static final Migration MIGRATION_89_90 = new Migration(89, 90) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            //群成员 最后一次同步时间表
            database.execSQL("CREATE TABLE IF NOT EXISTS chat_user_sync(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, chat_id INTEGER NOT NULL, mid INTEGER NOT NULL, last_sync_time INTEGER NOT NULL DEFAULT 0)");
            // Together with the create above, this unique index allows one last_sync_time row per
            // (chat_id, mid); last_sync_time defaults to 0.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_chat_user_sync ON chat_user_sync(chat_id, mid)");
        }
    };

    // Calls BrowserMigrationHelper.INSTANCE.migrate with the same database handle first, so its
    // changes run while app_info and ink_info still exist. Only then are those two tables dropped,
    // with IF EXISTS so a missing table does not fail the step.
    static final Migration MIGRATION_90_91 = new Migration(90, 91) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            //迁移 浏览器 相关数据库结构
            BrowserMigrationHelper.INSTANCE.migrate(database);

            //删除 app_info 和 ink_info 表
            database.execSQL("drop table if exists app_info");
            database.execSQL("drop table if exists ink_info");
        }
    };

    static final Migration MIGRATION_91_92 = new Migration(91, 92) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Adds two user_summary flags defaulting to 0 and a nullable telephone column to both
            // user_summary and contact_summary.
            database.execSQL("ALTER TABLE user_summary ADD COLUMN telephone_editable INTEGER not null default 0");
            database.execSQL("ALTER TABLE user_summary ADD COLUMN telephone_show INTEGER not null default 0");
            database.execSQL("ALTER TABLE user_summary ADD COLUMN telephone TEXT");
            database.execSQL("ALTER TABLE contact_summary ADD COLUMN telephone TEXT");
        }
    };

    static final Migration MIGRATION_92_93 = new Migration(92, 93) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // disable_update_bookmark reads 0 for every chat that existed before this version.
            database.execSQL("ALTER TABLE chat ADD COLUMN disable_update_bookmark INTEGER not null default 0");
        }
    };

    static final Migration MIGRATION_93_94 = new Migration(93, 94) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // departments is nullable text on user, and contact_summary's u_time defaults to 0.
            database.execSQL("ALTER TABLE user ADD COLUMN departments TEXT");
            database.execSQL("ALTER TABLE `contact_summary` ADD COLUMN `u_time` INTEGER NOT NULL DEFAULT 0");
        }
    };

    static final Migration MIGRATION_94_95 = new Migration(94, 95) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            //多部门新增字段
            database.execSQL("ALTER TABLE user_summary ADD COLUMN `is_multi_departments` INTEGER not null default 0");
            // department_relations and job_id are nullable text, while is_multi_departments
            // defaults to 0.
            database.execSQL("ALTER TABLE user_summary ADD COLUMN `department_relations` TEXT");
            database.execSQL("ALTER TABLE user_summary ADD COLUMN `job_id` TEXT");
        }
    };

    static final Migration MIGRATION_95_96 = new Migration(95, 96) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Last step of the chain: its end version, 96, equals the version in the @Database
            // annotation, so a file at version 95 finishes here.
            database.execSQL("ALTER TABLE user_summary ADD COLUMN `user_set_phone_status` INTEGER not null default 0");
            database.execSQL("ALTER TABLE contact_summary ADD COLUMN `user_set_phone_status` INTEGER not null default 0");
        }
    };
}
