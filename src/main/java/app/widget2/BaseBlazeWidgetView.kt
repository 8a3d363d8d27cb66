/*
 * An abstract host view that connects React Native props to a Blaze widget. Each time it is
 * attached, it builds the subclass's widget view, adds it so it fills the parent, and removes it
 * again on detach. The React side sets the mutable fields before or between those calls.
 * cachingLevel resolves from the prop, then the defaults provider, then DEFAULT. The companion
 * helpers turn React maps into Blaze style objects: applyWidgetLayout mutates an existing layout
 * in place, and buildCustomMappingOverrides builds per-item overrides from copies of a layout's
 * item style. dispatchEvent sends React events addressed by this view's id.
 */
package app.widget2

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.z_2
import app.blaze.style.applyBadgeStyle
import app.blaze.style.applyImageContainerBorderStyle
import app.blaze.style.applyStatusIndicatorStyle
import app.blaze.style.applyTitleTextStyle
import app.blaze.style.mapPositioning
import app.blaze.style.mapToBlazeEnumClass
import caching.CachingDefaults
import app.extensions.applyMarginsToInsets
import app.extensions.parseColorOrNull
import app.insets.WindowInsetsHandler
import app.parsing.BlazeDataSourceParser
import app.parsing.BlazeLayoutCachingParser
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.BlazeWidgetDelegate
import com.ixsafen.blazesdk.extentions.blazeDeepCopy
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.style.shared.models.BlazeDp
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import com.ixsafen.rtnblazesdk.customization.BlazeReactWidgetItemCustomMapping
import com.ixsafen.rtnblazesdk.customization.BlazeReactWidgetItemStyleOverrides
import com.ixsafen.rtnblazesdk.utils.parsing.parseToDataClass
import com.ixsafen.rtnblazesdk.utils.parsing.toDataClass
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.events.Event
import unnamed.BlazeReactWidgetLayout

