/*
 * Declares an empty activity with no members or overridden callbacks.
 */
package com.cs.oregano.Activities

import androidx.appcompat.app.AppCompatActivity

class LocationActivity : AppCompatActivity()
