/*
 * Caches game score records in an SQLite table and resubmits the records whose report has not gone
 * through. One shared helper comes from getInstance, which needs a Context on its first call;
 * requireInstance returns that same object afterwards and throws before it exists. saveScore
 * decides whether a new score is stored. For a given score type, category and user, it inserts
 * while at most one matching row is counted; after that it stores only a new highest or lowest
 * amount, which replaces the row it beats. uploadPending reads the unsubmitted rows of the current
 * account on a background thread and sends each through ScoreRecord.submit. The read and write
 * methods close the database when done, and the next call reopens it.
 */
package sylanix.billing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.core.api.base.log.Logger;
import com.b.a.gamesdk.ResultListener;
import com.b.a.gamesdk.GameSdk;
import com.b.a.c.result.DepositInfo;
import com.yunos.mc.codes.ResultCodes;
import com.yunos.mc.exception.NotInitializedException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ScoreDatabase extends SQLiteOpenHelper {
    static String logTag = ScoreDatabase.class.getSimpleName();
    /**
     * Set only after the instance is built, so requireInstance fails until getInstance has run
     * once.
     */
    static boolean initialized = false;
    static ScoreDatabase instance = null;

    /**
     * Double-checked creation: the Context is used only on the first call, and later calls return
     * the same instance whatever Context they pass.
     */
    public static ScoreDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (ScoreDatabase.class) {
                if (instance == null) {
                    instance = new ScoreDatabase(context);
                    initialized = true;
                }
            }
        }
        return instance;
    }

    public static ScoreDatabase requireInstance() {
        if (initialized) {
            return instance;
        }
        throw new NotInitializedException(ScoreDatabase.class);
    }

    private ScoreDatabase(Context context) {
        // Opens the database file GameBoxCache at schema version 1, with no cursor factory, so the
        // default one is used.
        super(context, "GameBoxCache", null, 1);
        Logger.debug(logTag, "Constructor");
    }

    public void onCreate(SQLiteDatabase db) {
        // The column order fixes the indexes that queryBySql reads: id 0, userid 1, scoreType 2,
        // amount 3, categoryName 4, submitted 5. submittime is filled with the current time by
        // default and is never read back.
        db.execSQL("CREATE TABLE IF NOT EXISTS ReportScore(id INTEGER PRIMARY KEY AUTOINCREMENT, userid VARCHAR(64), scoreType VARCHAR(64), amount BIGINT, categoryName VARCHAR(64), submitted BOOLEAN, submittime time not null default current_timestamp);");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table with all cached scores and creates it again empty.
        db.execSQL("DROP TABLE IF EXISTS ReportScore");
        this.onCreate(db);
    }

    private synchronized void insertScore(ScoreRecord challenge) {
        ContentValues contentValue = new ContentValues();
        contentValue.put("userid", challenge.getUserId());
        contentValue.put("scoreType", challenge.getScoreType().toString());
        contentValue.put("categoryName", challenge.getCategoryName());
        contentValue.put("amount", challenge.getAmount());
        // SQLite has no boolean type, so the flag is stored as 1 or 0; that is what the
        // submitted=0 and submitted=1 filters test.
        contentValue.put("submitted", challenge.isSubmitted());
        // insert returns the new row id, or -1 when the insert fails. An id of -1 is kept on the
        // record, and deleteScore and updateSubmitted later skip it because they ignore ids of
        // zero or less.
        int id = (int)this.getWritableDatabase().insert("ReportScore", null, contentValue);
        // Closes the database right after the write; the next getWritableDatabase or
        // getReadableDatabase call reopens it.
        this.close();
        challenge.setScoreId(id);
        Logger.debug(logTag, "Inserted score into db: " + challenge);
    }

    private synchronized void deleteScore(ScoreRecord challenge) {
        // A record that never got a row keeps the default id -1, so there is nothing to delete,
        // and the method logs and returns.
        if (challenge.getScoreId() <= 0) {
            Logger.debug(logTag, "删除积分记录失败，积分id不合法");
            return;
        }
        this.getWritableDatabase().delete("ReportScore", "id = ?", new String[]{String.valueOf(challenge.getScoreId())});
        this.close();
    }

    public final synchronized void updateSubmitted(ScoreRecord challenge) {
        if (challenge.getScoreId() <= 0) {
            Logger.debug(logTag, "更新积分记录失败，积分id不合法");
            return;
        }
        ContentValues contentValue = new ContentValues();
        // Only the submitted column is rewritten; the other columns of the row keep their stored
        // values.
        contentValue.put("submitted", challenge.isSubmitted());
        this.getWritableDatabase().update("ReportScore", contentValue, "id = ?", new String[]{String.valueOf(challenge.getScoreId())});
        this.close();
    }

    public final List<ScoreRecord> queryUnsubmitted(String userId) {
        // The format only fills in the table name, so the locale does not change the query.
        // String.valueOf turns a null user id into the text "null", which matches only rows
        // holding that text and not rows whose userid is NULL.
        return this.queryBySql(String.format(Locale.CHINA, "SELECT * FROM %s WHERE userid=? AND submitted=0", "ReportScore"),
                new String[]{String.valueOf(userId)});
    }

    private synchronized List<ScoreRecord> queryBySql(String sql, String[] args) {
        List<ScoreRecord> records = new ArrayList<>();
        Cursor cursor = this.getReadableDatabase().rawQuery(sql, args);
        // When the result is empty, moveToFirst is false and the method returns an empty list.
        if (cursor.moveToFirst()) {
            while (true) {
                ScoreRecord challenge = new ScoreRecord();
                challenge.setScoreId(cursor.getInt(0));
                challenge.setUserId(cursor.getString(1));
                String type = cursor.getString(2);
                if (type != null) {
                    // valueOf turns the stored text back into a constant and throws
                    // IllegalArgumentException when the text is not a MethodKind constant name. A
                    // NULL column leaves the record's default type in place.
                    challenge.setScoreType(ResultCodes.MethodKind.valueOf(type));
                }
                // The BIGINT column is read as a double; for example, a stored 120 comes back as
                // 120.0.
                challenge.setAmount(cursor.getDouble(3));
                challenge.setCategoryName(cursor.getString(4));
                // Any nonzero value counts as submitted.
                if (cursor.getInt(5) == 0) {
                    challenge.setSubmitted(false);
                } else {
                    challenge.setSubmitted(true);
                }
                records.add(challenge);
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        // The cursor is closed before the database.
        cursor.close();
        this.close();
        return records;
    }

    // Stores the score while fewer than two exist, otherwise only when it beats the highest or undercuts the lowest one.
    public final boolean saveScore(ScoreRecord challenge) {
        // A record read back from the table (uploadPending) is stored already: its row is reported again.
        if (challenge.getScoreId() > 0) {
            return true;
        }
        List<ScoreRecord> challengeList;
        // When the user is logged in, only rows already submitted are counted, so unsubmitted rows
        // neither block an insert nor get replaced. When logged out, every row of that user, type
        // and category counts.
        boolean loggedIn = BaodianApiHolder.isLoggedIn();
        if (loggedIn) {
            challengeList = this.queryByType(challenge.getScoreType().toString(), challenge.getCategoryName(), challenge.getUserId(), true);
        } else {
            challengeList = this.queryByType(challenge.getScoreType().toString(), challenge.getCategoryName(), challenge.getUserId(), false);
        }
        // With no counted row or one, any amount is stored and the method reports success.
        if (challengeList.size() <= 1) {
            this.insertScore(challenge);
            return true;
        } else {
            // Sorts by amount from highest to lowest, so index 0 holds the highest amount and the
            // last index holds the lowest.
            Collections.sort(challengeList, new Comparator<ScoreRecord>() {
                @Override
                public final int compare(ScoreRecord record1, ScoreRecord record2) {
                    if (record1.getAmount() > record2.getAmount()) {
                        return -1;
                    }
                    if (record1.getAmount() == record2.getAmount()) {
                        return 0;
                    }
                    return 1;
                }
            });
            ScoreRecord maxChallenge = challengeList.get(0);
            ScoreRecord minChallenge = challengeList.get(challengeList.size() - 1);
            // Worked example with counted amounts 80 and 50: a new 90 replaces the 80 row, and a
            // new 40 replaces the 50 row. A new 60 is rejected and not stored, and so is an amount
            // equal to either end.
            if (challenge.getAmount() > maxChallenge.getAmount()) {
                // The beaten row is deleted before the new one is inserted, and each of the two
                // steps closes the database on its own.
                this.deleteScore(maxChallenge);
                this.insertScore(challenge);
                return true;
            } else if (challenge.getAmount() < minChallenge.getAmount()) {
                this.deleteScore(minChallenge);
                this.insertScore(challenge);
                return true;
            } else {
                return false;
            }
        }
    }

    private List<ScoreRecord> queryByType(String type, String category, String userId, boolean tag) {
        String sql;
        // When tag is true, the query is narrowed to rows with submitted=1; saveScore asks for
        // this for a logged-in user.
        if (tag) {
            sql = "SELECT * FROM %s WHERE scoreType=? AND categoryName=? AND userid=? AND submitted=1";
        } else {
            sql = "SELECT * FROM %s WHERE scoreType=? AND categoryName=? AND userid=?";
        }
        sql = String.format(Locale.CHINA, sql, "ReportScore");
        // Each argument passes through String.valueOf, so a null category or user id is compared
        // as the text "null".
        return this.queryBySql(sql, new String[]{String.valueOf(type), String.valueOf(category), String.valueOf(userId)});
    }

    // Resubmits the cached scores of the current account that were not submitted yet.
    public final void uploadPending() {
        // Checked before any thread starts, so a logged-out call does nothing. Each record is
        // checked again before it is sent.
        if (!BaodianApiHolder.isLoggedIn()) {
            return;
        }
        (new Thread(new Runnable() {
            @Override
            public final void run() {
                // The class lock is held while the account listener is registered.
                synchronized (ScoreDatabase.class) {
                    GameSdk.Delegate.registerListener(new ResultListener() {
                        @Override
                        public final void onResult(DepositInfo account) {
                            try {
                                // Rows are looked up by the account's user id string, so only that
                                // account's unsubmitted scores are sent.
                                List<ScoreRecord> pending = queryUnsubmitted(account.getUserStrId());
                                for (int i = 0; i < pending.size(); ++i) {
                                    final ScoreRecord record = pending.get(i);
                                    if (BaodianApiHolder.isLoggedIn()) {
                                        // For each record, a second listener fetches the account
                                        // again and writes its user id onto the record before the
                                        // record is submitted.
                                        GameSdk.Delegate.registerListener(new ResultListener() {
                                            @Override
                                            public final void onResult(DepositInfo userInfo) {
                                                record.setUserId(userInfo.getUserStrId());
                                                // The record read from the table has a positive row
                                                // id, so saveScore accepts it without storing it
                                                // again, and the report is sent.
                                                record.submit(new ScoreRecord.ScoreCallback() {
                                                    @Override
                                                    public final void onSuccess() {
                                                        record.setSubmitted(true);
                                                        // On success the row's submitted column becomes 1,
                                                        // so the next uploadPending no longer picks that row
                                                        // up.
                                                        updateSubmitted(record);
                                                    }

                                                    @Override
                                                    public final void onFailure() {
                                                        // A failure clears the flag in memory only; the row
                                                        // stays at 0 and is tried again on the next call.
                                                        record.setSubmitted(false);
                                                    }
                                                });
                                            }

                                            @Override
                                            public final void onCode(int errCode) {
                                                Logger.debug(logTag, "获取账号异常，提交缓存积分失败");
                                            }
                                        });
                                        // Skips the log below, which runs only when the user
                                        // logged out during the loop.
                                        continue;
                                    }
                                    Logger.debug(logTag, "未登陆授权，提交缓存积分失败");
                                }

                            } catch (Exception e) {
                                // Any exception while reading the rows or registering listeners,
                                // such as an unknown scoreType name, ends this pass and is only
                                // logged.
                                Logger.error(logTag, "提交缓存积分失败", e);
                            }
                        }

                        @Override
                        public final void onCode(int code) {
                            Logger.debug(logTag, "获取账号异常，提交缓存积分失败");
                        }
                    });
                }
            }
        })).start();
    }
}
