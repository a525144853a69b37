// Stand-in for the AMap search SDK's SuggestionCity: the stand-in POI search suggests no cities, so none is ever made.
package com.amap.api.services.core;

/** A city suggested for a keyword. */
public class SuggestionCity {
}
