package storage

import android.content.Context
import com.google.gson.Gson
import com.ixsafen.blazesdk.shared.BlazeSDK
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/**
 * The SDK's key-value store: values kept as JSON text under their keys in the app's
 * "blaze_data_store" preferences. There is no data until load() finds the SDK's application.
 */
object PreferenceStore {
    val gson = Gson()
    private var current: StoreData? = null

    fun load() {
        if (current != null) return
        val prefs = prefs() ?: return
        current = StoreData(MutableStateFlow(prefs.all.mapValues { it.value as? String }))
    }

    fun currentData(): StoreData? = current

    /** Stores [value] as JSON under [key], in the preferences and in the loaded data. */
    fun put(key: String, value: Any?) {
        val json = gson.toJson(value)
        prefs()?.edit()?.putString(key, json)?.apply()
        current?.data?.let { it.value = it.value + (key to json) }
    }

    private fun prefs() = BlazeSDK.application?.getSharedPreferences("blaze_data_store", Context.MODE_PRIVATE)
}

/** The loaded values; [data] emits the whole map again after each change. */
class StoreData(val data: MutableStateFlow<Map<String, String?>>)

/** The value under [key] in each map [data] emits; null while the key is absent. */
class KeyValueFlow(data: Flow<Map<String, String?>>, key: String) : Flow<String?> by data.map({ it[key] })
