/*
 * Builds and runs SQL against the Inbox, Activities, ActivityTags and Badges tables through a
 * shared DatabaseAdapter. Every method hands its statement to the adapter with a token and a
 * callback, and results arrive through that callback rather than as return values. String
 * arguments are put through escapeSql before being placed inside quoted literals.
 * insertInboxMessage is the one multi-step write: it spreads an ActivityGroup over three tables
 * and uses ResultCounter to send a single completion once every queued insert has answered.
 */
package com.quadavan.database.store;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.quadavan.activitymanager.ActivityType;
import com.quadavan.database.DatabaseAdapter;
import com.quadavan.database.DatabaseProvider;
import com.quadavan.database.DbSchema;
import com.quadavan.database.QueryCallback;
import com.quadavan.inbox.model.ActivityGroup;
import com.quadavan.inbox.model.ActivityItem;
import com.quadavan.utils.BkLogger;
import com.quadavan.utils.DateUtils;

import java.util.ArrayList;
import java.util.UUID;

public class ActivityStore implements DbSchema {
  private DatabaseAdapter database = null;

  public ActivityStore(Context context) {
    database = DatabaseProvider.getAdapter(context);
  }

  // Doubles single quotes so a value can sit inside a quoted SQL literal.
  private static String escapeSql(String value) {
    return value == null ? null : value.replace("'", "''");
  }

  /**
   * Removes inbox rows whose Date value is below the cutoff from DateUtils.fiveDaysAgoMillis();
   * Date must hold a comparable number for this to match.
   */
  public void deleteOldInboxMessages(int token, QueryCallback callback) {
    String queryMsgID = "DELETE FROM Inbox WHERE Date < " + DateUtils.fiveDaysAgoMillis();
    database.rawQuery(queryMsgID, token, callback);
  }

  public void insertBadge(ContentValues values, int token, QueryCallback callback) {
    // A null values argument queues nothing, so the callback is never invoked.
    if (values != null) {
      database.insert("Badges", values, token, callback);
    }
  }

  public void updateActivityByCampaign(ContentValues values, String actId, String campId, int token,
      QueryCallback callback) {
    String selection = "ActID='" + escapeSql(actId) + "' AND CampaignID='" + escapeSql(campId)
        + "'";
    database.update("Activities", selection, values, token, callback);
  }

  public void deleteInboxMessage(String msgId) {
    String whereClause = "MessageID = '" + escapeSql(msgId) + "'";
    // No callback is passed, so the caller learns nothing about the outcome; the token is fixed
    // rather than taken from the caller.
    database.delete("Inbox", whereClause, 12345677, null);
  }

  public void selectInboxMessageIds(QueryCallback callback) {
    String queryMsgID = "Select MessageID from Inbox";
    database.rawQuery(queryMsgID, 1111111, callback);
  }

  /**
   * Writes one Inbox row, then one Activities row per item, then one ActivityTags row per label of
   * that item. Each insert reports to the same ResultCounter, which calls the caller's callback
   * once, with token 501, after all of them finish. The token argument is used only for the Inbox
   * insert. For example, two items with three and zero labels give six inserts before the callback
   * fires.
   */
  public void insertInboxMessage(ActivityGroup item, int token, QueryCallback callback) {
    // Static counter shared by every instance; it only tags the debug log lines below.
    callCount++;
    ArrayList<ActivityItem> valuesToInsert = item.getItems();
    ResultCounter listener = new ResultCounter(callback);
    BkLogger.logDebug("bk_test", "insertIntoInbox" + callCount);
    ContentValues values = new ContentValues();
    values.put("Date", item.getLabel());
    values.put("MessageID", item.getKey());
    values.put("Title", item.getCode());
    values.put("MsgStatus", item.getCount());
    values.put("InsertedDate", String.valueOf(System.currentTimeMillis()));
    database.insert("Inbox", values, token, listener);
    // Each addPending follows its insert, so pendingCount always matches the number of inserts
    // queued so far.
    listener.addPending();
    for (int i = 0; i < valuesToInsert.size(); i++) {
      BkLogger.logDebug("bk_test", "insertIntoInbox for" + callCount);
      // A fresh UUID becomes this activity's ActSLNo and is reused by its tag rows, which is the
      // key the join queries follow.
      String sNo = UUID.randomUUID().toString();
      ContentValues activityValues = new ContentValues();
      activityValues.put("ActSLNo", sNo);
      activityValues.put("MessageID", item.getKey());
      activityValues.put("CampaignID", item.getName());
      activityValues.put("ActID", valuesToInsert.get(i).getTitle());
      activityValues.put("ActType", valuesToInsert.get(i).getLevel());
      activityValues.put("ActStatus", "0");
      activityValues.put("ActivityData", valuesToInsert.get(i).getDescription());
      activityValues.put("CurrentSession", valuesToInsert.get(i).getStatus());
      activityValues.put("RepeatCount", valuesToInsert.get(i).getStartTime());
      activityValues.put("SkipCount", valuesToInsert.get(i).getEndTime());
      // Stored as 1 or 0, since the column takes an integer flag instead of a boolean.
      activityValues.put("ConsiderSkip", valuesToInsert.get(i).isRead() ? 1 : 0);
      activityValues.put("ActName", item.getCode());
      BkLogger.logError("bk_test", "act status=== insertIntoInbox"
          + valuesToInsert.get(i).getOrder() + valuesToInsert.get(i).getId());

      database.insert("Activities", activityValues, 15467, listener);
      listener.addPending();
      // Items with a null or empty label list get an Activities row but no tag rows, so the inner
      // joins in the select queries leave them out.
      if ((valuesToInsert.get(i)).getLabels() != null
          && !valuesToInsert.get(i).getLabels().isEmpty()) {
        for (int j = 0; j < valuesToInsert.get(i).getLabels().size(); j++) {
          ContentValues tagsValues = new ContentValues();
          tagsValues.put("TagSLNo", UUID.randomUUID().toString());

          tagsValues.put("ActSLNo", sNo);
          tagsValues.put("ActID", "" + valuesToInsert.get(i).getTitle());
          tagsValues.put("ActTag", "" + valuesToInsert.get(i).getLabels().get(j));

          database.insert("ActivityTags", tagsValues, 15477, listener);
          listener.addPending();
        }
      }
      BkLogger.logError("bk_test", "inbox insert into inbox ==" + callCount + "==data======"
          + valuesToInsert.get(i).getDescription() + "repeatCount:"
          + valuesToInsert.get(i).getStartTime());
    }
    // Only after this call can the counter fire; without it a completion arriving mid-loop could
    // match the count so far and end the batch early.
    listener.complete(true);
  }


