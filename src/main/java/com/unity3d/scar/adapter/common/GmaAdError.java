/*
 * Builds ad errors for two cases, an ad shown before it has loaded and missing query data, each
 * with a message that includes the placement id. Both factories lay out params the same way, so
 * consumers can read them by position. getDomain tags every instance as GMA.
 */
package com.unity3d.scar.adapter.common;

import ads.AdMetadata;

import shared.StringConcat;

/**
 * Error in the "GMA" domain, used when an ad cannot be shown or its query data is missing.
 */
public final class GmaAdError extends ScarAdError {
    /**
     * Passes the code, message and params straight to ScarAdError without checking them.
     */
    public GmaAdError(Enum errorCode, String message, Object[] params) {
        super(errorCode, message, params);
    }

    /**
     * The params array always holds the placement id, the query id and the message, in that order.
     */
    public static GmaAdError adNotLoaded(AdMetadata metadata) {
        String message = StringConcat.concat("Cannot show ad that is not loaded for placement ", metadata.placementId);
        GmaErrorCode errorCode = GmaErrorCode.AD_NOT_LOADED_ERROR;
        String placementId = metadata.placementId;
        // The message appears twice: once as the description and once as the last param.
        return new GmaAdError(errorCode, message, new Object[]{placementId, metadata.queryId, message});
    }

    /**
     * Same params layout as adNotLoaded(), but with the query-not-found code.
     */
    public static GmaAdError queryNotFound(AdMetadata metadata) {
        String message = StringConcat.concat("Missing queryInfoMetadata for ad ", metadata.placementId);
        GmaErrorCode errorCode = GmaErrorCode.QUERY_NOT_FOUND_ERROR;
        String placementId = metadata.placementId;
        // Only the code and the message text differ from adNotLoaded; nulls in metadata go through
        // as they are.
        return new GmaAdError(errorCode, message, new Object[]{placementId, metadata.queryId, message});
    }

    @Override
    public final String getDomain() {
        return "GMA";
    }
}
