/*
 * Stand-in for the Consent SDK's ConsentInfoUpdateListener, which this machine's registries do not
 * serve: the callbacks that Splash overrides.
 */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
