/*
 * Runs SQL on the UserInfo table, a key/value store of fields per appuid with updatedTime and
 * serverUploadTime columns, through the shared DatabaseAdapter. Each method queues its statement
 * with a token and a callback, so results come back asynchronously. The upload select and
 * deleteOtherUsers use the same two timestamps to decide which rows still need sending and which
 * may be removed.
 */
package com.quadavan.database.store;

import android.content.ContentValues;
import android.content.Context;

import com.quadavan.database.DatabaseAdapter;
import com.quadavan.database.DatabaseProvider;
import com.quadavan.database.DbSchema;
import com.quadavan.database.QueryCallback;
import com.quadavan.utils.DateUtils;

import java.util.ArrayList;

public class UserInfoStore implements DbSchema {
  private DatabaseAdapter database = null;

  public UserInfoStore(Context context) {
    database = DatabaseProvider.getAdapter(context);

  }

  // Doubles single quotes so a value can sit inside a quoted SQL literal.
  private static String escapeSql(String value) {
    return value == null ? null : value.replace("'", "''");
  }

  public void updateUserInfo(int token, ContentValues updatedValue, QueryCallback callback) {
    database.update("UserInfo", "appuid =  ''", updatedValue, token,
        callback);
  }

  /**
   * Returns rows changed since their last upload or last uploaded before the five-day cutoff. They
   * are ordered by appuid and then updatedTime ascending, so each user's fields arrive grouped,
   * oldest change first.
   */
  public void selectUserInfoToUpload(int token, QueryCallback callback) {
    String build = "select fieldKey, fieldValue, fieldType , fieldDataType, appuid"
        + " from UserInfo where (updatedTime > serverUploadTime OR serverUploadTime < "
        + DateUtils.fiveDaysAgoMillis() + " ) order by appuid, updatedTime asc ";
    database.rawQuery(build, token, callback);
  }

  public void insertUserInfo(int token, ArrayList<ContentValues> values, QueryCallback callback) {
    database.insert("UserInfo", values, token, callback);
  }

  public void updateUserInfoByKey(String fieldKey, int token, ContentValues values,
      QueryCallback callback) {
    String selection = "fieldKey = '" + escapeSql(fieldKey) + "' ";
    database.update("UserInfo", selection, values, token, callback);
  }

  public void dropTable(String tableName, int token, QueryCallback callback) {
    // IF EXISTS makes dropping an absent table succeed instead of failing; the name is inserted as
    // given, without escaping.
    String dropTable = "DROP TABLE IF EXISTS " + tableName;
    database.execSql(dropTable, token, callback);
  }

  public void selectAppUid(int token, QueryCallback callback) {
    String selectUserInfo = "select fieldValue from UserInfo where fieldKey='appuid'";
    database.rawQuery(selectUserInfo, token, callback);
  }

  public void runRawQuery(String value, int token, QueryCallback callback) {
    database.execSql(value, token, callback);
  }

  public void selectLatestAppUid(int token, QueryCallback callback) {
    String selectAppUid =
        " select fieldValue from UserInfo where fieldValue = appuid order by updatedTime desc ";
    database.rawQuery(selectAppUid, token, callback);
  }

  public void deleteOtherUsers(String appuid, int token, QueryCallback callback) {
    // Deletes rows of every other appuid, but only ones uploaded after their last update, so
    // changes not yet sent stay in the table.
    String whereClause = "appuid != '" + escapeSql(appuid) + "' AND "
        + "serverUploadTime > updatedTime";
    database.delete("UserInfo", whereClause, token, callback);
  }

}
