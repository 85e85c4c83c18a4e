// Stand-in for AMap's search SDK (com.amap.api.services.geocoder): a forward geocoding result, which the
// app only receives as a type (it never asks for one).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
