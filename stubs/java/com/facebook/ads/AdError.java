// Stand-in for the Audience Network SDK (an ad service, not served): the error a failed load reports.
package com.facebook.ads;

/**
 * Carries no code or message, unlike the SDK's AdError with getErrorCode and getErrorMessage.
 */
public class AdError {
}
