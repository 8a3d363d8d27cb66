/*
 * Bridges React Native to native widget views of type TWidget, leaving view creation and the
 * manager name to subclasses. JS props arrive through the @ReactProp setters, which copy each
 * value onto a view field or hand it to the view for parsing. Imperative calls from JS are looked
 * up by name in getCommandsMap, then delivered as integer IDs to receiveCommand, which unpacks
 * positional arguments and calls the matching view method. Native events travel the other way,
 * mapped by getExportedCustomDirectEventTypeConstants to the JS callback props that receive them.
 */
package com.ixsafen.rtnblazesdk.base

import app.parsing.BlazeDataSourceParser
import app.widget2.BaseBlazeWidgetView
import com.bumptech.glide.getBooleanOrNull
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.annotations.ReactProp
import androidx.annotation.Keep

/**
 * The TWidget bound lets every setter and command reach BaseBlazeWidgetView members without
 * casting.
 */
abstract class BlazeWidgetViewManager<TWidget : BaseBlazeWidgetView>(
    context: ReactApplicationContext
) : SimpleViewManager<TWidget>() {

    companion object {
        /**
         * React Native reads this key in each direct event entry to find the name of the JS
         * callback prop.
         */
        const val KEY_EVENT_REGISTRATION_NAME = "registrationName"

        // Commands
        const val COMMAND_RELOAD_DATA = "reloadData"
        const val COMMAND_UPDATE_DATA_SOURCE = "updateDataSource"
        const val COMMAND_PLAY_WIDGET = "play"
        const val COMMAND_UPDATE_OVERRIDE_STYLES = "updateOverrideStyles"
        const val COMMAND_UPDATE_WIDGETS_UI = "updateWidgetsUi"
        /**
         * Each ID must stay distinct and match a branch in receiveCommand; an ID with no branch
         * there is silently ignored.
         */
        const val COMMAND_RELOAD_DATA_ID = 0
        const val COMMAND_UPDATE_DATA_SOURCE_ID = 1
        const val COMMAND_PLAY_WIDGET_ID = 2
        const val COMMAND_UPDATE_OVERRIDE_STYLES_ID = 3
        const val COMMAND_UPDATE_WIDGETS_UI_ID = 4
    }

    // region React Props Setters

    @ReactProp(name = "dataSource")
    @Keep
    fun setDataSource(view: TWidget, value: ReadableMap?) {
        // The raw map, possibly null, goes to the view, which does its own parsing, whereas the
        // updateDataSource command parses in this class before handing the result over.
        view.setDataSourceTypeFromMap(value)
    }

    @ReactProp(name = "presetWidgetLayout")
    @Keep
    fun setPresetWidgetLayout(view: TWidget, value: String?) {
        view.presetWidgetLayoutString = value
    }

    @ReactProp(name = "blazeWidgetLayout")
    @Keep
    fun setBlazeWidgetLayout(view: TWidget, value: ReadableMap?) {
        // Stored as the raw map, so interpreting it is up to the view.
        view.reactWidgetLayoutStyleMap = value
    }

    @ReactProp(name = "playerStyle")
    @Keep
    fun setPlayerStyle(view: TWidget, value: ReadableMap?) {
        view.reactWidgetPlayerStyleMap = value
    }

    @ReactProp(name = "cachingLevel")
    @Keep
    fun setCachingLevel(view: TWidget, value: String?) {
        view.reactCachingLevel = value
    }

    @ReactProp(name = "appOverridesCTAHandling")
    @Keep
    fun setAppOverridesCTAHandling(view: TWidget, value: Boolean) {
        // Boolean props can't be null here: when JS removes the prop, React Native passes the
        // default value, false.
        view.appOverridesCTAHandling = value
    }

    @ReactProp(name = "shouldOrderWidgetByReadStatus")
    @Keep
    fun setShouldOrderWidgetByReadStatus(view: TWidget, value: Boolean) {
        view.shouldOrderWidgetByReadStatus = value
    }

    @ReactProp(name = "isEmbeddedInScrollView")
    @Keep
    fun setIsEmbeddedInScrollView(view: TWidget, value: Boolean) {
        view.embeddedInScrollView = value
    }

    @ReactProp(name = "perItemStyleOverridesInternal")
    @Keep
    fun setPerItemStyleOverrides(view: TWidget, value: ReadableMap?) {
        view.perItemStyleOverridesReadableMap = value
    }

    // endregion

    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any> {
        // Keys are the native event names and each registrationName is the JS prop invoked, e.g.
        // Blaze.WidgetHeightChangedEvent reaches onHeightChangedInternal.
        return mapOf(
            "Blaze.WidgetDataLoadStartedEvent" to mapOf(KEY_EVENT_REGISTRATION_NAME to "onWidgetDataLoadStartedInternal"),
            "Blaze.WidgetDataLoadCompletedEvent" to mapOf(KEY_EVENT_REGISTRATION_NAME to "onWidgetDataLoadCompletedInternal"),
            "Blaze.WidgetPlayerDidAppearEvent" to mapOf(KEY_EVENT_REGISTRATION_NAME to "onWidgetPlayerDidAppearInternal"),
            "Blaze.WidgetPlayerDismissedEvent" to mapOf(KEY_EVENT_REGISTRATION_NAME to "onWidgetPlayerDismissedInternal"),
            "Blaze.WidgetItemClickedEvent" to mapOf(KEY_EVENT_REGISTRATION_NAME to "onItemClickedInternal"),
            "Blaze.WidgetCTAClickEvent" to mapOf(KEY_EVENT_REGISTRATION_NAME to "onTriggerCTAInternal"),
            "Blaze.WidgetOnTriggerPlayerBodyTextLinkEvent" to mapOf(KEY_EVENT_REGISTRATION_NAME to "onTriggerPlayerBodyTextLinkInternal"),
            "Blaze.WidgetOnPlayerEventTriggered" to mapOf(KEY_EVENT_REGISTRATION_NAME to "onPlayerEventTriggeredInternal"),
            "Blaze.WidgetHeightChangedEvent" to mapOf(KEY_EVENT_REGISTRATION_NAME to "onHeightChangedInternal")
        )
    }

    override fun getCommandsMap(): Map<String, Int> {
        return mutableMapOf(
            COMMAND_RELOAD_DATA to COMMAND_RELOAD_DATA_ID,
            COMMAND_UPDATE_DATA_SOURCE to COMMAND_UPDATE_DATA_SOURCE_ID,
            COMMAND_PLAY_WIDGET to COMMAND_PLAY_WIDGET_ID,
            COMMAND_UPDATE_OVERRIDE_STYLES to COMMAND_UPDATE_OVERRIDE_STYLES_ID,
            COMMAND_UPDATE_WIDGETS_UI to COMMAND_UPDATE_WIDGETS_UI_ID
        )
    }

    /**
     * Adds nothing beyond the base behaviour of applying the changed props through the setters
     * above.
     */
    override fun updateProperties(viewToUpdate: TWidget, props: ReactStylesDiffMap) {
        super.updateProperties(viewToUpdate, props)
    }

    override fun receiveCommand(view: TWidget, commandId: Int, args: ReadableArray?) {
        when (commandId) {
            // Needs at least one argument: a null or empty array skips the call entirely, and a
            // null first entry counts as false, so [true] calls applyWidgetVisibility(true) and
            // [null] calls it with false.
            COMMAND_RELOAD_DATA_ID -> {
                args?.let {
                    if (it.size() > 0) {
                        val shouldIgnoreCappingPolicy = it.getBooleanOrNull(0) ?: false
                        view.applyWidgetVisibility(shouldIgnoreCappingPolicy)
                    }
                }
            }
            // A missing map or a null parse result leaves the view untouched; otherwise
            // dataSourceType is set before setupDataSource runs, and an absent second argument
            // means false.
            COMMAND_UPDATE_DATA_SOURCE_ID -> {
                args?.getMap(0)?.let {
                    BlazeDataSourceParser.parseDataSource(it)?.apply {
                        view.dataSourceType = this
                        val shouldIgnoreCappingPolicy = args.getBooleanOrNull(1) ?: false
                        view.setupDataSource(this, shouldIgnoreCappingPolicy)
                    }
                }
            }
            COMMAND_PLAY_WIDGET_ID -> {
                view.reloadWidget()
            }
            // Overrides apply only once the view has a nativeWidgetLayout; before that, or if
            // building the mapping yields null, the command is dropped.
            COMMAND_UPDATE_OVERRIDE_STYLES_ID -> {
                args?.let {
                    if (it.size() > 0) {
                        val overrideStyles = it.getMap(0)
                        val widgetLayout = view.nativeWidgetLayout

                        widgetLayout?.let { safeWidgetLayout ->
                            val overridesMap = BaseBlazeWidgetView.buildCustomMappingOverrides(
                                map = overrideStyles,
                                widgetLayout = safeWidgetLayout,
                                context = view.context,
                            )

                            // Unlike the capping flags, this defaults to true, so a one-element
                            // array updates all items.
                            val shouldUpdateAllItems = args.getBooleanOrNull(1) ?: true

                            overridesMap?.let { safeOverridesMap ->
                                view.updateItemStyleOverrides(safeOverridesMap, shouldUpdateAllItems)
                            }
                        }
                    }
                }
            }
            // Takes no arguments, and any that are passed are ignored.
            COMMAND_UPDATE_WIDGETS_UI_ID -> {
                view.prepareWidget()
            }
        }
    }
}
