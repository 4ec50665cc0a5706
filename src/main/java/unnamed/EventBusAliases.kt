/*
 * Other names for the bus and message types.
 */
package unnamed

typealias MessageBus = EventBus
typealias AppEventBus = EventBus
typealias EventDispatcher = EventBus
typealias EventHub = EventBus
typealias RxBus = EventBus
typealias RxEventBus = EventBus
typealias BusEvent<T> = EventMessage<T>
typealias BusMessage<T> = EventMessage<T>

/**
 * Lets Kotlin code build a message from a code alone, with null data.
 */
fun EventMessage(code: Int): EventMessage<Any?> = EventMessage(code, null)
