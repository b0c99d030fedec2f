package J1;

import java.util.function.Supplier;

/**
 * A store of timed entries in a database: wallClock and uptimeClock give the times entries are
 * stamped with, config its limits, helper its database and name the name it files entries under.
 */
public final class Store {
    public final Supplier wallClock;
    public final Supplier uptimeClock;
    public final StoreConfig config;
    public final StoreHelper helper;
    public final Supplier name;

    public Store(Supplier wallClock, Supplier uptimeClock, StoreConfig config, StoreHelper helper, Supplier name) {
        this.wallClock = wallClock;
        this.uptimeClock = uptimeClock;
        this.config = config;
        this.helper = helper;
        this.name = name;
    }
}
