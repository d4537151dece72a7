/*
 * Gives single-instance access to the red_packet table, with each method wrapping one ORMLite
 * operation keyed by the order_no column. The DAO comes from a new DatabaseManager built on the
 * app context and is cached in a field after the first successful open. The constructor tries to
 * open it eagerly. Every update method sets one column on all rows with the given order number and
 * reports whether at least one row changed. A SQLException never reaches callers: it is logged or
 * printed, and the method returns null, false or nothing.
 */
package com.cydelix.db.dao;

import com.j256.ormlite.dao.Dao;

import androidx.annotation.Nullable;

import com.sellelor.common.utils.LogUtil;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.cydelix.TangSdkApp;
import com.cydelix.db.DatabaseManager;
import com.cydelix.db.bean.BeanRedPacketMessage;

import java.sql.SQLException;
import java.util.List;

/**
 * Dao Redpacket message
 */
public class DaoRedPacketMessage {

    /**
     * Log tag for the LogUtil calls in this class.
     */
    public static final String TAG = "DaoRedPacketMessage";

    /**
     * Created by the first getInstance call and returned by every later one.
     */
    private static DaoRedPacketMessage instance;

    /**
     * Stays null if getting the DAO throws; the exception is only logged and the next call opens
     * it again.
     */
    private Dao<BeanRedPacketMessage, Integer> mRedpacketDao = null;

    private DaoRedPacketMessage() {
        try {
            // Opens the DAO up front; if that fails the object is still built, and each method
            // retries through dao().
            dao();
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    private Dao<BeanRedPacketMessage, Integer> dao() throws SQLException {
        if (mRedpacketDao == null) {
            // The DatabaseManager built here is kept only through the DAO it returns; because of
            // the cached field, this runs once per successful open.
            mRedpacketDao = new DatabaseManager(TangSdkApp.INSTANCE.getAppContext()).getRedPacketDao();
        }
        return mRedpacketDao;
    }

    public static DaoRedPacketMessage getInstance() {
        if (instance == null) {
            instance = new DaoRedPacketMessage();
        }

        return instance;
    }

    public void delete() {
        try {
            // Removes every row in red_packet; unlike the other methods, a failure is printed with
            // its stack trace instead of logged.
            dao().executeRaw("delete from red_packet");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 往数据库red_packet表中插入一条红包消息
     */
    public void insert(BeanRedPacketMessage param) {
        try {
            // Inserts param as a new row; on failure the caller gets no signal beyond the log.
            dao().create(param);
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * 依据红包的订单号查询红包信息
     */
    @Nullable
    public BeanRedPacketMessage select(String orderNo) {

        // A null order number returns null without querying the database.
        if (orderNo == null) {
            return null;
        }
        try {
            QueryBuilder<BeanRedPacketMessage, Integer> queryBuilder = dao().queryBuilder();
            Where<BeanRedPacketMessage, Integer> where = queryBuilder.where();
            where.eq("order_no", orderNo);
            List<BeanRedPacketMessage> result = queryBuilder.query();
            // When several rows share the order number, only the first one returned is used. No
            // match gives null, and so does a logged SQLException below.
            return result.isEmpty() ? null : result.get(0);
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * 更新子订单字段
     */

    public boolean updateChildOrder(String orderNo, String childOrderNo) {
        // Shared pattern for all update methods: the WHERE on order_no limits the change,
        // updateColumnValue sets child_order, and update() returns the number of affected rows.
        // For example, one matching row gives 1 and true, no match gives 0 and false, and a
        // SQLException also leaves false.
        boolean flag = false;
        try {
            UpdateBuilder<BeanRedPacketMessage, Integer> builder = dao().updateBuilder();
            Where<BeanRedPacketMessage, Integer> where = builder.where();
            where.eq("order_no", orderNo);
            builder.updateColumnValue("child_order", childOrderNo);
            int row = builder.update();
            flag = (row >= 1);
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return flag;
    }

    /**
     * 更新打开状态
     */

    public boolean updateOpenStatus(String orderNo, boolean opened) {
        boolean flag = false;
        try {
            UpdateBuilder<BeanRedPacketMessage, Integer> builder = dao().updateBuilder();
            Where<BeanRedPacketMessage, Integer> where = builder.where();
            where.eq("order_no", orderNo);
            // Stores the opened flag on every row with this order number.
            builder.updateColumnValue("opened", opened);
            int row = builder.update();
            flag = (row >= 1);
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return flag;
    }

    /**
     * 更新领取状态
     */

    public boolean updateReceiveStatus(String orderNo, boolean receive) {
        boolean flag = false;
        try {
            UpdateBuilder<BeanRedPacketMessage, Integer> builder = dao().updateBuilder();
            Where<BeanRedPacketMessage, Integer> where = builder.where();
            where.eq("order_no", orderNo);
            // Same update shape as updateOpenStatus, writing the received column.
            builder.updateColumnValue("received", receive);
            int row = builder.update();
            flag = (row >= 1);
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return flag;
    }

    /**
     * 更新收到的金额
     */

    public boolean updateReceivedAmount(String orderNo, long receiveAmount) {
        boolean flag = false;
        try {
            UpdateBuilder<BeanRedPacketMessage, Integer> builder = dao().updateBuilder();
            Where<BeanRedPacketMessage, Integer> where = builder.where();
            where.eq("order_no", orderNo);
            // received_amount takes the long as given; no range check is made here.
            builder.updateColumnValue("received_amount", receiveAmount);
            int row = builder.update();
            flag = (row >= 1);
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return flag;
    }

    /**
     * 二维码字段更新
     */
    public boolean updateQrCode(String orderNo, String qrCode) {
        boolean flag = false;
        try {
            UpdateBuilder<BeanRedPacketMessage, Integer> builder = dao().updateBuilder();
            Where<BeanRedPacketMessage, Integer> where = builder.where();
            where.eq("order_no", orderNo);
            // Overwrites qr_code on each matching row.
            builder.updateColumnValue("qr_code", qrCode);
            int row = builder.update();
            flag = (row >= 1);
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return flag;
    }


    /**
     * 更新红包失败的状态
     */
    public boolean updateFailStatus(String orderNo, boolean fail) {
        boolean flag = false;
        try {
            UpdateBuilder<BeanRedPacketMessage, Integer> builder = dao().updateBuilder();
            Where<BeanRedPacketMessage, Integer> where = builder.where();
            where.eq("order_no", orderNo);
            // Sets fail, the column that onUpgrade adds to red_packet for databases at version 16.
            builder.updateColumnValue("fail", fail);
            int row = builder.update();
            flag = (row >= 1);
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return flag;
    }
}