  public void selectBadge(String badgeId, int token, QueryCallback callback) {
    String queryBadges = "SELECT * FROM Badges WHERE badgeId = '" + escapeSql(badgeId) + "'";
    database.rawQuery(queryBadges, token, callback);
  }

  public void selectActivity(String actId, String campaignId, int token, QueryCallback callback) {
    String queryActivities = "SELECT * FROM Activities where ActID = '" + escapeSql(actId)
        + "' AND CampaignID = '" + escapeSql(campaignId) + "'";

    database.rawQuery(queryActivities, token, callback);
  }

  public void updateActivityData(String actId, String campaignId, String activityData, int token,
      QueryCallback callback) {
    ContentValues values = new ContentValues();
    values.put("ActivityData", activityData);
    String whereClause =
        "ActID = '" + escapeSql(actId) + "' AND CampaignID = '" + escapeSql(campaignId) + "'";
    database.update("Activities", whereClause, values, token, callback);

  }

  /**
   * Gives one row per tag of each activity of each message, because both joins are inner; messages
   * or activities without tags do not appear.
   */
  public void selectInboxWithActivities(int token, QueryCallback callback) {
    String query =
        "SELECT * FROM Inbox inb INNER JOIN Activities act"
            + " on inb.MessageID = act.MessageID"
            + " INNER JOIN ActivityTags tags on act.ActSLNo = tags.ActSLNo";
    database.rawQuery(query, token, callback);
  }

  /**
   * Only items whose level equals the ACTIVITY_BADGES code become Badges rows, with status 1;
   * other items are just logged. A null item list inserts nothing and never calls back.
   */
  public void insertBadges(ActivityGroup value, int token, QueryCallback callback) {

    ArrayList<ActivityItem> vtoInsert = value.getItems();

    if (vtoInsert != null) {
      for (int i = 0; i < vtoInsert.size(); i++) {
        if ((vtoInsert.get(i)).getLevel() == ActivityType.ACTIVITY_BADGES.getCode()) {
          BkLogger.logError("bk_test", "insert into badge table:");


          ContentValues values = new ContentValues();
          values.put("badgeDesc", vtoInsert.get(i).getBadge().getDescription());
          values.put("badgeId", vtoInsert.get(i).getBadge().getId());
          values.put("badgeImage", vtoInsert.get(i).getBadge().getImage());
          values.put("name", vtoInsert.get(i).getBadge().getName());
          values.put("title", vtoInsert.get(i).getBadge().getTitle());
          values.put("badgeImageName", vtoInsert.get(i).getBadge().getPath());
          values.put("status", 1);

          database.insert("Badges", values, token, callback, true);
        } else {
          BkLogger.logError("bk_test", "insertIntoBadge " + "Not a badge activity");
        }
      }
    }
  }

  /**
   * Sets status to 2, the value that follows the 1 written by insertBadges.
   */
  public void markBadgeUsed(String badgeId, int token, QueryCallback callback) {
    ContentValues values = new ContentValues();
    values.put("status", 2);
    String whereClause = "badgeId = '" + escapeSql(badgeId) + "'";

    database.update("Badges", whereClause, values, token, callback);
  }

