package com.cydelix.db.dao;

import W2.k_2;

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

    public static final String TAG = "DaoRedPacketMessage";

    private static DaoRedPacketMessage instance;

    /**
     * Stays null if getting the DAO throws in the constructor. The exception is only logged.
     */
    private k_2<BeanRedPacketMessage, Integer> mRedpacketDao = null;

    private DaoRedPacketMessage() {
        try {
            mRedpacketDao = new DatabaseManager(TangSdkApp.INSTANCE.getAppContext()).getRedPacketDao();
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Created lazily on the first call. After that, the same instance is always returned.
     */
    public static DaoRedPacketMessage getInstance() {
        if (instance == null) {
            instance = new DaoRedPacketMessage();
        }

        return instance;
    }

    public void delete() {
        try {
            mRedpacketDao.P("delete from red_packet");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 往数据库red_packet表中插入一条红包消息
     */
    public void insert(BeanRedPacketMessage param) {
        try {
            mRedpacketDao.Q0(param);
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * 依据红包的订单号查询红包信息
     */
    @Nullable
    public BeanRedPacketMessage select(String orderNo) {

        // A null order number returns null without running a query.
        if (orderNo == null) {
            return null;
        }
        try {
            QueryBuilder<BeanRedPacketMessage, Integer> queryBuilder = mRedpacketDao.E();
            Where<BeanRedPacketMessage, Integer> where = queryBuilder.j();
            where.h("order_no", orderNo);
            List<BeanRedPacketMessage> result = queryBuilder.D();
            // If several rows share an order number, only the first one returned is used. Null
            // means no match, a null orderNo, or an SQL error.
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
        boolean flag = false;
        try {
            UpdateBuilder<BeanRedPacketMessage, Integer> builder = mRedpacketDao.n();
            Where<BeanRedPacketMessage, Integer> where = builder.j();
            where.h("order_no", orderNo);
            builder.o("child_order", childOrderNo);
            int row = builder.n();
            // True when at least one row with this order number changed. False when none matched
            // or the update threw. Every other update method below uses the same rule.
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
        // Changes only the opened column of the rows matching orderNo.
        boolean flag = false;
        try {
            UpdateBuilder<BeanRedPacketMessage, Integer> builder = mRedpacketDao.n();
            Where<BeanRedPacketMessage, Integer> where = builder.j();
            where.h("order_no", orderNo);
            builder.o("opened", opened);
            int row = builder.n();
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
        // Changes only the received column of the rows matching orderNo.
        boolean flag = false;
        try {
            UpdateBuilder<BeanRedPacketMessage, Integer> builder = mRedpacketDao.n();
            Where<BeanRedPacketMessage, Integer> where = builder.j();
            where.h("order_no", orderNo);
            builder.o("received", receive);
            int row = builder.n();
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
        // Changes only received_amount. Every row with this order number receives the same value.
        boolean flag = false;
        try {
            UpdateBuilder<BeanRedPacketMessage, Integer> builder = mRedpacketDao.n();
            Where<BeanRedPacketMessage, Integer> where = builder.j();
            where.h("order_no", orderNo);
            builder.o("received_amount", receiveAmount);
            int row = builder.n();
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
            UpdateBuilder<BeanRedPacketMessage, Integer> builder = mRedpacketDao.n();
            Where<BeanRedPacketMessage, Integer> where = builder.j();
            where.h("order_no", orderNo);
            builder.o("qr_code", qrCode);
            int row = builder.n();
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
        // Changes only the fail column, which older databases gain during the version 16 upgrade.
        boolean flag = false;
        try {
            UpdateBuilder<BeanRedPacketMessage, Integer> builder = mRedpacketDao.n();
            Where<BeanRedPacketMessage, Integer> where = builder.j();
            where.h("order_no", orderNo);
            builder.o("fail", fail);
            int row = builder.n();
            flag = (row >= 1);
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return flag;
    }
}
