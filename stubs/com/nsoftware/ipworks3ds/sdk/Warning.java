// Stand-in for the IPWorks 3DS SDK's Warning (com.nsoftware.ipworks3ds.sdk), a library no registry here serves.
// A plain value holder: an id, a message and a severity, as built by app.text.IntegrityChecker.
package com.nsoftware.ipworks3ds.sdk;

public class Warning {
    public enum Severity {
        LOW, MEDIUM, HIGH
    }

    private final String id;
    private final String message;
    private final Severity severity;

    public Warning(String id, String message, Severity severity) {
        this.id = id;
        this.message = message;
        this.severity = severity;
    }
}
