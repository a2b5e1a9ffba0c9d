/*
 * Holds one score entry and reports it. submit first asks ScoreDatabase.saveScore whether to keep
 * the record, then sends it through BaodianApiHolder.report with the current time. On success it
 * sets the submitted flag and writes it to the row on a new thread before calling back. The row id
 * ties the object to its ScoreDatabase row, and toString renders the fields as JSON for log lines.
 */
package sylanix.billing;

import com.common.core.api.base.error.ErrorCode;
import com.common.core.api.base.log.Logger;
import com.yunos.mc.codes.ResultCodes;
import com.yunos.mc.messages.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A score entry that is cached in ScoreDatabase and reported through BaodianApiHolder. The submitted
 * flag tells whether the report succeeded.
 */
public class ScoreRecord {
    static final String logTag = ScoreRecord.class.getSimpleName();

    /**
     * -1 means no stored row. ScoreDatabase sets the id on insert and updates or deletes only ids
     * above zero, and saveScore treats a positive id as already stored.
     */
    private int scoreId = -1;
    private boolean submitted = false;
    private double amount = 0.0d;
    /**
     * Default user id, used until the caller or uploadPending sets a real one.
     */
    private String userId = "000000";
    /**
     * Default score type, kept when none is set and when a stored row has no type.
     */
    private ResultCodes.MethodKind scoreType = ResultCodes.MethodKind.METHOD_CUSTOMS_PASS;
    private String categoryName = null;
    private String dateStr = null;

    public interface ScoreCallback {
        void onSuccess();
        void onFailure();
    }


    /**
     * Saves the record before reporting it. The report is sent only when saveScore accepts the
     * record; otherwise onFailure is called at once and nothing reaches BaodianApiHolder.
     */
    public final void submit(final ScoreCallback callback) {
        // requireInstance throws NotInitializedException unless ScoreDatabase.getInstance has run
        // first, so the Context-based setup must come before any submit.
        if (ScoreDatabase.requireInstance().saveScore(this)) {
            // Sends the score type's label, the category, the amount boxed as a Double and the
            // current time in milliseconds.
            BaodianApiHolder.getInstance().report(
                scoreType.getLabel(),
                categoryName,
                Double.valueOf(amount),
                System.currentTimeMillis(), new ResultListener() {
                    @Override
                    public final void onRequestStart(RequestInfo requestInfo) {
                    }

                    @Override
                    public final void onRequestFinish(RequestInfo requestInfo) {
                    }

                    @Override
                    public final void onSuccess(RequestInfo requestInfo, Object obj) {
                        Logger.debug(logTag, "onBusinessOK");
                        // The flag is set in memory first, so the update below writes 1 into the
                        // row.
                        ScoreRecord.this.setSubmitted(true);
                        // The row update runs on its own thread, so callback.onSuccess can run
                        // before the row is written.
                        new Thread(new Runnable() {
                            @Override
                            public final void run() {
                                ScoreDatabase.requireInstance().updateSubmitted(ScoreRecord.this);
                            }
                        }).start();
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public final void onFailure(RequestInfo requestInfo, ErrorCode errorCode) {
                        Logger.debug(logTag, "onBusinessError. " + errorCode.getErrorMessage());
                        // A failed report marks the record unsubmitted in memory only. The stored
                        // row keeps the flag it was inserted with.
                        ScoreRecord.this.setSubmitted(false);
                        if (callback != null) {
                            ErrorMessages.getMessage(-2208);
                            callback.onFailure();
                        }
                    }
                });
            return;
        }
        ErrorMessages.getMessage(ResultCodes.CODE_ERROR_NOT_HIGH_SCORE);
        if (callback != null) {
            callback.onFailure();
        }
    }

    public final double getAmount() {
        return this.amount;
    }

    public final void setAmount(double amount) {
        this.amount = amount;
    }

    public final ResultCodes.MethodKind getScoreType() {
        return this.scoreType;
    }

    public final void setScoreType(ResultCodes.MethodKind scoreType) {
        this.scoreType = scoreType;
    }

    public final String getCategoryName() {
        return this.categoryName;
    }

    public final void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public final int getScoreId() {
        return this.scoreId;
    }

    public final void setScoreId(int scoreId) {
        this.scoreId = scoreId;
    }

    public final boolean isSubmitted() {
        return this.submitted;
    }

    public final void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Renders the fields as JSON for log lines such as the one after insertScore. org.json
        // drops a key whose value is null, so a null categoryName leaves that key out.
        JSONObject obj = new JSONObject();
        try {
            obj.put("scoreId", this.scoreId);
            obj.put("userId", this.userId);
            obj.put("scoreType", this.scoreType);
            obj.put("categoryName", this.categoryName);
            obj.put("amount", this.amount);
            obj.put("submitted", this.submitted);
            obj.put("dateStr", this.dateStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
