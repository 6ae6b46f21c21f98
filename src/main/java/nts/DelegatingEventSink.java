/*
 * Forwards each report to an assignable delegate sink, prefixing the template with a pooled
 * string, and drops reports while no delegate is set.
 */
package nts;

public class DelegatingEventSink extends BaseEventSink {
    public EventSink delegate;

    @Override
    public void report(int code, String messageTemplate, String detail) {
        // Reading the field once keeps the null check and the call on the same sink even if
        // delegate is reassigned meanwhile.
        EventSink sink = delegate;
        if (sink != null) {
            sink.report(code, StringPool.lookup("", 0, 11, 52) + messageTemplate, StringPool.lookup("", 11, 8, 122));
        }
    }
}
