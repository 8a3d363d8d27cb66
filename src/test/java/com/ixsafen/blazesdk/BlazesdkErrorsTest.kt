/*
 * Unit tests for the SDK's error catalogue. Each test sets a cause, metadata or message on
 * catalogue error objects, then checks what they expose through toResult, the ErrorWithMessage and
 * ErrorWithLogId views, and the shared SdkInitTimeoutException. Apart from that shared timeout
 * exception, each test builds its own error objects, so no test depends on another.
 */
package com.ixsafen.blazesdk

import app.error.ErrorWithLogId
import app.error.ErrorWithMessage
import com.ixsafen.blazesdk.logger.InternalErrorLogId
import com.ixsafen.blazesdk.shared.exceptions.SdkInitTimeoutException
import com.ixsafen.blazesdk.shared.results.DataSaveFailedError
import com.ixsafen.blazesdk.shared.results.ErrorDomain
import com.ixsafen.blazesdk.shared.results.ErrorReason
import com.ixsafen.blazesdk.shared.results.ExpiredAssetError
import com.ixsafen.blazesdk.shared.results.PlayerNoInternetConnectionError
import com.ixsafen.blazesdk.shared.results.WidgetContentFetchFailedError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class BlazesdkErrorsTest {

    @Test
    fun catalogueErrorBecomesHostResultWithCauseAndMetadata() {
        val cause = IllegalStateException("socket closed")
        val error = PlayerNoInternetConnectionError()
        // Cause and metadata are assigned after construction. assertSame below then requires
        // toResult to carry this very cause object, not an equal one.
        error.cause = cause
        error.metadata = mapOf("videoId" to "v1")

        val result = error.toResult()

        assertEquals(ErrorDomain.PLAYER, result.domain)
        assertEquals(ErrorReason.NO_INTERNET_CONNECTION, result.reason)
        assertEquals(error.description, result.message)
        assertSame(cause, result.cause)
        assertEquals(mapOf("videoId" to "v1"), result.metadata)
    }

    @Test
    fun withMessageReplacesDescriptionOnlyWhenGiven() {
        val error = ExpiredAssetError()
        val catalogueText = error.description

        // A null message must leave the catalogue description in place, which is why the text is
        // captured before any change.
        error.withMessage(null)
        assertEquals(catalogueText, error.toResult().message)

        error.withMessage("HTTP 410")
        assertEquals("HTTP 410", error.toResult().message)
    }

    @Test
    fun bothMessageShapesReadTheSameValue() {
        val recoverable: ErrorWithMessage = ExpiredAssetError()
        // The catalogue text for this error is expected to be exactly "Asset has expired", read
        // through the interface's shortMessage.
        assertEquals("Asset has expired", recoverable.shortMessage)
        assertTrue(recoverable.isRetryable)

        val retryable: ErrorWithMessage = WidgetContentFetchFailedError()
        retryable.message = "Widget failed"
        assertEquals("Widget failed", retryable.shortMessage)
        assertFalse(retryable.isRecoverable)
    }

    @Test
    fun errorsWithLogIdReportTheirFixedId() {
        // Both objects are read as ErrorWithLogId, so each fixed id comes through the interface
        // property rather than the concrete class.
        val java: ErrorWithLogId = DataSaveFailedError()
        val kotlin: ErrorWithLogId = WidgetContentFetchFailedError()
        assertEquals(InternalErrorLogId.FAILED_TO_SAVE_DATA, java.logId)
        assertEquals(InternalErrorLogId.FAILED_FETCHING_CONTENT, kotlin.logId)
        // The cast reaches code through the concrete class, and 2000 is the value this error is
        // expected to carry.
        assertEquals(2000, (java as DataSaveFailedError).code)
    }

    @Test
    fun sdkExceptionsAreSharedInstances() {
        // Reading instance twice and comparing identity shows that every access returns the same
        // exception object, not a fresh one.
        assertSame(SdkInitTimeoutException.instance, SdkInitTimeoutException.instance)
        assertEquals("Timeout waiting for sdk initialization", SdkInitTimeoutException.instance.message)
    }
}
