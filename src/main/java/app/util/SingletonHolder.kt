/*
 * Holds a single shared SingletonHolder in a nested object and exposes it through the companion's
 * INSTANCE.
 */
package app.util

class SingletonHolder {
    object InstanceHolder {
        val SINGLETON : SingletonHolder = SingletonHolder()
    }
    companion object {
        val INSTANCE : SingletonHolder = InstanceHolder.SINGLETON
    }
}