@SuppressLint("ViewConstructor")
abstract class BaseBlazeWidgetView(
  context: Context,
  attrs: AttributeSet?,
  defStyleAttr: Int
) : MeasuringLayout(context, attrs, defStyleAttr) {
  var widgetView: View? = null
  var dataSourceType: BlazeDataSourceType? = null

  /**
   * This is recomputed on every read. A parsed prop wins, and if the prop is null or the parser
   * returns null, the provider value is used, then DEFAULT.
   */
  val cachingLevel: BlazeCachingLevel
    get() {
      // First from prop
      val reactCachingLevel = reactCachingLevel
      if (reactCachingLevel != null) {
        val parsed = BlazeLayoutCachingParser.parseCachingLevel(reactCachingLevel)
        if (parsed != null) return parsed
      }
      
      // Then from static provider
      val defaultFromProvider = CachingDefaults.cachingLevel
      return defaultFromProvider ?: BlazeCachingLevel.DEFAULT
    }
  /**
   * This raw string is only used through the cachingLevel getter, which parses it on each access.
   */
  var reactCachingLevel: String? = null
  var perItemStyleOverridesReadableMap: ReadableMap? = null
  var presetWidgetLayoutString: String? = null
  var appOverridesCTAHandling: Boolean = false
  var reactWidgetLayoutStyleMap: ReadableMap? = null
  var reactWidgetPlayerStyleMap: ReadableMap? = null
  var nativeWidgetLayout: BlazeWidgetLayout? = null
  var shouldOrderWidgetByReadStatus: Boolean = true
  /**
   * This is assigned in the init block at the end of the class, so it is set during construction,
   * before any attach.
   */
  val widgetDelegate: BlazeWidgetDelegate

  abstract fun createWidgetView(): View
  abstract fun reloadWidget()
  abstract fun applyWidgetVisibility(isVisible: Boolean)
  abstract fun updateDataSource(newType: BlazeDataSourceType)
  abstract fun updateItemStyleOverrides(overridesMap: Map<*, *>?, shouldReplaceOtherOverrides: Boolean)
  abstract fun setupDataSource(dataSourceType: BlazeDataSourceType, shouldPrefetch: Boolean)
  abstract fun prepareWidget()

  /**
   * A null map resets dataSourceType to null, and otherwise the field takes whatever the parser
   * returns, including null.
   */
  fun setDataSourceTypeFromMap(map: ReadableMap?) {
    dataSourceType = map?.let { BlazeDataSourceParser.parseDataSource(it) }
  }

  /**
   * Because this is final, subclasses cannot skip it. A new widget view is created on every
   * attach, so a detach followed by an attach rebuilds the widget. It also replaces this view's
   * own layoutParams with MATCH_PARENT in both directions.
   */
  final override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    val newView = createWidgetView()
    newView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    addView(newView)
    z_2.a(newView, WindowInsetsHandler(27, newView, this))
    // widgetView is published only after the child has been added and its insets handler
    // installed.
    widgetView = newView
  }

  final override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Removing the child and clearing the reference means widgetView is null from detach until the
    // next attach.
    widgetView?.let { removeView(it) }
    widgetView = null
  }

  fun dispatchEvent(event: Event<*>) {
    try {
      // If the context is not a ReactContext, this cast throws and the catch below swallows it. A
      // null dispatcher for this id likewise sends nothing.
      val context = context as ReactContext
      UIManagerHelper.getEventDispatcherForReactTag(context, id)?.dispatchEvent(event)
    } catch (e: Exception) {
    }
  }

  companion object {
    /**
     * Returns null for a null map. Otherwise, each entry's key and value are parsed into React
     * data classes, and entries where either parse yields null are dropped. For example, two
     * entries with one unparseable value give a one-entry map. If two keys convert to equal
     * mappings, toMap keeps the later one.
     */
    @JvmStatic
    fun buildCustomMappingOverrides(
      map: ReadableMap?,
      widgetLayout: BlazeWidgetLayout,
      context: Context
    ): Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides>? {
      val hashMap = map?.toHashMap() ?: return null
      val customMappingToOverridesMap = hashMap.mapNotNull { (key, value) ->
        val reactCustomMapping = key.parseToDataClass<BlazeReactWidgetItemCustomMapping>()
        val reactOverrides = value?.parseToDataClass<BlazeReactWidgetItemStyleOverrides>()
        if (reactCustomMapping == null || reactOverrides == null) return@mapNotNull null

        val bezelCustomMapping = BlazeWidgetItemCustomMapping(
          reactCustomMapping.key,
          reactCustomMapping.value,
        )

        // Each entry starts from blazeDeepCopy copies of the layout's current status indicator,
        // image border and badge, and the React overrides are then layered onto those copies.
        val bezelStyleOverrides = BlazeWidgetItemStyleOverrides(
          statusIndicator = widgetLayout.widgetItemStyle.statusIndicator.blazeDeepCopy(),
          imageBorder = widgetLayout.widgetItemStyle.image.border.blazeDeepCopy(),
          badge = widgetLayout.widgetItemStyle.badge.blazeDeepCopy()
        ).apply {
          // If the copied part is null it stays null, so the React override for it is ignored.
          this.imageBorder = this.imageBorder?.let {
            it.applyImageContainerBorderStyle(
              reactOverrides = reactOverrides.imageBorder,
            )
          }

          this.statusIndicator = this.statusIndicator?.let {
            it.applyStatusIndicatorStyle(
              reactOverrides = reactOverrides.statusIndicator,
              context = context
            )
          }

          this.badge = this.badge?.let {
            it.applyBadgeStyle(
              reactOverrides = reactOverrides.badge,
              context = context
            )
          }
        }
        bezelCustomMapping to bezelStyleOverrides
      }.toMap()

      return customMappingToOverridesMap
    }

    /**
     * Mutates widgetLayout in place. It returns without changes if the map is null or cannot be
     * converted. Each React field replaces the current value only when non-null. For example, with
     * itemRatio 1.5 and columns null, only itemRatio changes.
     */
    @JvmStatic
    fun applyWidgetLayout(
      map: ReadableMap?,
      widgetLayout: BlazeWidgetLayout,
      context: Context
    ) {
      if (map == null) return
      val reactWidgetLayout = map.toDataClass<BlazeReactWidgetLayout>() ?: return

      widgetLayout.apply {
        // Numeric spacings are wrapped in BlazeDp, and a null keeps the existing BlazeDp.
        horizontalItemsSpacing = reactWidgetLayout.horizontalItemsSpacing?.let { BlazeDp(it) } ?: horizontalItemsSpacing
        verticalItemsSpacing = reactWidgetLayout.verticalItemsSpacing?.let { BlazeDp(it) } ?: verticalItemsSpacing
        itemRatio = reactWidgetLayout.itemRatio ?: itemRatio
        columns = reactWidgetLayout.columns ?: columns
        maxDisplayItemsCount = reactWidgetLayout.maxDisplayItemsCount ?: maxDisplayItemsCount
      }

      widgetLayout.apply {
        // These nested apply blocks assign each object back to itself, so the real changes are the
        // in-place edits inside them.
        widgetItemStyle = widgetItemStyle.apply {
          reactWidgetLayout.widgetItemStyle?.let { newStyle ->

            title = title.apply {
              newStyle.title?.let { newTitle ->
                isVisible = newTitle.isVisible ?: isVisible
                readState = readState.applyTitleTextStyle(
                  reactOverrides = newTitle.readState,
                  context = context
                )
                unreadState = unreadState.applyTitleTextStyle(
                  reactOverrides = newTitle.unreadState,
                  context = context
                )
                margins = margins.applyMarginsToInsets(
                  padding = newTitle.margins
                )
                // Position is mapped only when a title section is present, because it sits inside
                // the newTitle let.
                position = position.mapPositioning(newTitle.position)
              }
            }

            image = image.apply {
              newStyle.image?.let { newImage ->
                position = newImage.position?.mapToBlazeEnumClass() ?: position
                width = newImage.width?.let { BlazeDp(it) } ?: width
                height = newImage.height?.let { BlazeDp(it) } ?: height
                ratio = newImage.ratio ?: ratio
                cornerRadius = newImage.cornerRadius?.let { BlazeDp(it) } ?: cornerRadius
                cornerRadiusRatio = newImage.cornerRadiusRatio ?: cornerRadiusRatio

                border = border.applyImageContainerBorderStyle(
                  reactOverrides = newImage.border
                )

                // thumbnailType is left alone unless the React value is non-null.
                newImage.thumbnailType?.let {
                  thumbnailType = it.mapToBlazeEnumClass()
                }

                margins = margins.applyMarginsToInsets(
                  padding = newImage.margins
                )

                animatedThumbnail = animatedThumbnail.apply {
                  newImage.animatedThumbnail?.let { newAnimation ->
                    horizontalAnimationTriggerPercentage = newAnimation.horizontalAnimationTriggerPercentage
                      ?: horizontalAnimationTriggerPercentage
                    isEnabled = newAnimation.isEnabled ?: isEnabled
                  }
                }

                gradientOverlay = gradientOverlay.apply {
                  newImage.gradientOverlay?.let { newGradient ->
                    isVisible = newGradient.isVisible ?: isVisible
                    position = newGradient.position?.mapToBlazeEnumClass() ?: position
                    // A color string that parseColorOrNull cannot read keeps the existing color.
                    startColor = newGradient.startColor.parseColorOrNull() ?: startColor
                    endColor = newGradient.endColor.parseColorOrNull() ?: endColor
                  }
                }
              }
            }

            backgroundColor = newStyle.backgroundColor.parseColorOrNull() ?: backgroundColor
            // Unlike the image corner radius, this value goes through toInt() first, so a
            // fractional 8.7 becomes BlazeDp(8).
            cornerRadius = newStyle.cornerRadius?.toInt()?.let { BlazeDp(it) } ?: cornerRadius
            cornerRadiusRatio = newStyle.cornerRadiusRatio ?: cornerRadiusRatio

            // The item style's React margins are written into its padding, not into a margins
            // field.
            padding = padding.applyMarginsToInsets(
              padding = newStyle.margins
            )

            statusIndicator = statusIndicator.applyStatusIndicatorStyle(
              reactOverrides = newStyle.statusIndicator,
              context = context
            )

            badge = badge.applyBadgeStyle(
              reactOverrides = newStyle.badge,
              context = context
            )
          }
        }

        // The outer layout margins are applied last, separately from the item style block.
        margins = margins.applyMarginsToInsets(
          padding = reactWidgetLayout.margins
        )
      }
    }
  }

  init {
    // The delegate is built from this view and its context once per instance.
    widgetDelegate = WidgetDelegateAdapter(this, context)
  }
}
