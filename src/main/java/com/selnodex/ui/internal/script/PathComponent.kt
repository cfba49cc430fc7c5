/*
 * Holds one segment of a function path; the error messages dot-join these values, and equality
 * compares the value.
 */
package com.selnodex.ui.internal.script

data class PathComponent(val value: String)
