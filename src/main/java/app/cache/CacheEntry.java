/*
 * Holds a source object with a count and a timestamp. The Analytics constructor marks the
 * timestamp unset with -1, while the URL constructor takes all three values.
 */
package app.cache;

import java.net.URL;

import analytics.Analytics;

public final class CacheEntry {

    public final Object source;
    public int count;
    public long timestamp;

    public CacheEntry(Analytics analytics, int i) {
        this.timestamp = -1;
        this.source = analytics;
        this.count = i;
    }

    public CacheEntry(int i, URL url, long j) {
        this.count = i;
        this.source = url;
        this.timestamp = j;
    }
}
