/*
 * Temple data and the distance used to rank temples near a point; TempleRepositoryImpl.nearest
 * sorts the snapshot by distanceFrom.
 */
package ru.nordelor.app.domain

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * A temple from the OpenStreetMap snapshot. [osmId] keeps OSM's "type/number" form, so a node and
 * a way with the same number stay apart. [confirmed] is false when OSM gives no denomination.
 */
data class Temple(
    val osmId: String,
    val name: String,
    val lat: Double,
    val lon: Double,
    val address: String? = null,
    val phone: String? = null,
    val website: String? = null,
    val confirmed: Boolean = true,
)

/**
 * Great-circle distance in meters from the point ([lat], [lon]). A sphere is enough here: inside a
 * city it is off from the ellipsoid by a fraction of a percent.
 */
fun Temple.distanceFrom(lat: Double, lon: Double): Double {
    val dLat = Math.toRadians(this.lat - lat)
    val dLon = Math.toRadians(this.lon - lon)
    /**
     * The haversine term: h is the squared sine of half the central angle, built from the two
     * latitude cosines and the half-differences.
     */
    val h = sin(dLat / 2) * sin(dLat / 2) +
        cos(Math.toRadians(lat)) * cos(Math.toRadians(this.lat)) * sin(dLon / 2) * sin(dLon / 2)
    /**
     * Points one degree of latitude apart on the same meridian give h ≈ 7.6e-5, which comes to
     * about 111,195 m.
     */
    return 2 * EARTH_RADIUS_M * asin(sqrt(h))
}

// Mean Earth radius.
private const val EARTH_RADIUS_M = 6_371_008.8
