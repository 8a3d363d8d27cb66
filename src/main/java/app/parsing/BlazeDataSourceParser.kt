/*
 * Converts option maps arriving over the React Native bridge into Blaze SDK data-source values.
 * parseDataSource is the entry point: it picks one of three shapes by which key is present, and it
 * uses parseOrderType and parseLabelsPriority for shared sub-fields. The object holds no state, so
 * calls can come in any order. Unrecognised strings become null rather than errors.
 */
package app.parsing

import com.ixsafen.blazesdk.data_source.BlazeAdvancedOrderType
import com.ixsafen.blazesdk.data_source.BlazeDataSourcePersonalizedType
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.data_source.BlazeOrderType
import com.ixsafen.blazesdk.data_source.BlazeRecommendationsType
import com.ixsafen.blazesdk.data_source.BlazeWidgetLabel
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType

object BlazeDataSourceParser {

    /**
     * Exact, case-sensitive match: "aToZ" yields A_TO_Z, while "AtoZ" or "a_to_z" yield null,
     * which callers keep as an absent order type instead of failing.
     */
    fun parseOrderType(value: String): BlazeOrderType? {
        return when (value) {
            "recentlyUpdatedFirst" -> BlazeOrderType.RECENTLY_UPDATED_FIRST
            "manual" -> BlazeOrderType.MANUAL
            "random" -> BlazeOrderType.RANDOM
            "recentlyUpdatedLast" -> BlazeOrderType.RECENTLY_UPDATED_LAST
            "recentlyCreatedLast" -> BlazeOrderType.RECENTLY_CREATED_LAST
            "aToZ" -> BlazeOrderType.A_TO_Z
            "zToA" -> BlazeOrderType.Z_TO_A
            "recentlyCreatedFirst" -> BlazeOrderType.RECENTLY_CREATED_FIRST
            else -> null
        }
    }

    /**
     * Keys are tested in a fixed order, labels, then ids, then recommendationsType, so a map
     * carrying both "labels" and "ids" becomes a Labels source and its ids are ignored.
     */
    fun parseDataSource(args: ReadableMap): BlazeDataSourceType? {
        if (args.hasKey("labels")) {
            // If labels.value yields no string, the whole call returns null even when the other
            // fields are valid; only a single label is built from it.
            val labels = args.getMap("labels")?.getString("value")?.let { BlazeWidgetLabel.singleLabel(it) } ?: return null

            val orderType = args.getString("orderType")?.let { parseOrderType(it) }

            // Only the exact string "LiveFirst" is recognised; any other value leaves
            // advancedOrderType null.
            val advancedOrderType = args.getString("advancedOrderType")?.let { if (it == "LiveFirst") BlazeAdvancedOrderType.LiveFirst else null }

            val labelsPriority = parseLabelsPriority(args)

            // The presence and type check means getInt runs only when maxItems holds a number;
            // otherwise maxItems stays null.
            val maxItems = if (args.hasKey("maxItems") && args.getType("maxItems") == ReadableType.Number) args.getInt("maxItems") else null

            var personalizedType: BlazeDataSourcePersonalizedType? = null

            args.getMap("personalizedType")?.let { personalizedArgs ->
                val typeString = personalizedArgs.getString("type")
                when (typeString) {
                    "Ids" -> {
                        val idsDict = personalizedArgs.getMap("ids")?.toHashMap() ?: emptyMap<String, List<String>>()
                        // Keys other than players and teams map to null and are dropped by
                        // mapNotNull, so {players: [a], leagues: [x]} gives only PLAYERS to [a].
                        val idsMap = idsDict.mapNotNull { entry ->
                            val key = entry.key
                            val value = entry.value as List<String>
                            val dsKey = when (key) {
                                "players" -> BlazeDataSourcePersonalizedType.Ids.ContentType.PLAYERS
                                "teams" -> BlazeDataSourcePersonalizedType.Ids.ContentType.TEAMS
                                else -> null
                            }
                            dsKey?.let { it to value }
                        }.toMap()
                        // Ids personalization is set even when the map is empty, for example when
                        // no ids entry was sent.
                        personalizedType = BlazeDataSourcePersonalizedType.Ids(idsMap)
                    }
                    "Labels" -> {
                        // Applied only when labelsFilter.value is a string, otherwise
                        // personalizedType stays null; the priority list comes from this nested
                        // map's own labelsPriority key, and an absent one becomes empty.
                        personalizedArgs.getMap("labelsFilter")?.getString("value")?.let { BlazeWidgetLabel.singleLabel(it) }?.let { labelsFilter ->
                            personalizedType =
                                BlazeDataSourcePersonalizedType.Labels(
                                    labelsFilter = labelsFilter,
                                    labelsFilterPriority = parseLabelsPriority(personalizedArgs) ?: emptyList()
                                )
                        }
                    }
                }
            }

            return BlazeDataSourceType.Labels(
                labels = labels,
                orderType = orderType,
                advancedOrderType = advancedOrderType,
                labelsPriority = labelsPriority,
                maxItems = maxItems,
                personalizedType = personalizedType
            )
        } else if (args.hasKey("ids")) {
            var orderType: BlazeOrderType? = null

            args.getString("orderType")?.let { orderTypeString ->
                orderType = parseOrderType(orderTypeString)
            }

            // If getArray yields null, control falls through to the final return null; non-string
            // elements are dropped, so [a, 3, b] gives ids [a, b].
            args.getArray("ids")?.toArrayList()?.let { list ->
                val ids = list.filterIsInstance<String>()

                var advancedOrderType: BlazeAdvancedOrderType? = null

                args.getString("advancedOrderType")?.let { advancedOrderTypeString ->
                    if (advancedOrderTypeString == "LiveFirst") {
                        advancedOrderType = BlazeAdvancedOrderType.LiveFirst
                    }
                }

                return BlazeDataSourceType.Ids(
                    ids = ids,
                    orderType = orderType,
                    advancedOrderType = advancedOrderType
                )
            }
        } else if (args.hasKey("recommendationsType")) {
            // When anyLabelFilter yields no array the filter list is empty, and null entries
            // within it are skipped.
            args.getMap("recommendationsType")?.let { recommendationsTypeArgs ->
                val labelsFilter =
                    recommendationsTypeArgs.getArray("anyLabelFilter")?.let { array ->
                        (0 until array.size()).mapNotNull { index -> array.getString(index) }
                    } ?: emptyList()

                recommendationsTypeArgs.getString("type")?.let { typeString ->
                    val recommendationsType: BlazeRecommendationsType? =
                        when (typeString) {
                            "ForYou" -> BlazeRecommendationsType.ForYou(labelsFilter)
                            "Trending" -> BlazeRecommendationsType.Trending(labelsFilter)
                            else -> null
                        }

                    // This return leaves parseDataSource from inside the lambda; an unlisted type
                    // such as "Popular" falls through to return null.
                    recommendationsType?.let {
                        return BlazeDataSourceType.Recommendations(
                            recommendationsType = it
                        )
                    }
                }
            }
        }
        return null
    }

    /**
     * Returns null when labelsPriority yields no array, unlike an empty list; entries without a
     * string value are skipped and order is kept, so [{value: a}, {}, {value: b}] gives labels a
     * and b.
     */
    fun parseLabelsPriority(args: ReadableMap): List<BlazeWidgetLabel>? {
        return args.getArray("labelsPriority")?.let { array ->
            (0 until array.size()).map { index ->
                array.getMap(index)?.getString("value")?.let { value -> BlazeWidgetLabel.singleLabel(value) }
            }.filterNotNull()
        }
    }
}
