// Stand-in for an AMap forward-geocode answer (never produced here; the app only names the type).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
