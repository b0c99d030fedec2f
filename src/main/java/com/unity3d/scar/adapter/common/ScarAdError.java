/*
 * Carries an error's code, description and params in final fields set once; subclasses supply only
 * the domain name.
 */
package com.unity3d.scar.adapter.common;

/** An ad error of the SCAR adapter: a code, a description and the arguments reported with it, in a domain named by the subclass. */
public abstract class ScarAdError {
    public final Enum errorCode;
    public final String description;
    public final Object[] params;

    public ScarAdError(Enum errorCode, String description, Object[] params) {
        this.errorCode = errorCode;
        this.description = description;
        this.params = params;
    }

    /**
     * Each subclass names its domain; GmaAdError returns GMA.
     */
    public abstract String getDomain();
}
