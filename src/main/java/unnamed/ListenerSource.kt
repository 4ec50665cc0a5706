package unnamed

/** A contract whose results go to listeners of type [T]. */
interface ListenerSource<T>
