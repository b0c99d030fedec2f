/*
 * Two error codes, one for each GmaAdError factory.
 */
package com.unity3d.scar.adapter.common;

/** Error codes of the SCAR adapter's ad errors. */
public enum GmaErrorCode {
    AD_NOT_LOADED_ERROR,
    QUERY_NOT_FOUND_ERROR
}
