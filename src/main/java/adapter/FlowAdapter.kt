package adapter

import app.ads.interstitial.ApiType
import http.ApiCall
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/** Runs a call on the IO dispatcher as a flow of its one answer. */
object FlowAdapter {
    /** A 2xx answer is read as [type]; another one as [errorType] when given and not empty, else it fails. */
    fun <T> toFlow(call: ApiCall, type: ApiType<T>, errorType: ApiType<T>? = null): Flow<T> = flow {
        val (status, bytes) = call.execute()
        emit(
            when {
                status in 200..299 -> type.parse(bytes)
                errorType != null && bytes.isNotEmpty() -> errorType.parse(bytes)
                else -> throw IOException("HTTP $status")
            }
        )
    }.flowOn(Dispatchers.IO)
}
