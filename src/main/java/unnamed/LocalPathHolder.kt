package unnamed

/** Holds the path of the last file an AI effect saved. */
object LocalPathHolder {

    private var path = ""

    fun setPath(value: String) {
        path = value
    }
}
