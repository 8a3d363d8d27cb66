/*
 * Checks the condition evaluator that matches a campaign's attribute filter against tracked
 * attributes. filter writes an AttributeFilter as JSON and decodes it with the same
 * decodeJsonElement the library uses. eval converts a plain map to a JsonObject with toJsonObject
 * before FilterConditionEvaluator judges it. The cases cover string case rules, ranges, array
 * any/all matching, negation, missing attributes, dates, strict decoding and how values are
 * encoded.
 */
package com.moengage.condition.evaluator

import com.moengage.condition.evaluator.internal.FilterConditionEvaluator
import com.moengage.condition.evaluator.internal.decodeJsonElement
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.toJsonObject
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConditionEvaluatorTest {

    /**
     * value and value1 are inserted as raw JSON, so string values must carry their own quotes, as
     * in the PUNE case; the other optional text fields are quoted by q, and a null becomes JSON
     * null.
     */
    private fun filter(name: String, op: String, type: String, value: String?, value1: String? = null,
                       negate: Boolean = false, case: Boolean? = false, valueType: String? = null,
                       arrayType: String? = null): AttributeFilter {
        fun q(s: String?) = s?.let { "\"$it\"" } ?: "null"
        val json = """{"name":"$name","negate":$negate,"case_sensitive":$case,"value":${value ?: "null"},
            "value1":${value1 ?: "null"},"value_type":${q(valueType)},"operator":"$op","data_type":"$type",
            "array_filter_type":${q(arrayType)}}"""
        return decodeJsonElement(AttributeFilter.serializer(), Json.parseToJsonElement(json))
    }

    private fun eval(f: AttributeFilter, attrs: Map<String, Any?>?) = FilterConditionEvaluator(f).evaluate(attrs?.toJsonObject())

    @Test
    fun campaignFilterMatchesTrackedAttributes() {
        val attrs = mapOf("city" to "Pune", "price" to 10.0, "tags" to listOf("News", "sport"), "paid" to true)
        // With case_sensitive false, PUNE matches Pune; with it true, pune no longer matches.
        assertTrue(eval(filter("city", "is", "string", "\"PUNE\""), attrs))
        assertFalse(eval(filter("city", "is", "string", "\"pune\"", case = true), attrs))
        // between matches 10.0 because it lies within 5 to 20.
        assertTrue(eval(filter("price", "between", "double", "5", "20"), attrs))
        // With any_of, News starting with new is enough, ignoring case; all_of fails because sport
        // does not start with new.
        assertTrue(eval(filter("tags", "startsWith", "array_string", "\"new\"", arrayType = "any_of"), attrs))
        assertFalse(eval(filter("tags", "startsWith", "array_string", "\"new\"", arrayType = "all_of"), attrs))
        assertTrue(eval(filter("paid", "is", "bool", "true"), attrs))
    }

    @Test
    fun negationAndMissingAttributes() {
        val attrs = mapOf("city" to "Pune")
        // A negated exists is true both with no attributes at all and when the named attribute is
        // missing.
        assertTrue(eval(filter("city", "exists", "string", null, negate = true), null))
        assertTrue(eval(filter("zip", "exists", "string", null, negate = true), attrs))
        // A missing attribute makes a negated is false, so negation does not turn every miss into
        // a match.
        assertFalse(eval(filter("zip", "is", "string", "\"x\"", negate = true), attrs))
        // Pune does not contain xyz, so the negated contains is true.
        assertTrue(eval(filter("city", "contains", "string", "\"xyz\"", negate = true), attrs))
    }

    @Test
    fun numberArraysAndDates() {
        val attrs = mapOf("scores" to listOf(1.0, 5.0), "when" to "2024-03-10T10:00:00Z")
        // Of the scores 1 and 5, only 1 is in [1, 2], so any_of matches and all_of does not.
        assertTrue(eval(filter("scores", "in", "array_double", "[1, 2]", arrayType = "any_of"), attrs))
        assertFalse(eval(filter("scores", "in", "array_double", "[1, 2]", arrayType = "all_of"), attrs))
        // negation forces ANY_OF, so the negated "in" means none of the elements match
        assertFalse(eval(filter("scores", "in", "array_double", "[1, 2]", arrayType = "all_of", negate = true), attrs))
        // With an absolute value, March 10 is after March 1, while on with March 1 fails because
        // the dates differ.
        assertTrue(eval(filter("when", "after", "datetime", "\"2024-03-01T00:00:00Z\"", valueType = "absolute"), attrs))
        assertFalse(eval(filter("when", "on", "datetime", "\"2024-03-01T00:00:00Z\""), attrs))
        assertTrue(eval(filter("when", "inTheLast", "datetime", "\"100000\"", valueType = "relative_past"), attrs))
    }

    @Test
    fun decodingIsStrictAndEncodingKeepsTypes() {
        // This filter has an unknown key and lacks most fields, so it must not decode; the
        // AssertionError below is not a SerializationException, so it escapes the catch and fails
        // the test if decoding succeeds.
        val bad = Json.parseToJsonElement("""{"name":"a","negate":false,"operator":"is","extra":1}""")
        try {
            decodeJsonElement(AttributeFilter.serializer(), bad)
            throw AssertionError("decoded")
        } catch (expected: SerializationException) {
        }
        // The Int and the nested map keep their types, while the Float 1.5f is written as null.
        val json: JsonObject = mapOf("i" to 1, "f" to 1.5f, "m" to mapOf("s" to "v")).toJsonObject()
        assertEquals("""{"i":1,"f":null,"m":{"s":"v"}}""", json.toString())
    }
}
