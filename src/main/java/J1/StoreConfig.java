package J1;

/**
 * The limits of a Store: how many bytes it may hold, how many entries it loads at a time, and
 * how long (ms) it keeps an entry.
 */
public final class StoreConfig {
    public static final StoreConfig DEFAULT = new StoreConfig(10L * 1024 * 1024, 200, 7L * 24 * 60 * 60 * 1000);

    public final long maxStorageBytes;
    public final int loadBatchSize;
    public final long maxAgeMillis;

    public StoreConfig(long maxStorageBytes, int loadBatchSize, long maxAgeMillis) {
        this.maxStorageBytes = maxStorageBytes;
        this.loadBatchSize = loadBatchSize;
        this.maxAgeMillis = maxAgeMillis;
    }
}
