package unnamed

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import kotlin.coroutines.Continuation

/** A POST of [body] to the API at [path], for withContext; the reply's JSON is its result. */
class ApiRequest(
    val path: String,
    val accessToken: String?,
    val body: JSONObject,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> JSONObject {
    override suspend fun invoke(scope: CoroutineScope): JSONObject =
        VpnApiClient().postRequest(path, body.keys().asSequence().associateWith(body::get), accessToken)
}
