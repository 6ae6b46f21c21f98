package com.cs.oregano.Models

/**
 * These properties have no defaults, so Gson bypasses the constructor and missing keys leave them
 * null.
 */
data class TrafficTimeResponse(
    val destination_addresses: List<String>,
    val origin_addresses: List<String>,
    val rows: List<Row>,
    val status: String
) {
    /**
     * One row per origin, holding one element per destination.
     */
    data class Row(
        val elements: List<Element>
    )

    data class Element(
        val duration_in_traffic: Duration
    )

    /**
     * value is the travel time in seconds; the distance matrix sends duration_in_traffic only for
     * driving requests with a departure time.
     */
    data class Duration(
        val value: Int
    )
}
