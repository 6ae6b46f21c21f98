package com.cs.oregano

/**
 * The build values the code reads. Nothing generates a BuildConfig here.
 */
object BuildConfig {
    const val APPLICATION_ID = "com.cs.oregano"
}
