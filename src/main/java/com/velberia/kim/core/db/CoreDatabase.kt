/*
 * Declares the Room database of the KIM core and hands out one shared instance of it. The
 * annotation lists the seventeen entity classes at schema version 1, and each abstract member
 * yields one data-access object. getInstance builds the database on first use under the
 * companion's lock and reuses it after that. clear takes the same lock, closes the instance and
 * drops the reference, and can also delete the file, so the next getInstance call starts again
 * from an empty state.
 */
package com.velberia.kim.core.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.velberia.kim.core.db.dao.BoxDao
import com.velberia.kim.core.db.dao.ChatDao
import com.velberia.kim.core.db.dao.ChatMemberDao
import com.velberia.kim.core.db.dao.DraftsDao
import com.velberia.kim.core.db.dao.StrongHitDao
import com.velberia.kim.core.db.dao.EventOffsetDao
import com.velberia.kim.core.db.dao.JobSpecDao
import com.velberia.kim.core.db.dao.MediaUploadUrlDao
import com.velberia.kim.core.db.dao.MsgDao
import com.velberia.kim.core.db.dao.MsgStatusDao
import com.velberia.kim.core.db.dao.RecentChatDao
import com.velberia.kim.core.db.dao.SendQueueDao
import com.velberia.kim.core.db.dao.TaskJobDao
import com.velberia.kim.core.db.dao.UploadAttachmentDao
import com.velberia.kim.core.db.dao.UploadStatusDao
import com.velberia.kim.core.db.dao.PartUploadDao
import com.velberia.kim.core.db.dao.UploadPartsInfoDao
import com.velberia.kim.core.db.entity.BoxEntity
import com.velberia.kim.core.db.entity.ChatEntity
import com.velberia.kim.core.db.entity.ChatMetaEntity
import com.velberia.kim.core.db.entity.DraftsEntity
import com.velberia.kim.core.db.entity.EventOffsetEntity
import com.velberia.kim.core.db.entity.StrongHitEntity
import com.velberia.kim.core.db.entity.ChatMemberEntity
import com.velberia.kim.core.db.entity.JobSpecEntity
import com.velberia.kim.core.db.entity.MediaUploadUrlEntity
import com.velberia.kim.core.db.entity.MsgEntity
import com.velberia.kim.core.db.entity.MsgStatusEntity
import com.velberia.kim.core.db.entity.SendQueueEntity
import com.velberia.kim.core.db.entity.TaskJobEntity
import com.velberia.kim.core.db.entity.UploadAttachment
import com.velberia.kim.core.db.entity.UploadStatusEntity
import com.velberia.kim.core.db.entity.UploadPartEntity
import com.velberia.kim.core.db.entity.UploadPartsInfo

/**
 * The KIM core database: messages and their send status, chats, members and the upload and send
 * bookkeeping, and the job manager's stored jobs. One instance per process; clear closes it (and deletes its file when asked), so the
 * next getInstance opens a fresh one for the next user.
 */
@Database(
    entities = [MsgEntity::class, MsgStatusEntity::class, ChatEntity::class, ChatMemberEntity::class,
        UploadStatusEntity::class, MediaUploadUrlEntity::class, UploadAttachment::class,
        TaskJobEntity::class, SendQueueEntity::class, JobSpecEntity::class, ChatMetaEntity::class,
        StrongHitEntity::class, DraftsEntity::class, BoxEntity::class, EventOffsetEntity::class,
        UploadPartsInfo::class, UploadPartEntity::class],
    version = 1,
    exportSchema = false
)
abstract class CoreDatabase : RoomDatabase() {
    abstract fun chatMemberDao(): ChatMemberDao
    abstract fun msgDao(): MsgDao
    abstract fun msgStatusDao(): MsgStatusDao
    abstract fun uploadStatusDao(): UploadStatusDao
    abstract fun uploadAttachmentDao(): UploadAttachmentDao
    abstract fun mediaUploadUrlDao(): MediaUploadUrlDao
    abstract fun taskJobDao(): TaskJobDao
    abstract fun sendQueueDao(): SendQueueDao
    abstract fun recentChatDao(): RecentChatDao
    abstract fun jobSpecDao(): JobSpecDao
    abstract fun chatDao(): ChatDao
    /**
     * This is a property, not a function like its neighbours, so Java code and the implementing
     * class reach it through the getter getBoxDao().
     */
    abstract val boxDao: BoxDao
    abstract fun eventOffsetDao(): EventOffsetDao
    abstract fun draftsDao(): DraftsDao
    abstract fun strongHitDao(): StrongHitDao
    abstract fun uploadPartsDao(): UploadPartsInfoDao
    abstract fun uploadPartEntityDao(): PartUploadDao

    companion object {
        /**
         * The builder and deleteDatabase both use this name, and the two must stay equal;
         * otherwise clear would delete a different file from the one that was opened.
         */
        private const val DB_NAME = "kim_core.db"

        @Volatile
        private var instance: CoreDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): CoreDatabase = instance ?: synchronized(this) {
            // The application context stops the shared instance from holding an activity. No
            // migration is added, so a file whose version differs from the declared one has all
            // its tables dropped and recreated, losing every stored row.
            instance ?: Room.databaseBuilder(context.applicationContext, CoreDatabase::class.java, DB_NAME)
                .fallbackToDestructiveMigration()
                .build().also { instance = it }
        }

        @JvmStatic
        fun clear(context: Context, deleteFile: Boolean) {
            // getInstance waits on this same lock, so it never hands out the instance while it is
            // being closed. The file is deleted only after the close, so no open connection still
            // uses it.
            synchronized(this) {
                instance?.close()
                instance = null
                if (deleteFile) {
                    context.applicationContext.deleteDatabase(DB_NAME)
                }
            }
        }
    }
}
