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
)
