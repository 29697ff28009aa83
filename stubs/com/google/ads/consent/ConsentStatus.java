/*
 * Stand-in for the Consent SDK's ConsentStatus, which this machine's registries do not serve.
 */
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED,
    NON_PERSONALIZED,
    UNKNOWN
}
