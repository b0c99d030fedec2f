/*
 * Declares the constructor through which a store receives its two clock suppliers, its limits, its
 * database helper and its name supplier.
 */
package app.view;

import java.util.function.Supplier;

/**
 * A store of timed entries in a database: wallClock and uptimeClock give the times entries are
 * stamped with, config its limits, helper its database and name the name it files entries under.
 */
public final class Store {
    public Store(Supplier wallClock, Supplier uptimeClock, StoreConfig config, StoreHelper helper, Supplier name) {
    }
}
