package com.unity3d.scar.adapter.common;

import ads.AdMetadata;

import shared.StringConcat;

/**
 * Error in the "GMA" domain, used when an ad cannot be shown or its query data is missing.
 */
public final class a_2 extends h_2 {
    public a_2(Enum errorCode, String message, Object[] params) {
        super(errorCode, message, params);
    }

    /**
     * The params array always holds the placement id, the query id and the message, in that order.
     */
    public static a_2 a(AdMetadata metadata) {
        String message = StringConcat.concat("Cannot show ad that is not loaded for placement ", metadata.placementId);
        b_2 errorCode = b_2.AD_NOT_LOADED_ERROR;
        String placementId = metadata.placementId;
        return new a_2(errorCode, message, new Object[]{placementId, metadata.queryId, message});
    }

    /**
     * Same params layout as a(), but with the query-not-found code.
     */
    public static a_2 b(AdMetadata metadata) {
        String message = StringConcat.concat("Missing queryInfoMetadata for ad ", metadata.placementId);
        b_2 errorCode = b_2.QUERY_NOT_FOUND_ERROR;
        String placementId = metadata.placementId;
        return new a_2(errorCode, message, new Object[]{placementId, metadata.queryId, message});
    }

    @Override
    public final String getDomain() {
        return "GMA";
    }
}
