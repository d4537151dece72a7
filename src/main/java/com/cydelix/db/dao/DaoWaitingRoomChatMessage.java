/*
 * One lazily created instance opens the shared chat_message DAO on first use. It inserts rows that
 * are always flagged as waiting-room messages, and it reads, marks and deletes only rows carrying
 * that flag for one conference and, optionally, one session. Every failing database call is logged
 * and swallowed, so callers get an empty list or a count of 0 and never an exception.
 */
package com.cydelix.db.dao;

import com.sellelor.common.utils.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.cydelix.TangSdkApp;
import com.cydelix.db.DatabaseManager;
import com.cydelix.db.bean.BeanChatMessage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Waiting-room rows of chat_message (is_waiting_room_msg = 1), which DaoChatMessage leaves out.
 */
public class DaoWaitingRoomChatMessage {

    public static final String tag = "DaoWaitingRoomChatMessage";

    /**
     * Written by insert and matched by every query below.
     */
    private static final int WAITING_ROOM_MESSAGE = 1;

    private static DaoWaitingRoomChatMessage instance;

    private Dao<BeanChatMessage, Integer> mChatMessageDao = null;

    /**
     * Opening the DAO here is only an early attempt; if it fails the field stays null and dao()
     * tries again on the next call.
     */
    private DaoWaitingRoomChatMessage() {
        try {
            dao();
        } catch (SQLException e) {
            LogUtil.e(tag, e.getMessage());
        }
    }

    private Dao<BeanChatMessage, Integer> dao() throws SQLException {
        if (mChatMessageDao == null) {
            mChatMessageDao = new DatabaseManager(TangSdkApp.INSTANCE.getAppContext()).getChatMessageDao();
        }
        return mChatMessageDao;
    }

    public static DaoWaitingRoomChatMessage getInstance() {
        if (instance == null) {
            instance = new DaoWaitingRoomChatMessage();
        }
        return instance;
    }

    public void insert(BeanChatMessage param) {
        try {
            // The flag is set on the caller's object, so the bean passed in comes back marked as a
            // waiting-room message, with its new id filled in.
            param.setIsWaitingRoomMsg(WAITING_ROOM_MESSAGE);
            dao().create(param);
        } catch (SQLException e) {
            LogUtil.e(tag, e.getMessage());
        }
    }

    /** Every waiting-room message of the meeting, one page, oldest first. */
    public List<BeanChatMessage> select(String conferenceId, long offset, long limit) {
        return select(conferenceId, null, offset, limit);
    }

    /** Waiting-room messages of one session (null: all sessions), one page, oldest first. */
    public List<BeanChatMessage> select(String conferenceId, String sessionId, long offset, long limit) {
        List<BeanChatMessage> result = new ArrayList<>();
        try {
            QueryBuilder<BeanChatMessage, Integer> queryBuilder = dao().queryBuilder();
            Where<BeanChatMessage, Integer> where = queryBuilder.where();
            where.eq("conference_id", conferenceId).and().eq("is_waiting_room_msg", WAITING_ROOM_MESSAGE);
            if (sessionId != null) {
                where.and().eq("session_id", sessionId);
            }
            // Sorting newest first makes limit and offset count back from the latest message, and
            // the reverse below puts each page oldest first. With ids 1 to 10 and a limit of 3,
            // offset 0 gives 8, 9, 10 and offset 3 gives 5, 6, 7.
            queryBuilder.orderBy("id", false);
            // A limit of 0 or less means no limit, and a negative offset means none.
            if (limit > 0) {
                queryBuilder.limit(limit);
            }
            if (offset >= 0) {
                queryBuilder.offset(offset);
            }
            // If the query throws, the empty list made above is returned.
            result = queryBuilder.query();
            Collections.reverse(result);
        } catch (SQLException e) {
            LogUtil.e(tag, e.getMessage());
        }
        return result;
    }

    /** Marks the received messages of the session (null: all sessions) as read. */
    public void updateReadFlag(String conferenceId, String sessionId) {
        try {
            UpdateBuilder<BeanChatMessage, Integer> updateBuilder = dao().updateBuilder();
            // Status 1 means read; the conditions below restrict it to received rows (is_send_msg
            // 0).
            updateBuilder.updateColumnValue("status", 1);
            Where<BeanChatMessage, Integer> where = updateBuilder.where();
            where.eq("conference_id", conferenceId).and().eq("is_waiting_room_msg", WAITING_ROOM_MESSAGE)
                    .and().eq("is_send_msg", 0);
            if (sessionId != null) {
                where.and().eq("session_id", sessionId);
            }
            updateBuilder.update();
        } catch (SQLException e) {
            LogUtil.e(tag, e.getMessage());
        }
    }

    /** Deletes the waiting-room messages of the session (null: all sessions). */
    public int delete(String conferenceId, String sessionId) {
        int count = 0;
        try {
            DeleteBuilder<BeanChatMessage, Integer> deleteBuilder = dao().deleteBuilder();
            Where<BeanChatMessage, Integer> where = deleteBuilder.where();
            where.eq("conference_id", conferenceId).and().eq("is_waiting_room_msg", WAITING_ROOM_MESSAGE);
            if (sessionId != null) {
                where.and().eq("session_id", sessionId);
            }
            // The number of rows removed; it stays 0 if the delete fails.
            count = deleteBuilder.delete();
        } catch (SQLException e) {
            LogUtil.e(tag, e.getMessage());
        }
        return count;
    }
}
