// Stand-in for the XMediator ad mediation SDK (see XMediatorAds): its result type and helpers.
package com.drabenex.xmediator.core.domain.core

/** A value that is either an error or a success. */
sealed class Either<out E, out T> {

    class Error<out E>(val error: E) : Either<E, Nothing>()

    class Success<out T>(val value: T) : Either<Nothing, T>()
}

/** This value as a success. */
fun <T> T.success(): Either<Nothing, T> = Either.Success(this)

val Either<*, *>.isSuccess: Boolean
    get() = this is Either.Success

/** An error result. */
fun <E> error(error: E): Either<E, Nothing> = Either.Error(error)

/** A success result. */
@JvmName("successOf")
fun <T> success(value: T): Either<Nothing, T> = Either.Success(value)
