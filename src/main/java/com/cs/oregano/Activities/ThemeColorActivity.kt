/*
 * Declares an empty AppCompatActivity subclass with no members or lifecycle overrides.
 */
package com.cs.oregano.Activities

import androidx.appcompat.app.AppCompatActivity

class ThemeColorActivity : AppCompatActivity(){
}
