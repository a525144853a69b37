// Stand-in for the AMap search SDK's GeocodeResult: forward geocoding is never asked, so none is ever made.
package com.amap.api.services.geocoder;

/** Answer of a forward geocode. */
public class GeocodeResult {
}
