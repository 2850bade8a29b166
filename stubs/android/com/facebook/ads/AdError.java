// Stand-in for the Audience Network SDK's AdError: an error passed to AdListener.onError (never raised here).
package com.facebook.ads;

/**
 * Carries no code or message, unlike the SDK's getErrorCode and getErrorMessage.
 */
public class AdError {
    public AdError() {
    }
}
