package unnamed

/** Marks the listener contracts that results are delivered to. */
interface ResultMarker
