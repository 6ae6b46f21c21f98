/*
 * Declares an activity that adds nothing to AppCompatActivity.
 */
package com.cs.oregano.Activities

import androidx.appcompat.app.AppCompatActivity

class BetaActivity : AppCompatActivity()
