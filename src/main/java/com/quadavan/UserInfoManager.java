/*
 * Turns a bundle of profile data into typed field rows in a local store, then uploads those rows
 * as JSON and marks them synced. The bundle constructor checks the values and nests them into one
 * JSON object, and queueUserInfo flattens it into rows inserted with token 5. The insert callback
 * selects stored rows with token 2, processByAppUid splits them into runs that share an app user
 * id, and sendUserInfoGroup rebuilds each run into nested JSON for UserInfoUploadListener. A
 * successful upload calls updateFieldRows and then fetchAppUid. Every database call reports back
 * through one shared StorageResultHandler, which dispatches on the token.
 */
package com.quadavan;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quadavan.data.MarkerListener;
import com.quadavan.data.MessageListener;
import com.quadavan.data.PressListener;
import com.quadavan.database.DbSchema;
import com.quadavan.database.QueryCallback;
import com.quadavan.database.store.UserInfoStore;
import com.quadavan.activityjson.ApiRequestFactory;
import com.quadavan.inbox.InboxManager;
import com.quadavan.storage.StoredField;
import com.quadavan.network.RequestSender;
import com.quadavan.utils.BkLogger;
import com.quadavan.utils.DateUtils;
import com.quadavan.utils.NetworkUtils2;
import com.quadavan.utils.Preferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoManager implements DbSchema {

	private StoredField userInfoRecord;
	private Context context;
	private MarkerListener dataListener;
	private UserInfoStore dbHelper;
	private Bundle args;

	/**
	 * Holds the rows from the last non-empty token 2 select. updateFieldRows falls back to them
	 * when there is no argument bundle.
	 */
	ArrayList<ContentValues> cachedValues;
	private JSONObject userInfoJson;
	private UserInfoTimestamps userInfoBuilder;
	/**
	 * These are once-only flags per instance. After a section has been queued once, later
	 * queueUserInfo calls on this instance skip that section even when they carry new values.
	 */
	private boolean externalIdsSent = false, dobSent = false, othersSent = false, locationSent = false,gcmSent = false;
	/**
	 * startSync sets this to true, and it is passed on to updateFieldRows after an upload.
	 */
	boolean syncPending = false;

	private boolean firstSync = true;

	/**
	 * Field initializers run before constructor bodies, so this listener already holds this
	 * instance when the bundle constructor starts building and queueing.
	 */
	private MessageListener uploader = new UserInfoUploadListener(this);

	final void fetchStoredValues() {
		// Token 2 makes StorageResultHandler cache a non-empty result and pass it to
		// processByAppUid.
		dbHelper.selectUserInfoToUpload(2, dbCallback);
	}

	final void fetchAppUid() {
		// Token 1212123 makes the handler save each returned id through saveAppUid and copy it
		// into SdkState.
		dbHelper.selectLatestAppUid(1212123, dbCallback);
	}

	/**
	 * Maps a value to the data type code stored with each row: 0 for Integer, 1 for String, and 2
	 * for null or anything else, such as a Long or Boolean. sendUserInfoGroup later turns code "0"
	 * values back into ints with Integer.parseInt.
	 */
	private int valueType(Object obj) {

		int v = 2;
		if (obj != null) {
			if (obj instanceof Integer) {
				v = 0;
			}

			else if (obj instanceof String) {
				v = 1;
			}
		}

		return v;

	}

	/**
	 * With no argument bundle nothing is queued here, and updateFieldRows relies on cachedValues
	 * instead.
	 */
	public UserInfoManager(Context context) {
		this.context = context;
		dbHelper = new UserInfoStore(context);
		userInfoBuilder = new UserInfoTimestamps();
	}

	void saveAppUid(String appUid) {
		// StorageResultHandler has no case for token 121212312, so this result only reaches its
		// default branch.
		dbHelper.deleteOtherUsers(appUid, 121212312, dbCallback);
	}

	/**
	 * Sends only when the network is usable; otherwise the payload is logged and dropped here.
	 * Exceptions while building or sending the request are printed and swallowed, so the
	 * completion callback does not run for that attempt.
	 */
	void uploadUserInfo(String msg, String appUid, PressListener oc)

	{
		BkLogger.logError("bk_test", "UserInfo json ==" + msg);
		if (NetworkUtils2.isNetworkUsable(context))
			try {
				RequestSender.send(new ApiRequestFactory(context).createUserInfoRequest(msg, true, appUid),
						new UploadResponseHandler(this, oc));
			} catch (Exception e) {
				e.printStackTrace();
			}
		else
			BkLogger.logError("bk_test", "server upload failed - no n/w");

	}

	/**
	 * Splits rows into consecutive runs that share an appuid and sends each run as one payload.
	 * Rows are not sorted here, so the select must return them already grouped. Example: ids A, A,
	 * B, A give [A,A], then [B] when B arrives, then [A] after the loop, which is three uploads.
	 */
	void processByAppUid(ArrayList<ContentValues> cachedInfoValues) {
		String currentAppUid = null;
		ArrayList<ContentValues> temp = new ArrayList<ContentValues>();
		for (int i = 0; i < cachedInfoValues.size(); i++) {
			// The first row's appuid starts the current run.
			if (currentAppUid == null) {
				currentAppUid = cachedInfoValues.get(i).get("appuid").toString();

			}
			try {
				String str = cachedInfoValues.get(i).getAsString("appuid");
				if (currentAppUid.equals(str)) {
					temp.add(cachedInfoValues.get(i));
				} else {
					// send the rows of the previous appuid
					sendUserInfoGroup(temp);
					currentAppUid = str;
					temp = new ArrayList<ContentValues>();
					temp.add(cachedInfoValues.get(i));
				}
			} catch (JSONException e) {
				BkLogger.logException("bk_test", "Exception", e);
			}
		}
		// Empty input sends nothing, because temp stays empty.
		if (temp.size() > 0)
			try {
				// send the rows of the last appuid
				sendUserInfoGroup(temp);

			} catch (JSONException e) {

				BkLogger.logException("bk_test", "Exception", e);
			}

	}

	/**
	 * Flattens a nested profile object into field rows and inserts them with token 5, whose
	 * callback triggers a select and upload. Top-level scalars become field type 0. Nested
	 * sections use 2 for external ids, 3 for others, 4 for date of birth and 1 for location.
	 */
	private void queueUserInfo(JSONObject val) throws JSONException {
		// values that are empty ("") or "null" are skipped

		ArrayList<ContentValues> values = new ArrayList<ContentValues>();

		Iterator<String> iter = val.keys();
		while (iter.hasNext()) {
			String key = iter.next();
			// Each nested-object key re-runs every section check. For example, with both others
			// and dateOfBirth present the checks run twice, and only the sent flags keep the
			// sections from being added twice.
			if (val.get(key) instanceof JSONObject) {
				if (val.has("external_ids")) {
					JSONObject external_ids = val.getJSONObject("external_ids");
					if (external_ids.length() > 0) {
						if (!externalIdsSent) {
							externalIdsSent = true;
							// addFieldValues skips the gcm key, so the gcm token and time are
							// added below as their own type 2 rows.
							addFieldValues(external_ids, 2, values);

							if (external_ids.has("gcm")) {
								if(!gcmSent) {
									JSONObject gcm = external_ids.getJSONObject("gcm");
									gcmSent = true;
									addFieldValues(gcm, 2, values);
								}

							}
						}

					}
				}

				if (val.has("others") && !othersSent) {
					JSONObject others = val.getJSONObject("others");
					if (others.length() > 0) {
						othersSent = true;
						addFieldValues(others, 3, values);
					}
				}
				if (val.has("dateOfBirth") && !dobSent) {
					JSONObject dob = val.getJSONObject("dateOfBirth");
					if (dob.length() > 0) {
						dobSent = true;
						addFieldValues(dob, 4, values);
					}

				}

				if (val.has("location") && !locationSent) {
					JSONObject locationObject = val.getJSONObject("location");
					if (locationObject.length() > 0) {
						locationSent = true;
						addFieldValues(locationObject, 1, values);
						BkLogger.logError("bk_test", "location content values:" + values);
					}

				}
			} else {
				Object obj = val.get(key);
				if (!obj.equals("") && !obj.equals("null")) {
					values.add((new StoredField(valueType(obj), 0, key, obj, userInfoBuilder.getUpdatedTime(), 0,
							SdkState.getInstance().appUid)).toContentValues());
				}
			}
		}

		// Inserts even when values is empty, for example when every section was already sent. The
		// token 5 callback still starts a fetch in that case.
		dbHelper.insertUserInfo(5, values, dbCallback);
	}

	/**
	 * Adds one row per key of a section, tagged with fieldType, and skips nested gcm objects. An
	 * appuid value is kept even when it is empty, while other keys drop "" and "null".
	 */
	private void addFieldValues(JSONObject val, int fieldType, List<ContentValues> vals) throws JSONException {
		Iterator<String> iter = val.keys();
		while (iter.hasNext()) {
			String key = iter.next();
			if (!key.equals("gcm")) {
				Object obj = val.get(key);
				if (key.equals("appuid")) {
					if (obj != null) {
						vals.add(new StoredField(valueType(obj), fieldType, key, obj, userInfoBuilder.getUpdatedTime(), 0,
								SdkState.getInstance().appUid).toContentValues());
					}
				} else {
					if (!obj.equals("") && !obj.equals("null")) {
						vals.add(new StoredField(valueType(obj), fieldType, key, obj, userInfoBuilder.getUpdatedTime(), 0,
								SdkState.getInstance().appUid).toContentValues());
					}

				}
			}

		}
	}

	/**
	 * Copies a bundle entry only when it is a String, so a number stored under a text key is
	 * ignored.
	 */
	private void putStringIfPresent(JSONObject json, String key) throws JSONException {
		if (args.containsKey(key) && args.get(key) != null && args.get(key) instanceof String) {
			json.put(key, args.getString(key));
		}
	}

	/**
	 * Created during field initialization, so it is ready before the bundle constructor issues its
	 * first query.
	 */
	public QueryCallback dbCallback = new StorageResultHandler(this);

	/**
	 * Sets a new sync time and writes it to the rows for each bundle key; an others HashMap is
	 * expanded into its own keys instead of the key "others". Without a bundle it walks the
	 * fieldKey of each row in cachedValues, which a token 2 select fills first.
	 */
	void updateFieldRows(boolean syncPending) {
		userInfoBuilder.setSyncTime(now());
		userInfoRecord = new StoredField(userInfoBuilder.getSyncTime());
		ContentValues cv = userInfoRecord.toServerUploadValues();

		if (args != null) {
			Set<String> keys = args.keySet();
			if (keys != null) {
				for (String key : keys) {
					if (key.equals("others")) {

						if(args.get("others") instanceof HashMap) {
							HashMap<?, ?> othermap = (HashMap<?, ?>) this.args.getSerializable("others");
							if (othermap != null) {
								Set<?> ks = othermap.keySet();
								for (Object keys2 : ks) {
									dbHelper.updateUserInfoByKey(keys2.toString(), 3, cv, dbCallback);
								}
							}
						}

					} else {
						dbHelper.updateUserInfoByKey(key, 3, cv, dbCallback);
					}
				}
			}
		} else {
			for (int i = 0; i < cachedValues.size(); i++) {
				dbHelper.updateUserInfoByKey(cachedValues.get(i).getAsString("fieldKey"), 3, cv, dbCallback);
			}
		}
	}

	/**
	 * Rebuilds one appuid's rows into nested JSON by field type. Type 2 goes under external_ids,
	 * with the time and token keys moved into its gcm object; 3 goes under others, 1 under
	 * location, 4 under dateOfBirth, and anything else at the top level. Values with data type "0"
	 * are parsed back to int, and the rest are copied as stored.
	 */
	private void sendUserInfoGroup(ArrayList<ContentValues> array) throws JSONException {

		JSONObject parentJsonObject = new JSONObject();

		JSONObject extrenalJsonObject = new JSONObject();

		JSONObject othersJsonArray = new JSONObject();
		JSONObject dobJsonArray = new JSONObject();
		JSONObject locationJsonArray = new JSONObject();
		JSONObject gcmArray = new JSONObject();

		for (int i = 0; i < array.size(); i++) {

			// Type codes are compared as strings, so a row holding them as Integer would fall into
			// the top-level branch and keep its value unparsed.
			Object Infotype = array.get(i).get("fieldType");
			if (Infotype.equals("2")) {
				if (!(array.get(i).get("fieldKey").toString().equals("time")
						|| array.get(i).get("fieldKey").toString().equals("token"))) {
					if (array.get(i).get("fieldDataType").equals("0")) {
						extrenalJsonObject.put(array.get(i).get("fieldKey").toString(),
								Integer.parseInt(array.get(i).get("fieldValue").toString()));
					} else {
						extrenalJsonObject.put(array.get(i).get("fieldKey").toString(),
								array.get(i).get("fieldValue"));
					}
					parentJsonObject.put("external_ids", extrenalJsonObject);
				}else {
					if (array.get(i).get("fieldDataType").equals("0")) {
						gcmArray.put(array.get(i).get("fieldKey").toString(),
								Integer.parseInt(array.get(i).get("fieldValue").toString()));
					} else {
						gcmArray.put(array.get(i).get("fieldKey").toString(), array.get(i).get("fieldValue"));
					}
					extrenalJsonObject.put("gcm",gcmArray);
					parentJsonObject.put("external_ids", extrenalJsonObject);
				}


			} else if (Infotype.equals("3")) {
				if (array.get(i).get("fieldDataType").equals("0")) {
					othersJsonArray.put(array.get(i).get("fieldKey").toString(),
							Integer.parseInt(array.get(i).get("fieldValue").toString()));
				} else {
					// Unlike the other sections, non-integer others values are converted to
					// strings.
					othersJsonArray.put(array.get(i).get("fieldKey").toString(),
							array.get(i).get("fieldValue").toString());
				}
				parentJsonObject.put("others", othersJsonArray);

			} else if (Infotype.equals("1")) {

				if (array.get(i).get("fieldDataType").equals("0")) {
					locationJsonArray.put(array.get(i).get("fieldKey").toString(),
							Integer.parseInt(array.get(i).get("fieldValue").toString()));
				} else {
					locationJsonArray.put(array.get(i).get("fieldKey").toString(),
							array.get(i).get("fieldValue"));
				}
				parentJsonObject.put("location", locationJsonArray);
			} else if (Infotype.equals("4")) {
				if (array.get(i).get("fieldDataType").equals("0")) {
					dobJsonArray.put(array.get(i).get("fieldKey").toString(),
							Integer.parseInt(array.get(i).get("fieldValue").toString()));
				} else {
					dobJsonArray.put(array.get(i).get("fieldKey").toString(),
							array.get(i).get("fieldValue"));
				}
				parentJsonObject.put("dateOfBirth", dobJsonArray);
			} else {
				if (array.get(i).get("fieldDataType").equals("0")) {
					parentJsonObject.put(array.get(i).get("fieldKey").toString(),
							Integer.parseInt(array.get(i).get("fieldValue").toString()));
				} else {
					parentJsonObject.put(array.get(i).get("fieldKey").toString(),
							array.get(i).get("fieldValue"));
				}
			}

		}
		if (parentJsonObject.length() > 0) {
			BkLogger.logError("bk_test", "UserInfo parentJsonObject.length() :" + parentJsonObject.length());
			uploader.onMessage(parentJsonObject.toString());
		}

	}

	/**
	 * Copies an Integer bundle entry only if it passes a range for its key: day 1 to 31, month 1
	 * to 12, year 1900 to the current year, age at least 1, and no range for other keys. For
	 * example year 1899, day 0 or the String "1990" is dropped.
	 */
	private void putIntIfValid(JSONObject json, String key) throws JSONException {
		switch (key) {
		case "day":
			if (args.get(key) != null && args.get(key) instanceof Integer
					&& args.getInt(key) > 0 && args.getInt(key) <= 31) {
				json.put(key, args.getInt(key));
			}
			break;
		case "month":
			if (args.get(key) != null && args.get(key) instanceof Integer
					&& args.getInt(key) > 0 && args.getInt(key) <= 12) {
				json.put(key, args.getInt(key));
			}
			break;
		case "year":
			if (args.get(key) != null && args.get(key) instanceof Integer
					&& args.getInt(key) > 1899
					&& args.getInt(key) <= Calendar.getInstance().get(Calendar.YEAR)) {
				json.put(key, args.getInt(key));
			}
			break;
		case "age":
			if (args.get(key) != null && args.get(key) instanceof Integer
					&& args.getInt(key) > 0) {
				json.put(key, args.getInt(key));
			}
			break;
		default:
			if (args.get(key) != null && args.get(key) instanceof Integer) {
				json.put(key, args.getInt(key));
			}
			break;
		}
	}

	private void buildInitialUserInfo() throws JSONException {
		// This preference is written in every run. The profile below is built and stored only
		// outside demo runs, which send a placeholder user id.
		new Preferences(context).setBoolean("bkDemoRun", true);
		// Demo runs build nothing, so no rows are queued and no upload starts from this
		// constructor.
		if(!SdkState.getInstance().demoRun){
			userInfoJson = new JSONObject();
			putIntIfValid(userInfoJson, "age");
			putIntIfValid(userInfoJson, "gender");
			putIntIfValid(userInfoJson, "maritalStatus");
			putStringIfPresent(userInfoJson, "email");
			putStringIfPresent(userInfoJson, "firstName");
			putStringIfPresent(userInfoJson, "lastName");
			putStringIfPresent(userInfoJson, "middleName");
			putStringIfPresent(userInfoJson, "userName");
			putStringIfPresent(userInfoJson, "language");
			putStringIfPresent(userInfoJson, "occupation");
			putIntIfValid(userInfoJson, "orientation");
			putStringIfPresent(userInfoJson, "qualification");
			putStringIfPresent(userInfoJson, "phone");
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				String carrierName = telephonyManager.getNetworkOperatorName();
				userInfoJson.put("carrier", carrierName);
			}

			// The locale keys are always added, so outside demo runs userInfoJson is never empty
			// and the final length check always lets it be queued.
			Locale currentLocale = context.getResources().getConfiguration().locale;
			// The Locale object itself is stored here, not a string.
			userInfoJson.put("localeCode", currentLocale);
			userInfoJson.put("localeLanguage", currentLocale.getLanguage());
			userInfoJson.put("localeCountry", currentLocale.getCountry());
			JSONObject dobJsonObject = new JSONObject();
			putIntIfValid(dobJsonObject, "day");
			putIntIfValid(dobJsonObject, "month");
			putIntIfValid(dobJsonObject, "year");

			JSONObject externalIds = new JSONObject();
			JSONObject gcmArray = new JSONObject();
			// The gcm object always has a token, which is empty when the bundle has no gcm entry,
			// and the current UTC time. So external_ids is never empty; addFieldValues later drops
			// an empty token but keeps the time.
			gcmArray.put("token", args.containsKey("gcm") && args.getString("gcm") != null ? args.getString("gcm") : "");
			gcmArray.put("time", DateUtils.currentUtcMillis());
			externalIds.put("gcm",gcmArray);

			SdkState sdkState = SdkState.getInstance();
			// When the bundle carries an appuid that differs from the one in SdkState, the Inbox
			// and Badges tables are dropped and recreated, SdkState switches to the new id and
			// inbox messages are fetched again. If the stored id was empty, the stored rows get
			// the new id first, with token 56565656.
			if (sdkState != null && args.containsKey("appuid")) {
				String appuid = "";
				if (args.getString("appuid") != null) {
					appuid = args.getString("appuid");
				}
				String oldUserAppid = sdkState.appUid;
				if (appuid != null && !appuid.equals(oldUserAppid)) {
					if(oldUserAppid.isEmpty()){
						BkLogger.logError("bk_test", "Appuid is empty");
						ContentValues cv = new ContentValues();
						cv.put("appuid",appuid);
						cv.put("updatedTime",userInfoBuilder.getUpdatedTime());
						dbHelper.updateUserInfo(56565656,cv,dbCallback);
					}
					dbHelper.dropTable("Inbox", 5656, dbCallback);
					dbHelper.dropTable("Badges", 5656, dbCallback);
					String Inbox = "CREATE TABLE IF NOT EXISTS Inbox(MessageID PRIMARY KEY , MsgStatus TEXT , Title TEXT , Date TEXT , InsertedDate TEXT )";
					String Badges = "CREATE TABLE IF NOT EXISTS Badges(badgeId PRIMARY KEY , badgeDesc TEXT , badgeImage TEXT , name TEXT , title TEXT , badgeImageName TEXT , status INT )";
					dbHelper.runRawQuery(Inbox, 565656, dbCallback);
					dbHelper.runRawQuery(Badges, 565656, dbCallback);
					sdkState.appUid = appuid;
					new InboxManager().fetchMessages(context);
				}
			}
			// The appuid is copied even when unchanged; a non-String value is skipped.
			putStringIfPresent(externalIds, "appuid");
			putStringIfPresent(externalIds, "enterpriseuid");
			putStringIfPresent(externalIds, "facebook");
			putStringIfPresent(externalIds, "twitter");
			putStringIfPresent(externalIds, "foursquare");
			putStringIfPresent(externalIds, "pinterest");
			putStringIfPresent(externalIds, "googleplus");
			putStringIfPresent(externalIds, "linkedin");
			putStringIfPresent(externalIds, "advertisingid");
			putStringIfPresent(externalIds, "androidid");

			// others part contain hashmap of key, values.
			JSONObject othersJsonObject = new JSONObject();

			// Only a HashMap is read; other Map types under others are ignored.
			if (args.containsKey("others") && args.get("others") instanceof HashMap) {
				HashMap<?, ?> mymap = (HashMap<?, ?>) args.get("others");
				Set<?> entrySet = mymap.entrySet();
				for (Object object : entrySet) {
					Map.Entry<?, ?> map = (Map.Entry<?, ?>) object;
					othersJsonObject.put(map.getKey().toString(), map.getValue());
				}
			}
			// Empty sections are left out of the payload.
			if(othersJsonObject.length() > 0) {
				userInfoJson.put("others", othersJsonObject);
			}
			if (externalIds.length() > 0) {
				userInfoJson.put("external_ids", externalIds);
			}
			if (dobJsonObject.length() > 0) {
				userInfoJson.put("dateOfBirth", dobJsonObject);
			}
			if (userInfoJson.length() > 0) {
				// insert into database
				queueUserInfo(userInfoJson);
			}
		}
	}

	private long now() {
		return System.currentTimeMillis();
	}

	/**
	 * Only a non-null bundle sets the context and store and starts building and queueing the
	 * profile. With a null bundle, only the field initializers have run.
	 */
	public UserInfoManager(Context context, Bundle data, MarkerListener dataListener) {
		if (data != null) {
			this.args = data;
			this.context = context;
			this.dataListener = dataListener;
			dbHelper = new UserInfoStore(context);
			syncPending = false;
			userInfoBuilder = new UserInfoTimestamps();
			// Rows queued from this instance all share this updated time, since nothing shown here
			// changes it afterwards.
			userInfoBuilder.setSyncTime(now());
			userInfoBuilder.setUpdatedTime(now());

			try {
				buildInitialUserInfo();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Reads a stored location string with five semicolon-separated fields,
	 * latitude;longitude;city;state;country, for example "1.5;2.5;a;b;c", and queues it under
	 * location as field type 1. The first two fields must parse as doubles. An empty preference
	 * queues no rows, but the token 5 fetch still runs.
	 */
	public void sendWithLocation() throws JSONException {
		JSONObject parentJsonObject = new JSONObject();
		JSONObject locationJsonObject = new JSONObject();
		Preferences preferences = new Preferences(context);
		String location = preferences.getString("USER_Location", "");
		if (!TextUtils.isEmpty(location)) {
			// A limit of -1 keeps trailing empty fields, so "1.5;2.5;;;" still gives five parts,
			// with empty city, state and country.
			String[] split = location.split(";", -1);
			locationJsonObject = new JSONObject();
			locationJsonObject.put("latitude", Double.parseDouble(split[0]));
			locationJsonObject.put("longitude", Double.parseDouble(split[1]));
			locationJsonObject.put("city", split[2]);
			locationJsonObject.put("state", split[3]);
			locationJsonObject.put("country", split[4]);
		}
		if (locationJsonObject.length() > 0) {
			parentJsonObject.put("location", locationJsonObject);
		}
		queueUserInfo(parentJsonObject);
	}

	public void fetchStoredInfo() {
		// Token 121212 copies each non-null returned value into SdkState.appUid.
		dbHelper.selectAppUid(121212, dbCallback);
	}

	/**
	 * Starts the upload chain by selecting stored rows with token 2.
	 */
	public void startSync() {
		firstSync = false;
		syncPending = true;
		fetchStoredValues();
	}
}
