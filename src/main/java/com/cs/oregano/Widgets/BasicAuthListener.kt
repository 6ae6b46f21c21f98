/*
 * Callback fired after a JWT request finishes, whether it succeeded or failed.
 */
package com.cs.oregano.Widgets

interface BasicAuthListener {
    fun onBasicAuthTokenRecived()
}
