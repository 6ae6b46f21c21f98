/*
 * Immutable id and last-name pair, serializable through kotlinx.serialization.
 */
package com.cs.oregano.Models

import kotlinx.serialization.Serializable

@Serializable
data class Contact(
    val id: String,
    val lastname: String
)
