package com.calroto.client.protocol.policy;

/**
 * The generic failures a policy request can report.
 */
public enum PolicyErrorCode {
    POLICY_UNSPECIFIED_ERROR,
    POLICY_REQUEST_TIMEOUT,
    POLICY_INTERNAL_SERVER_ERROR,
    POLICY_SERVICE_UNAVAILABLE
}
