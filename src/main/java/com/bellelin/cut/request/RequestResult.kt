/*
 * A generic result holder passed from the repository to callbacks. Several alias accessors read
 * the same payload and the same status.
 */
package com.bellelin.cut.request

/**
 * What a request hands its callback: the payload (null on failure) and the status that says
 * whether it succeeded. Callers read the payload as data, result or bean, and the status as
 * status, response or responseStatus; each reader returns the same stored value.
 */
class RequestResult<out T>(
    val data: T? = null,
    val status: ResponseStatus = ResponseStatus(true, "")
) {

    /**
     * The cast is unchecked: data is returned as it is, null included, even though T is declared.
     */
    @Suppress("UNCHECKED_CAST")
    val result: T get() = data as T

    val bean: T get() = result

    fun result(): T = result

    fun data(): T = result

    val response: ResponseStatus get() = status

    val responseStatus: ResponseStatus get() = status

    fun status(): ResponseStatus = status

    fun response(): ResponseStatus = status

    /**
     * A fun interface, so callers can pass a lambda that takes the result.
     */
    fun interface ResultCallback<T> {
        fun onResult(result: RequestResult<T>)
    }
}
