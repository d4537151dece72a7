/*
 * Opens the app's SQLite database through ORMLite and creates the chat message and red packet
 * tables on first install. For older schemas it adds columns to bring them to version 20. Callers
 * get each table's DAO through a lazily filled field that close() clears, so a DAO requested after
 * close is fetched from the helper again. onUpgrade picks one branch by the exact old version and
 * runs ALTER statements, with every branch ending in addMessageId, then clears ORMLite's DAO
 * cache.
 */
package com.cydelix.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.cydelix.db.bean.BeanChatMessage;
import com.cydelix.db.bean.BeanRedPacketMessage;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseManager extends OrmLiteSqliteOpenHelper {

    private Dao<BeanChatMessage, Integer> mChatMessageDao = null;
    private Dao<BeanRedPacketMessage, Integer> mRedPacketDao = null;

    public DatabaseManager(Context context) {
        // Database file name and schema version 20; raising the version makes the platform call
        // onUpgrade with the stored old version.
        super(context, "TangClientPhone.db", null, 20);
    }

    @Override
    public void close() {
        // Nulling both fields after closing makes the next getter call fetch a fresh DAO instead
        // of one tied to the closed helper.
        super.close();
        mChatMessageDao = null;
        mRedPacketDao = null;
    }

    public Dao<BeanChatMessage, Integer> getChatMessageDao() throws SQLException {
        // Created on first request and cached; a SQLException from getDao passes straight to the
        // caller.
        if (mChatMessageDao == null) {
            mChatMessageDao = getDao(BeanChatMessage.class);
        }
        return mChatMessageDao;
    }


    public Dao<BeanRedPacketMessage, Integer> getRedPacketDao() throws SQLException {
        if (mRedPacketDao == null) {
            mRedPacketDao = getDao(BeanRedPacketMessage.class);
        }
        return mRedPacketDao;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // Both tables are built from their bean classes; a failure is rethrown unchecked so
            // creation does not quietly continue with a missing table.
            TableUtils.createTable(connectionSource, BeanChatMessage.class);
            TableUtils.createTable(connectionSource, BeanRedPacketMessage.class);
            onCreateData();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Empty hook run after the tables exist; it inserts nothing here.
     */
    public void onCreateData() {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Databases at version 13 or below fall outside every branch and are left unchanged.
        if (oldVersion > 13) {
            try {
                // Each branch needs newVersion to be exactly 20 and matches a distinct old
                // version, so at most one runs. For example, from 15 this creates red_packet from
                // its bean and adds four chat_message columns before the three that addMessageId
                // adds.
                if (oldVersion < 16 && newVersion == 20) {
                    TableUtils.createTable(connectionSource, BeanRedPacketMessage.class);
                    getDao(BeanChatMessage.class).executeRaw("ALTER TABLE `chat_message` ADD COLUMN is_red_packet bit DEFAULT 0");
                    getDao(BeanChatMessage.class).executeRaw("ALTER TABLE `chat_message` ADD COLUMN red_packet_order_no VARCHAR(100) DEFAULT NULL");
                    getDao(BeanChatMessage.class).executeRaw("ALTER TABLE `chat_message` ADD COLUMN role INTEGER DEFAULT 0");
                    getDao(BeanChatMessage.class).executeRaw("ALTER TABLE `chat_message` ADD COLUMN is_waiting_room_msg INTEGER DEFAULT 0");
                    addMessageId();
                }

                // At 16 red_packet already exists, so only its fail column is added, alongside
                // role and is_waiting_room_msg on chat_message.
                if (oldVersion == 16 && newVersion == 20) {
                    getDao(BeanChatMessage.class).executeRaw("ALTER TABLE `chat_message` ADD COLUMN role INTEGER DEFAULT 0");
                    getDao(BeanRedPacketMessage.class).executeRaw("ALTER TABLE `red_packet` ADD COLUMN fail bit DEFAULT 0");
                    getDao(BeanChatMessage.class).executeRaw("ALTER TABLE `chat_message` ADD COLUMN is_waiting_room_msg INTEGER DEFAULT 0");
                    addMessageId();
                }

                if (oldVersion == 17 && newVersion == 20) {
                    getDao(BeanChatMessage.class).executeRaw("ALTER TABLE `chat_message` ADD COLUMN role INTEGER DEFAULT 0");
                    getDao(BeanChatMessage.class).executeRaw("ALTER TABLE `chat_message` ADD COLUMN is_waiting_room_msg INTEGER DEFAULT 0");
                    addMessageId();
                }

                if (oldVersion == 18 && newVersion == 20) {
                    getDao(BeanChatMessage.class).executeRaw("ALTER TABLE `chat_message` ADD COLUMN is_waiting_room_msg INTEGER DEFAULT 0");
                    addMessageId();
                }

                // Version 19 lacks only the three columns that addMessageId adds.
                if (oldVersion == 19 && newVersion == 20) {
                    addMessageId();
                }
                // If any statement throws, this call is skipped along with the rest of the branch;
                // the exception is printed and not rethrown, so onUpgrade returns normally.
                DaoManager.clearCache();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared last step of every upgrade branch: adds message_id and the two upload columns to
     * chat_message.
     */
    private void addMessageId() throws SQLException {
        getDao(BeanChatMessage.class).executeRaw("ALTER TABLE `chat_message` ADD COLUMN message_id BIGINT DEFAULT 0");
        getDao(BeanChatMessage.class).executeRaw("ALTER TABLE `chat_message` ADD COLUMN message_file_upload_name VARCHAR(100) DEFAULT NULL");
        getDao(BeanChatMessage.class).executeRaw("ALTER TABLE `chat_message` ADD COLUMN message_file_upload_status INTEGER DEFAULT 0");
    }
}
