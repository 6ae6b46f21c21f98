package com.cs.oregano.Widgets

import android.content.res.Resources

/**
 * The application's resources, as BasicApplication hands them out: the base resources, wrapped once.
 */
class Res(original: Resources) : Resources(original.assets, original.displayMetrics, original.configuration)
