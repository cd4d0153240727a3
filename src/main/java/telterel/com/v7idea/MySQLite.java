/*
 * Wraps one SQLiteOpenHelper around a single table whose per-channel columns are named in a loop.
 * Creation, reading and insertion all build the same names that way. Open must be called before
 * any query, insert, update or delete, because db stays null until then; Close releases it. The
 * two insert methods write one row of defaults that differ only in layout, getRecord turns a
 * positioned cursor back into a CustmerSetting, and EditUpdate changes one column at a time.
 */
package telterel.com.v7idea;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The SQLite store of the model profiles: one row a CustmerSetting, one column a setting. The
 * column names are the ones the screens pass to EditUpdate.
 */
public class MySQLite {
	private static final String DATABASE_NAME = "RemoteControl.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE = "CustmerSetting";
	private static final int CHANNELS = 8;
	/**
	 * Suffixes of the four end-point columns each channel gets; getRecord and insert spell the
	 * same names out by hand, so a change here must be matched there.
	 */
	private static final String[] STRIM_FIELDS = { "Upper", "Middle", "Lower", "FailSafe" };

	private final SQLiteOpenHelper helper;
	private SQLiteDatabase db = null;

	public MySQLite(Context context) {
		helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase database) {
				// Column names keep their own spelling: MixingConfigCH has a capital H and
				// ScreenControlMode is spelled unlike the class field, so readers must use these
				// exact names.
				StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE
						+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Kind TEXT,"
						+ " ScreenControlMode TEXT, isAutoResetTHR TEXT, MixingConfigReverse TEXT");
				// Each of the 8 channels adds 3 + 4 = 7 text columns, so with the 6 fixed columns
				// the table has 62.
				for (int i = 1; i <= CHANNELS; i++) {
					sql.append(", ServoReverseCh" + i + " TEXT, ExpotentialModeCh" + i
							+ " TEXT, MixingConfigCH" + i + " TEXT");
					for (String field : STRIM_FIELDS) {
						sql.append(", StrimConfigCh" + i + field + " TEXT");
					}
				}
				database.execSQL(sql.append(")").toString());
			}

			// Runs only after DATABASE_VERSION is raised, and it leaves the table as it is.
			@Override
			public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
			}
		};
	}

	public void Open() {
		db = helper.getWritableDatabase();
	}

	/**
	 * helper.close closes the open database; db is reset so a later Open gets a fresh one.
	 */
	public void Close() {
		if (db != null) {
			helper.close();
			db = null;
		}
	}

	/**
	 * Rows come ordered by id, and the caller owns the cursor and must close it.
	 */
	public Cursor getAllCustmerSettingCursor() {
		return db.query(TABLE, null, null, null, null, null, "id");
	}

	/** The row under the cursor as a CustmerSetting. */
	public CustmerSetting getRecord(Cursor c) {
		// The cursor must already sit on a row, and a column that is not there throws
		// IllegalArgumentException from getColumnIndexOrThrow. Column Ch1 lands at array index 0.
		String[] servoReverse = new String[CHANNELS];
		String[] expotentialMode = new String[CHANNELS];
		String[] mixingConfig = new String[CHANNELS];
		StrimConfig[] strimConfig = new StrimConfig[CHANNELS];
		for (int i = 0; i < CHANNELS; i++) {
			int ch = i + 1;
			servoReverse[i] = column(c, "ServoReverseCh" + ch);
			expotentialMode[i] = column(c, "ExpotentialModeCh" + ch);
			mixingConfig[i] = column(c, "MixingConfigCH" + ch);
			strimConfig[i] = new StrimConfig(column(c, "StrimConfigCh" + ch + "Upper"),
					column(c, "StrimConfigCh" + ch + "Middle"), column(c, "StrimConfigCh" + ch + "Lower"),
					column(c, "StrimConfigCh" + ch + "FailSafe"));
		}
		return new CustmerSetting(c.getInt(c.getColumnIndexOrThrow("id")), column(c, "Name"),
				column(c, "Kind"), column(c, "ScreenControlMode"), column(c, "isAutoResetTHR"),
				column(c, "MixingConfigReverse"), new ChannelConfigItem(servoReverse),
				new ChannelConfigItem(expotentialMode), new ChannelConfigItem(mixingConfig), strimConfig);
	}

	private String column(Cursor c, String name) {
		return c.getString(c.getColumnIndexOrThrow(name));
	}

	/** Stores a new setting with the defaults and the right-hand control layout ("302"). */
	public long insertRec(String kind, String name) {
		return insert(kind, name, "302");
	}

	/** The same defaults with the left-hand control layout ("301"). */
	public long insertRecForEZSeries(String kind, String name) {
		return insert(kind, name, "301");
	}

	/**
	 * Every channel starts at 1000 / 1500 / 2000 with fail-safe 1500, curve 1, no reverse and no
	 * mixing. The result is the new row id, or -1 when SQLite rejects the row.
	 */
	private long insert(String kind, String name, String screenControlMode) {
		ContentValues values = new ContentValues();
		values.put("Name", name);
		values.put("Kind", kind);
		values.put("ScreenControlMode", screenControlMode);
		values.put("isAutoResetTHR", "0");
		values.put("MixingConfigReverse", "off");
		for (int i = 1; i <= CHANNELS; i++) {
			values.put("ServoReverseCh" + i, "NO");
			values.put("ExpotentialModeCh" + i, "1");
			values.put("MixingConfigCH" + i, "off");
			values.put("StrimConfigCh" + i + "Upper", "2000");
			values.put("StrimConfigCh" + i + "Middle", "1500");
			values.put("StrimConfigCh" + i + "Lower", "1000");
			values.put("StrimConfigCh" + i + "FailSafe", "1500");
		}
		return db.insert(TABLE, null, values);
	}

	/**
	 * Returns the number of rows removed, 0 when no row has this id.
	 */
	public int delete(int id) {
		return db.delete(TABLE, "id=?", new String[] { String.valueOf(id) });
	}

	/** Sets one column of the row with this id. */
	public int EditUpdate(int id, String column, String value) {
		// The column goes into the update as given, so it must be one of the names onCreate made,
		// or the update fails. The result counts changed rows, 0 when the id is absent.
		ContentValues values = new ContentValues();
		values.put(column, value);
		return db.update(TABLE, values, "id=?", new String[] { String.valueOf(id) });
	}

	/** Every row with this name and kind, by id. */
	public ArrayList<CustmerSetting> SelectSetting(String name, String kind) {
		ArrayList<CustmerSetting> settings = new ArrayList<CustmerSetting>();
		// Both columns must match exactly; names are not unique, so the list can hold several
		// rows, or none.
		Cursor c = db.query(TABLE, null, "Name=? AND Kind=?", new String[] { name, kind }, null, null, "id");
		while (c.moveToNext()) {
			settings.add(getRecord(c));
		}
		// Closed here because the cursor never leaves this method.
		c.close();
		return settings;
	}
}
