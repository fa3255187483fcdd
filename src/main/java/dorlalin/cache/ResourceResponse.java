/*
 * Mutable holder that pairs an input stream with its encoding name; both fields stay null until
 * their setters run.
 */
package dorlalin.cache;

import java.io.InputStream;

public class ResourceResponse {
    private InputStream stream;
    private String encoding;

    public InputStream getStream() {
        return stream;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setStream(InputStream stream) {
        this.stream = stream;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
}
