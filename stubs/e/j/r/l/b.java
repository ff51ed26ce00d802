// Stand-in for the web container's log entry (obfuscated name e.j.r.l.b): one line of web log.
package e.j.r.l;

public class b {
    private final String message;

    public b(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
