/*
 * Contract for sending one logged user action, implemented by DataReporter and called through
 * SdkClient.report.
 */
package sylanix.billing;

public interface EventReporter {
    public void report(String sceneType, String actionKey, Object actionValue, long logTime, ResultListener listener);
}
