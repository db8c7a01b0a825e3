// Stand-in for the Audience Network SDK (an ad service, not served): the ad every listener callback names.
package com.facebook.ads;

public interface Ad {
}
