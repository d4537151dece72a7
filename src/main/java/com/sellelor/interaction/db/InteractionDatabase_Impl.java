/*
 * Sets up the Room database for five tables (prize records, prize addresses, survey ids,
 * red-packet orders and survey answers). createOpenHelper hands Room a RoomOpenHelper delegate at
 * schema version 8 that creates, drops and checks those tables, and records the open connection
 * for change tracking. createInvalidationTracker registers the same five table names so observers
 * hear about writes. Each DAO accessor lazily builds one implementation bound to this database,
 * using double-checked locking on a volatile field. clearAllTables empties every table in one
 * transaction, then checkpoints and vacuums the file.
 */
package com.sellelor.interaction.db;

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

import com.sellelor.interaction.db.dao.AnswerEntityDao;
import com.sellelor.interaction.db.dao.AnswerEntityDao_Impl;
import com.sellelor.interaction.db.dao.PrizeAddressDao;
import com.sellelor.interaction.db.dao.PrizeAddressDao_Impl;
import com.sellelor.interaction.db.dao.PrizeInfoDao;
import com.sellelor.interaction.db.dao.PrizeInfoDao_Impl;
import com.sellelor.interaction.db.dao.RedPacketInfoDao;
import com.sellelor.interaction.db.dao.RedPacketInfoDao_Impl;
import com.sellelor.interaction.db.dao.SurveyInfoDao;
import com.sellelor.interaction.db.dao.SurveyInfoDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class InteractionDatabase_Impl extends InteractionDatabase {
  /**
   * Each DAO field is volatile and is written at most once, under the lock on this. An accessor's
   * unlocked read therefore sees either null or a fully constructed instance.
   */
  private volatile PrizeInfoDao _prizeInfoDao;

  private volatile PrizeAddressDao _prizeAddressDao;

  private volatile SurveyInfoDao _surveyInfoDao;

  private volatile RedPacketInfoDao _redPacketInfoDao;

  private volatile AnswerEntityDao _answerEntityDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 8 is the schema version. The first string after the delegate is the identity hash that
    // RoomOpenHelper compares with the one stored in room_master_table when the database opens,
    // and the second is the legacy hash it also accepts. If a table changes while the version
    // stays the same, the stored hash no longer matches and Room refuses to open the database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // prizeId has no AUTOINCREMENT, so callers supply it, and a second row with the same id is
        // a primary-key conflict. prizeName is the only column that may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PrizeInfo` (`prizeId` INTEGER NOT NULL, `accId` TEXT NOT NULL, `roomId` TEXT NOT NULL, `tempUserId` TEXT NOT NULL, `prizeName` TEXT, `startTime` INTEGER NOT NULL, `win` INTEGER NOT NULL, `fillIn` INTEGER NOT NULL, PRIMARY KEY(`prizeId`))");
        // With AUTOINCREMENT, SQLite hands out increasing uid values and never reuses one, even
        // after deletes. All text columns accept null and only create_time is required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Prize_Address` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `prize_user_name` TEXT, `prize_phone` TEXT, `prize_address` TEXT, `create_time` INTEGER NOT NULL, `conference_id` TEXT)");
        // Holds nothing but ids, so the table can record at most one row per survey.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SurveyInfo` (`surveyId` INTEGER NOT NULL, PRIMARY KEY(`surveyId`))");
        // Keyed by the text orderNo. Every column except qrLink is NOT NULL, so each row written
        // here must supply all other values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RedPacketInfo` (`orderNo` TEXT NOT NULL, `customerCode` TEXT NOT NULL, `confId` TEXT NOT NULL, `confName` TEXT NOT NULL, `compereUmsId` INTEGER NOT NULL, `sourceType` INTEGER NOT NULL, `redPacketType` INTEGER NOT NULL, `totalAmount` INTEGER NOT NULL, `totalNum` INTEGER NOT NULL, `wishing` TEXT NOT NULL, `creatorTempId` TEXT NOT NULL, `creatorAccId` TEXT NOT NULL, `creatorUmsId` INTEGER NOT NULL, `creatorName` TEXT NOT NULL, `creatorHeadImgUrl` TEXT NOT NULL, `creatorRole` INTEGER NOT NULL, `isOpen` INTEGER NOT NULL, `isReceived` INTEGER NOT NULL, `isFail` INTEGER NOT NULL, `childOrder` TEXT NOT NULL, `qrLink` TEXT, `receivedAmount` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, PRIMARY KEY(`orderNo`))");
        // No foreign key or index links answers to SurveyInfo, and surveyId is stored here as
        // TEXT. Each answer gets its own uid, so repeated answers to one question are stored as
        // separate rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Answer_Entity` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accId` TEXT NOT NULL, `surveyId` TEXT NOT NULL, `questionId` INTEGER NOT NULL, `value` TEXT NOT NULL)");
        // Room keeps its bookkeeping table beside the entity tables. It is created here and never
        // dropped in dropAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps exactly one hash row, overwriting any earlier
        // row when the tables are created again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2cfdeb79b1b61bdaa181323acb408827')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used on destructive migration. The list must name the same five tables as
        // createAllTables, or a leftover table would later fail validation. room_master_table is
        // left in place because createAllTables rewrites its row.
        _db.execSQL("DROP TABLE IF EXISTS `PrizeInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `Prize_Address`");
        _db.execSQL("DROP TABLE IF EXISTS `SurveyInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `RedPacketInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `Answer_Entity`");
        // mCallbacks is null when no callbacks were added on the builder. Callbacks run only after
        // all five tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs only for a newly created file, after createAllTables, so callbacks may seed rows
        // into the empty tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before internalInitInvalidationTracker installs change tracking on
        // this connection. User callbacks run last so they see a fully prepared database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS content-sync triggers before migrations run so they cannot fire
        // against tables being altered. None of the five tables here is an FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty because there are no FTS triggers or views to rebuild after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // RoomOpenHelper calls this to confirm the migrated schema matches the entities. Tables are
      // checked in order, and the method returns on the first mismatch with the expected and the
      // found description, which Room reports as a failure.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, affinity, notNull, primary-key position (1 for the first key
        // column, 0 when not part of the key), default value and origin. TableInfo.read loads the
        // live schema, and equals compares columns, foreign keys and indices.
        final HashMap<String, TableInfo.Column> _columnsPrizeInfo = new HashMap<String, TableInfo.Column>(8);
        _columnsPrizeInfo.put("prizeId", new TableInfo.Column("prizeId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrizeInfo.put("accId", new TableInfo.Column("accId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrizeInfo.put("roomId", new TableInfo.Column("roomId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrizeInfo.put("tempUserId", new TableInfo.Column("tempUserId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrizeInfo.put("prizeName", new TableInfo.Column("prizeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrizeInfo.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrizeInfo.put("win", new TableInfo.Column("win", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrizeInfo.put("fillIn", new TableInfo.Column("fillIn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrizeInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrizeInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrizeInfo = new TableInfo("PrizeInfo", _columnsPrizeInfo, _foreignKeysPrizeInfo, _indicesPrizeInfo);
        final TableInfo _existingPrizeInfo = TableInfo.read(_db, "PrizeInfo");
        // For example, if a migration left prizeName as TEXT NOT NULL, the found column has
        // notNull true against the expected false. equals fails and the result carries both
        // descriptions.
        if (! _infoPrizeInfo.equals(_existingPrizeInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "PrizeInfo(com.sellelor.interaction.db.entity.PrizeInfo).\n"
                  + " Expected:\n" + _infoPrizeInfo + "\n"
                  + " Found:\n" + _existingPrizeInfo);
        }
        // uid has key position 1, matching its INTEGER PRIMARY KEY declaration. TableInfo does not
        // record AUTOINCREMENT, so that keyword is not compared.
        final HashMap<String, TableInfo.Column> _columnsPrizeAddress = new HashMap<String, TableInfo.Column>(6);
        _columnsPrizeAddress.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrizeAddress.put("prize_user_name", new TableInfo.Column("prize_user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrizeAddress.put("prize_phone", new TableInfo.Column("prize_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrizeAddress.put("prize_address", new TableInfo.Column("prize_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrizeAddress.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrizeAddress.put("conference_id", new TableInfo.Column("conference_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrizeAddress = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrizeAddress = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrizeAddress = new TableInfo("Prize_Address", _columnsPrizeAddress, _foreignKeysPrizeAddress, _indicesPrizeAddress);
        final TableInfo _existingPrizeAddress = TableInfo.read(_db, "Prize_Address");
        if (! _infoPrizeAddress.equals(_existingPrizeAddress)) {
          return new RoomOpenHelper.ValidationResult(false, "Prize_Address(com.sellelor.interaction.db.entity.PrizeAddress).\n"
                  + " Expected:\n" + _infoPrizeAddress + "\n"
                  + " Found:\n" + _existingPrizeAddress);
        }
        // One key column, matching the single-column CREATE statement for SurveyInfo.
        final HashMap<String, TableInfo.Column> _columnsSurveyInfo = new HashMap<String, TableInfo.Column>(1);
        _columnsSurveyInfo.put("surveyId", new TableInfo.Column("surveyId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSurveyInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSurveyInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSurveyInfo = new TableInfo("SurveyInfo", _columnsSurveyInfo, _foreignKeysSurveyInfo, _indicesSurveyInfo);
        final TableInfo _existingSurveyInfo = TableInfo.read(_db, "SurveyInfo");
        if (! _infoSurveyInfo.equals(_existingSurveyInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "SurveyInfo(com.sellelor.interaction.db.entity.SurveyInfo).\n"
                  + " Expected:\n" + _infoSurveyInfo + "\n"
                  + " Found:\n" + _existingSurveyInfo);
        }
        // The 23 entries must mirror the CREATE statement column for column, including qrLink
        // being the only nullable one.
        final HashMap<String, TableInfo.Column> _columnsRedPacketInfo = new HashMap<String, TableInfo.Column>(23);
        _columnsRedPacketInfo.put("orderNo", new TableInfo.Column("orderNo", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedPacketInfo.put("customerCode", new TableInfo.Column("customerCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedPacketInfo.put("confId", new TableInfo.Column("confId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedPacketInfo.put("confName", new TableInfo.Column("confName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedPacketInfo.put("compereUmsId", new TableInfo.Column("compereUmsId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedPacketInfo.put("sourceType", new TableInfo.Column("sourceType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedPacketInfo.put("redPacketType", new TableInfo.Column("redPacketType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedPacketInfo.put("totalAmount", new TableInfo.Column("totalAmount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedPacketInfo.put("totalNum", new TableInfo.Column("totalNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedPacketInfo.put("wishing", new TableInfo.Column("wishing", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedPacketInfo.put("creatorTempId", new TableInfo.Column("creatorTempId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedPacketInfo.put("creatorAccId", new TableInfo.Column("creatorAccId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedPacketInfo.put("creatorUmsId", new TableInfo.Column("creatorUmsId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedPacketInfo.put("creatorName", new TableInfo.Column("creatorName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedPacketInfo.put("creatorHeadImgUrl", new TableInfo.Column("creatorHeadImgUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedPacketInfo.put("creatorRole", new TableInfo.Column("creatorRole", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedPacketInfo.put("isOpen", new TableInfo.Column("isOpen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedPacketInfo.put("isReceived", new TableInfo.Column("isReceived", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedPacketInfo.put("isFail", new TableInfo.Column("isFail", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedPacketInfo.put("childOrder", new TableInfo.Column("childOrder", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedPacketInfo.put("qrLink", new TableInfo.Column("qrLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedPacketInfo.put("receivedAmount", new TableInfo.Column("receivedAmount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedPacketInfo.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRedPacketInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRedPacketInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRedPacketInfo = new TableInfo("RedPacketInfo", _columnsRedPacketInfo, _foreignKeysRedPacketInfo, _indicesRedPacketInfo);
        final TableInfo _existingRedPacketInfo = TableInfo.read(_db, "RedPacketInfo");
        if (! _infoRedPacketInfo.equals(_existingRedPacketInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "RedPacketInfo(com.sellelor.interaction.db.entity.RedPacketInfo).\n"
                  + " Expected:\n" + _infoRedPacketInfo + "\n"
                  + " Found:\n" + _existingRedPacketInfo);
        }
        // surveyId is expected as TEXT here. An INTEGER column from a migration would fail this
        // check.
        final HashMap<String, TableInfo.Column> _columnsAnswerEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsAnswerEntity.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswerEntity.put("accId", new TableInfo.Column("accId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswerEntity.put("surveyId", new TableInfo.Column("surveyId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswerEntity.put("questionId", new TableInfo.Column("questionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswerEntity.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAnswerEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAnswerEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAnswerEntity = new TableInfo("Answer_Entity", _columnsAnswerEntity, _foreignKeysAnswerEntity, _indicesAnswerEntity);
        final TableInfo _existingAnswerEntity = TableInfo.read(_db, "Answer_Entity");
        if (! _infoAnswerEntity.equals(_existingAnswerEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "Answer_Entity(com.sellelor.interaction.db.entity.AnswerEntity).\n"
                  + " Expected:\n" + _infoAnswerEntity + "\n"
                  + " Found:\n" + _existingAnswerEntity);
        }
        // Reached only when all five tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2cfdeb79b1b61bdaa181323acb408827", "114a033b9c6f268516e6e40660ad3f4e");
    // Passes the file name and callback to the helper. A null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory is the one configured on the Room builder. Room, not this class, owns the
    // returned helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers must name tables exactly as spelled here and in the CREATE statements. Any table
    // missing from this list would never produce change notifications.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PrizeInfo","Prize_Address","SurveyInfo","RedPacketInfo","Answer_Entity");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses the RoomDatabase transaction methods so the invalidation tracker notices the deletes.
      // Rows are removed but the tables stay. With no foreign keys, the delete order does not
      // matter.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PrizeInfo`");
      _db.execSQL("DELETE FROM `Prize_Address`");
      _db.execSQL("DELETE FROM `SurveyInfo`");
      _db.execSQL("DELETE FROM `RedPacketInfo`");
      _db.execSQL("DELETE FROM `Answer_Entity`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so a failed delete rolls back all five tables together.
      super.endTransaction();
      // A full checkpoint writes the write-ahead log into the main file so the following VACUUM
      // can shrink it. The cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller wrapped clearAllTables in its own
      // transaction, the rows are still deleted but the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PrizeInfoDao.class, PrizeInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PrizeAddressDao.class, PrizeAddressDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SurveyInfoDao.class, SurveyInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RedPacketInfoDao.class, RedPacketInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AnswerEntityDao.class, AnswerEntityDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<>();
  }

  @Override
  public PrizeInfoDao prizeInfoDao() {
    if (_prizeInfoDao != null) {
      return _prizeInfoDao;
    } else {
      // Every accessor locks on this, so at most one DAO is built at a time. Re-checking inside
      // the lock stops two threads that both saw null from creating two instances.
      synchronized(this) {
        if(_prizeInfoDao == null) {
          _prizeInfoDao = new PrizeInfoDao_Impl(this);
        }
        return _prizeInfoDao;
      }
    }
  }

  @Override
  public PrizeAddressDao prizeAddressDao() {
    if (_prizeAddressDao != null) {
      return _prizeAddressDao;
    } else {
      synchronized(this) {
        if(_prizeAddressDao == null) {
          _prizeAddressDao = new PrizeAddressDao_Impl(this);
        }
        return _prizeAddressDao;
      }
    }
  }

  @Override
  public SurveyInfoDao surveyInfoDao() {
    if (_surveyInfoDao != null) {
      return _surveyInfoDao;
    } else {
      synchronized(this) {
        if(_surveyInfoDao == null) {
          _surveyInfoDao = new SurveyInfoDao_Impl(this);
        }
        return _surveyInfoDao;
      }
    }
  }

  @Override
  public RedPacketInfoDao redPacketInfoDao() {
    if (_redPacketInfoDao != null) {
      return _redPacketInfoDao;
    } else {
      synchronized(this) {
        if(_redPacketInfoDao == null) {
          _redPacketInfoDao = new RedPacketInfoDao_Impl(this);
        }
        return _redPacketInfoDao;
      }
    }
  }

  @Override
  public AnswerEntityDao answerEntityDao() {
    if (_answerEntityDao != null) {
      return _answerEntityDao;
    } else {
      synchronized(this) {
        if(_answerEntityDao == null) {
          _answerEntityDao = new AnswerEntityDao_Impl(this);
        }
        return _answerEntityDao;
      }
    }
  }
}
