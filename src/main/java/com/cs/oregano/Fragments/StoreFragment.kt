/*
 * Declares StoreFragment, an AndroidX Fragment with no members of its own.
 */
package com.cs.oregano.Fragments

import androidx.fragment.app.Fragment

class StoreFragment : Fragment()
