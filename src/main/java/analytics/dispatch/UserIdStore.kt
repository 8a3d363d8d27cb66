/*
 * Returns a persistent generated user id: it loads preferences, reads the stored JSON string under
 * a fixed key, and creates and saves a random UUID when none is usable.
 */
package analytics.dispatch

import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.results.DataRetrieveFailedError
import com.ixsafen.blazesdk.shared.results.SdkErrorBase
import com.google.gson.JsonSyntaxException
import java.util.UUID
import kotlinx.coroutines.flow.first
import blaze.videos.entrypoint.ErrorLogger
import storage.KeyValueFlow
import storage.PreferenceStore
import support.Clamp

object UserIdStore {
    suspend fun getUserId(): String {
        val key = "blaze_data_store_generated_user_id"
        PreferenceStore.load()
        var userId: String? = try {
            val searchKey = Clamp.toKey(key)
            val jsonString = PreferenceStore.currentData()?.data?.let { data ->
                KeyValueFlow(data, searchKey).first()
            }
            jsonString?.let { PreferenceStore.gson.fromJson(it, String::class.java) }
        } catch (e: Exception) {
            // A malformed stored value is logged as a data-retrieve failure; any other exception
            // goes to the SDK's global catcher. Either way the read yields null.
            if (e is JsonSyntaxException) {
                val error: SdkErrorBase = DataRetrieveFailedError()
                error.cause = e
                ErrorLogger.log(error)
            } else {
                BlazeSDK.globalThrowableCatcher.invoke(e, null)
            }
            null
        }

        // No usable stored id: generate one and persist it
        if (userId.isNullOrBlank()) {
            userId = UUID.randomUUID().toString()
            PreferenceStore.put("blaze_data_store_generated_user_id", userId)
        }
        // userId is non-null here because null or blank values were replaced above.
        return userId
    }
}
