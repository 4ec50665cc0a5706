/*
 * Passes each typed query parameter on to the builder returned by builder(), skipping any
 * parameter whose value is null. Booleans and numbers are sent as their toString text.
 */
package unnamed

open class QueryParameterAdder : BaseQueryBuilder() {

  override fun addBooleanQueryParameter(name: String, value: Boolean?) {
    if (value != null) builder().setQueryParameter(name, value.toString())
  }

  override fun addQueryParameter(name: String, value: String?, encoded: Boolean) {
    value ?: return
    // Only an encoded value goes through setEncodedQueryParameter; any other value goes to
    // setQueryParameter as given.
    if (encoded) {
      builder().setEncodedQueryParameter(name, value)
    } else {
      builder().setQueryParameter(name, value)
    }
  }

  override fun addNumberQueryParameter(name: String, value: Number?) {
    value ?: return
    builder().setQueryParameter(name, value.toString())
  }

  override fun addStringQueryParameter(name: String, value: String?) {
    value ?: return
    builder().setQueryParameter(name, value)
  }
}
