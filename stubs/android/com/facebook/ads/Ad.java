// Stand-in for the Audience Network SDK's Ad: the marker interface the ads implement.
package com.facebook.ads;

/**
 * Declares no methods; the SDK's Ad declares loadAd and destroy.
 */
public interface Ad {
}
