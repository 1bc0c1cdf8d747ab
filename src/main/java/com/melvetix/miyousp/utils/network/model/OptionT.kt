/*
 * Holds one value of type T, which may be null if T is nullable.
 */
package com.melvetix.miyousp.utils.network.model

class OptionT<T>(val value: T)
