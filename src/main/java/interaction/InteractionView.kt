package interaction

import com.google.gson.reflect.TypeToken

/** The interaction web view under the name its data callback uses. */
typealias InteractionView = app.interactions.InteractionView

/** The type of the data an interaction page sends: names to values. */
class StringMapTypeToken : TypeToken<Map<String, String?>>()
