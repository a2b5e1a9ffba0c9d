package sylanix.billing;

public interface EventReporter {
    /**
     * SdkClient.report passes its arguments here by position; its parameter names differ from
     * these.
     */
    public void report(String name, String version, Object objName, long size, ResultListener listener);
}
