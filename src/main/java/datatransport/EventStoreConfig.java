/*
 * Immutable set of five event-store limits, compared by value: equals checks every field and
 * hashCode mixes the same fields, so equal configurations hash alike. DEFAULT is the instance that
 * EventStoreProvider passes to PersistenceStore.
 */
package datatransport;

import app.util.OptionKeys;

public final class EventStoreConfig {
    /**
     * Arguments follow constructor order: 10485760 bytes is 10 MiB of storage, batches of 200, a
     * 10000 ms (10 s) critical-section timeout, a clean-up age of 604800000, and 81920 bytes (80
     * KiB) per row blob.
     */
    public static final EventStoreConfig DEFAULT = new EventStoreConfig(10485760L, 200, 10000, 604800000L, 81920);
    public final long maxStorageSizeInBytes;
    public final int loadBatchSize;
    public final int criticalSectionEnterTimeoutMs;
    public final long eventCleanUpAge;
    public final int maxBlobByteSizePerRow;

    public EventStoreConfig(long maxStorageSize, int loadBatchSize, int criticalSectionEnterTimeoutMs, long evenCleanUpAge, int maxBlobByteSizePerRow) {
        this.maxStorageSizeInBytes = maxStorageSize;
        this.loadBatchSize = loadBatchSize;
        this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
        this.eventCleanUpAge = evenCleanUpAge;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (object instanceof EventStoreConfig) {
            EventStoreConfig configuration = (EventStoreConfig) object;
            long maxStorageSize = configuration.maxStorageSizeInBytes;
            return this.maxStorageSizeInBytes == maxStorageSize && this.loadBatchSize == configuration.loadBatchSize && this.criticalSectionEnterTimeoutMs == configuration.criticalSectionEnterTimeoutMs && this.eventCleanUpAge == configuration.eventCleanUpAge && this.maxBlobByteSizePerRow == configuration.maxBlobByteSizePerRow;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        long storageSize = this.maxStorageSizeInBytes;
        // rowsPerBatch holds the running hash after the first three fields, not a batch size. Each
        // long is folded to 32 bits by XORing its high and low halves before it is mixed in with
        // the 1000003 multiplier.
        int rowsPerBatch = (((int) (storageSize ^ storageSize >>> 32) ^ 1000003) * 1000003 ^ this.loadBatchSize) * 1000003 ^ this.criticalSectionEnterTimeoutMs;
        long cleanUpAge = this.eventCleanUpAge;
        return (rowsPerBatch * 1000003 ^ (int) (cleanUpAge ^ cleanUpAge >>> 32)) * 1000003 ^ this.maxBlobByteSizePerRow;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("EventStoreConfig{");
        sb.append("maxStorageSizeInBytes=");
        sb.append(this.maxStorageSizeInBytes);
        sb.append(", loadBatchSize=");
        sb.append(this.loadBatchSize);
        sb.append(", criticalSectionEnterTimeoutMs=");
        sb.append(this.criticalSectionEnterTimeoutMs);
        sb.append(", eventCleanUpAge=");
        sb.append(this.eventCleanUpAge);
        sb.append(", maxBlobByteSizePerRow=");

        // The last field value and the closing brace are passed to OptionKeys.appendTail, and its
        // returned string is the result.
        return OptionKeys.appendTail(sb, this.maxBlobByteSizePerRow, "}");
    }
}
