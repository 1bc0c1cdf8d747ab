/*
 * code is another name for what; data is null when no payload is sent.
 */
package app.core.common.event

/**
 * The one event carried by the EventBus: a code and an optional payload.
 */
class BusEvent<T>(val what: Int, val data: T?) {
    val code: Int get() = what
}
