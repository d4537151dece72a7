package com.cydelix.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;

import com.sellelor.common.utils.LogUtil;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.cydelix.TangSdkApp;
import com.cydelix.db.DatabaseManager;
import com.cydelix.db.bean.BeanChatMessage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Dao chat message
 */
public class DaoChatMessage {

    /**
     * Tag used for all log lines from this class.
     */
    public static final String tag = "DaoChatMessage";

    private static DaoChatMessage instance;


    private Dao<BeanChatMessage, Integer> mChatMessageDao = null;

    /**
     * Value stored in is_waiting_room_msg for waiting-room messages. Every query and update here
     * excludes rows with this value.
     */
    private final int WAITING_ROOM_MESSAGE = 1;

    /**
     * Opens its own DatabaseManager on the app context. If getting the DAO throws, the error is
     * only logged and the next call opens it again.
     */
    private DaoChatMessage() {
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

    /**
     * Created lazily on the first call. After that, the same instance is always returned.
     */
    public static synchronized DaoChatMessage getInstance() {
        if (instance == null) {
            instance = new DaoChatMessage();
        }

        return instance;
    }

    public void delete() {
        try {
            dao().executeRaw("delete from chat_message");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when the query throws, so a result of 0 does not prove there are no unread private
     * messages.
     */
    public long getTotalPrivateUnReadCount(String conferenceId) {
        long count = 0;
        try {
            QueryBuilder<BeanChatMessage, Integer> queryBuilder = dao().queryBuilder();
            Where<BeanChatMessage, Integer> where = queryBuilder.where();
            //会议ID匹配，接收的消息，未读，私聊（session_id 不为 0），不是候会室消息
            where.and(where.eq("conference_id", conferenceId),
                    where.eq("is_send_msg", 0),
                    where.eq("status", 0),
                    where.ne("session_id", "0"),
                    where.ne("is_waiting_room_msg",WAITING_ROOM_MESSAGE));
            count = queryBuilder.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Returns 0 on an SQL error.
     */
    public long getUnReadCount(String conferenceId, String sessionId) {
        long count = 0;
        try {
            QueryBuilder<BeanChatMessage, Integer> queryBuilder = dao().queryBuilder();
            Where<BeanChatMessage, Integer> where = queryBuilder.where();
            //会议ID匹配，接收的消息，未读，不是候会室消息
            where.and(where.eq("conference_id", conferenceId),
                    where.eq("is_send_msg", 0),
                    where.eq("status", 0),
                    where.ne("is_waiting_room_msg", WAITING_ROOM_MESSAGE));
            //未读计数，指定会话的未读计数，无会话标识的未读计数则返回全部
            if (sessionId != null) {
                where.and().eq("session_id", sessionId);
            }
            count = queryBuilder.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 往数据库chat_message表中插入一条消息
     */
    public void insert(BeanChatMessage param) {
        try {
            dao().create(param);
        } catch (SQLException e) {
            LogUtil.e(tag, e.getMessage());
        }
    }

    /**
     * 分页查询消息
     *
     * @param conferenceId 会议id
     * @param sessionId    会话id
     * @param offset       开始查找的偏移量
     * @param limit        每页查询数量
     */
    public List<BeanChatMessage> select(String conferenceId, String sessionId, long offset, long limit) {
        // This stays an empty list if the query throws before any results arrive.
        List<BeanChatMessage> result = new ArrayList<>();

        try {
            // Session '0' rows, and red-packet rows from any session, are included along with the
            // requested session. Sorting newest first makes LIMIT/OFFSET page backwards from the
            // latest message.
            String sql = "SELECT * FROM chat_message WHERE conference_id = ? " +
                    " AND is_waiting_room_msg != ? " +
                    " AND ((session_id = ? OR session_id = '0') OR is_red_packet = 1) " +
                    "ORDER BY id DESC";
            // LIMIT is appended only for a positive limit, and OFFSET only for an offset of 0 or
            // more. For example, limit 20 and offset 40 produce "... ORDER BY id DESC LIMIT 20
            // OFFSET 40".
            sql = (limit > 0) ? (sql + " LIMIT " + limit) : sql;
            sql = (offset >= 0) ? (sql + " OFFSET " + offset) : sql;

            // The arguments must follow the placeholder order: conference, waiting-room flag as a
            // string, session.
            GenericRawResults<BeanChatMessage> selectedResults = dao().queryRaw(
                    sql,
                    dao().getRawRowMapper(),
                    conferenceId,
                    // 不展示候会室消息
                    String.valueOf(WAITING_ROOM_MESSAGE),
                    sessionId);
            if (selectedResults != null) {
                result = selectedResults.getResults();
                if (result != null) {
                    // Reversed so the page is returned oldest first. If the mapped result is null,
                    // the method returns null instead of a list.
                    Collections.reverse(result);
                }
            }
        } catch (SQLException e) {
            LogUtil.e(tag, e.getMessage());
        } catch (Exception e) {
            LogUtil.e(tag, "Unexpected error: " + e.getMessage());
        }

        return result;
    }

    /**
     * Returns null when the lookup throws.
     */
    public BeanChatMessage selectByCid(String cid) {
        try {
            QueryBuilder<BeanChatMessage, Integer> queryBuilder = dao().queryBuilder();
            Where<BeanChatMessage, Integer> where = queryBuilder.where();
            where.eq("cid", cid);
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            LogUtil.e(tag, e.getMessage());
            return null;
        }
    }

    // 更新内容包含关键字的消息的文件上传名称和上传状态
    public void updateMsgContentByMessageAndSenderId(String conferenceId, Long senderId, String fileUploadName, int fileUploadStatus, String contentKeyword) {
        try {
            String sql = "SELECT * FROM chat_message WHERE conference_id = ? " +
                    " AND sender_id = ? " +
                    " AND msg_content LIKE ? ";

            // The keyword is wrapped in % on both sides, so it matches anywhere in msg_content. A
            // % or _ inside the keyword also acts as a LIKE wildcard. A null senderId throws at
            // toString and is only logged.
            GenericRawResults<BeanChatMessage> selectedResults = dao().queryRaw(
                    sql,
                    dao().getRawRowMapper(),
                    conferenceId,
                    senderId.toString(),
                    "%" + contentKeyword + "%"
            );

            if (selectedResults != null) {
                List<BeanChatMessage> messages = selectedResults.getResults();

                if (messages != null) {
                    // Every matching row is rewritten one by one with the same upload name and
                    // status.
                    for (BeanChatMessage message : messages) {
                        message.setMessageFileUploadName(fileUploadName);
                        message.setMessageFileUploadStatus(fileUploadStatus);
                        dao().update(message);
                    }

                    if (!messages.isEmpty()) {
                        LogUtil.i(tag, "Updated MSG_CONTENT successfully for " +
                                "CONFERENCE_ID: " + conferenceId +
                                ", SENDER_ID: " + senderId +
                                ", MSG_CONTENT contains: " + contentKeyword);
                    } else {
                        LogUtil.w(tag, "No rows updated for " +
                                "CONFERENCE_ID: " + conferenceId +
                                ", SENDER_ID: " + senderId +
                                ", MSG_CONTENT contains: " + contentKeyword);
                    }
                }
            }

        } catch (SQLException e) {
            LogUtil.e(tag, e.getMessage());
        } catch (Exception e) {
            LogUtil.e(tag, "Unexpected error: " + e.getMessage());
        }
    }


    /**
     * A null sessionId returns false without touching the database. With all set, rows in session
     * '0' are marked as well. Only received messages (is_send_msg = 0) outside the waiting room
     * are changed.
     */
    public boolean updateReadFlag(String sessionId, boolean flag, boolean all) {
        boolean result = false;

        if (sessionId == null) {
            return false;
        }

        String baseSql = "UPDATE chat_message SET status = ? WHERE ";

        // 检查用户是否读到了所有消息 还是 单单读取了某个session下的消息
        String sessionCondition = all ? "session_id IN (?, '0')" : "session_id = ?";

        String sql = baseSql + "(" + sessionCondition + ")" + " AND is_waiting_room_msg != ? AND is_send_msg = ?";

        try {
            // The values must follow the placeholder order: status (1 when flag is true, else 0),
            // session, waiting-room flag, then the is_send_msg value.
            int count = dao().updateRaw(
                    sql,
                    String.valueOf(flag ? 1 : 0),
                    sessionId,
                    String.valueOf(WAITING_ROOM_MESSAGE),
                    String.valueOf(0)
            );
            // False covers both "nothing matched" and an error, so callers cannot tell these
            // apart.
            result = count > 0;
        } catch (SQLException e) {
            LogUtil.e(tag, "SQL error: " + e.getMessage());
        } catch (Exception e) {
            LogUtil.e(tag, "Unexpected error: " + e.getMessage());
        }

        return result;
    }

    /**
     * 删除聊天（指定session）记录
     */
    public int delete(String conferenceId, String sessionId) {
        // Returns 0 when the delete throws.
        int count = 0;
        try {
            DeleteBuilder<BeanChatMessage, Integer> deleteBuilder = dao().deleteBuilder();
            Where<BeanChatMessage, Integer> where = deleteBuilder.where();
            where.eq("conference_id", conferenceId);
            if (sessionId != null) {
                where.and().eq("session_id", sessionId);
            } else { //未指定会话id时，删除 session_id 不为 0 的聊天记录
                where.and().ne("session_id", 0);
            }
            where.and().ne("is_waiting_room_msg", WAITING_ROOM_MESSAGE);
            count = deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }
}