  public void markActivityComplete(String actId, String campaignId, int token,
      QueryCallback callback) {
    ContentValues values = new ContentValues();
    // Written as the string "1", while insertInboxMessage starts each activity at "0".
    values.put("ActStatus", "1");
    String whereClause = "ActID='" + escapeSql(actId) + "' AND CampaignID='"
        + escapeSql(campaignId) + "'";
    database.update("Activities", whereClause, values, token, callback);
  }

  public void markMessageRead(String msgId, int token, QueryCallback callback) {
    ContentValues values = new ContentValues();
    // Marks the message with status "2"; new rows take MsgStatus from the group's count.
    values.put("MsgStatus", "2");
    String whereClause = "MessageID='" + escapeSql(msgId) + "'";
    database.update("Inbox", whereClause, values, token, callback);
  }

  public void selectActivityById(String actId, String campaignId, int token,
      QueryCallback callback) {
    String selectQuery = "SELECT * FROM Activities where ActID='" + escapeSql(actId)
        + "' AND CampaignID='" + escapeSql(campaignId) + "'";
    database.rawQuery(selectQuery, token, callback);
  }

  public void selectInboxMessage(String msgId, int token, QueryCallback callback) {
    String query = "SELECT * FROM Inbox WHERE MessageID = '" + escapeSql(msgId) + "'";
    database.rawQuery(query, token, callback);
  }

  public void selectActivityStatus(String actId, String campaignId, int token,
      QueryCallback callback) {
    String selectQuery =
        "select ActStatus from Activities where ActID='" + escapeSql(actId)
            + "' AND CampaignID='" + escapeSql(campaignId) + "'";
    database.rawQuery(selectQuery, token, callback);
  }

  public void selectActivitiesByMessage(String msgId, int token, QueryCallback callback) {
    String selectQuery = "SELECT * FROM Activities where MessageID = '" + escapeSql(msgId) + "'";
    database.rawQuery(selectQuery, token, callback);
  }

  /**
   * Picks one of four joins from the pair: ACTIVITY_ANY with no tag returns every tagged activity;
   * a tag with ACTIVITY_ANY filters by tag; a tag with another type filters by both; no tag with
   * another type filters by type. The branches cover every combination, so a query is always
   * built. actType must parse as an int or parseInt throws before anything runs.
   */
  public void selectActivitiesByTag(String actType, String tag, int token, QueryCallback callback) {
    String queryActivities = null;
    if (Integer.parseInt(actType) == ActivityType.ACTIVITY_ANY.getCode()
        && TextUtils.isEmpty(tag)) {
      queryActivities = "SELECT * FROM Activities INNER JOIN ActivityTags"
          + " ON Activities.ActSLNo = ActivityTags.ActSLNo";
    } else if (!TextUtils.isEmpty(tag)) {
      if (Integer.parseInt(actType) == ActivityType.ACTIVITY_ANY.getCode()) {
        queryActivities =
            "SELECT * FROM Activities INNER JOIN ActivityTags"
                + " ON Activities.ActSLNo = ActivityTags.ActSLNo"
                + " WHERE ActivityTags.ActTag = '" + escapeSql(tag) + "'";
      } else {
        // actType goes into the SQL as the given text, unquoted, after it has parsed as an int.
        queryActivities =
            "SELECT * FROM Activities INNER JOIN ActivityTags"
                + " ON Activities.ActSLNo = ActivityTags.ActSLNo"
                + " WHERE ActivityTags.ActTag = '" + escapeSql(tag) + "' AND "
                + "Activities.ActType=" + actType;
      }
    } else if (Integer.parseInt(actType) != ActivityType.ACTIVITY_ANY.getCode()) {
      queryActivities = "SELECT * FROM Activities INNER JOIN ActivityTags"
          + " ON Activities.ActSLNo = ActivityTags.ActSLNo"
          + " WHERE Activities.ActType=" + actType;
    }
    database.rawQuery(queryActivities, token, callback);
  }

  // Answers the wrapped callback once every queued insert has reported back
  // and complete(true) has been called.
  private static final class ResultCounter implements QueryCallback {
    private QueryCallback callback;
    private int pendingCount;
    private int completedCount;
    private boolean finished;

    public ResultCounter(QueryCallback callback) {
      this.callback = callback;
    }

    public void addPending() {
      pendingCount++;
    }

    @Override
    public void onResult(ArrayList<ContentValues> result, byte status, int token) {
      completedCount++;
      if (finished && pendingCount == completedCount) {
        callback.onResult(null, (byte) 0, 501);
      }

    }

    public void complete(boolean done) {
      finished = done;
      if (finished && pendingCount == completedCount) {
        callback.onResult(null, (byte) 0, 501);
      }
    }

  }

  private static int callCount = 0;


}
