package com.ixsafen.rtnblazesdk.utils.parsing

import com.google.gson.JsonSyntaxException

/**
 * Base class for all JSON parsing errors in BlazeRTN SDK.
 *
 * Provides structured error handling for JSON parsing operations using Gson.
 * Each error type includes specific information about the parsing failure.
 */
abstract class BlazeRTNJsonParsingError(message: String, cause: Throwable? = null) : Exception(message, cause) {

    /**
     * Thrown when a result is expected but the input JSON string is empty (null) or blank.
     */
    class EmptyOrBlankJson(expectedType: String) :
        BlazeRTNJsonParsingError("Cannot deserialize empty or blank JSON to $expectedType")

    /**
     * Thrown when a result is expected but the JSON string or structure is invalid.
     * (e.g., malformed JSON syntax, unexpected content).
     */
    class InvalidJsonFormat(jsonString: String, cause: JsonSyntaxException) :
        BlazeRTNJsonParsingError("Invalid JSON format: '$jsonString'", cause)

    /**
     * Thrown when JSON deserialization fails due to type mismatch.
     * (e.g., trying to parse {"id":"abc"} to Int).
     */
    class TypeMismatch(expectedType: String, jsonString: String, cause: Exception) :
        BlazeRTNJsonParsingError("Cannot deserialize JSON to $expectedType. JSON: '$jsonString'", cause)

    /**
     * Thrown when deserialization results in null
     * for a non-nullable target type.
     */
    class NullResult(expectedType: String, jsonString: String) :
        BlazeRTNJsonParsingError("Deserialization returned null for non-nullable type $expectedType. JSON: '$jsonString'")
}
