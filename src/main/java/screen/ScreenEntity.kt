package screen

import payload.ScreenViewPayload

/** The screen entity of a screen view: its data gives the screen's url and referrer. */
class ScreenEntity(val data: HashMap<String, Any?>) :
    ScreenViewPayload("iglu:com.snowplowanalytics.mobile/screen/jsonschema/1-0-0", data)
