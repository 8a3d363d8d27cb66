/*
 * Declares an Exception subclass that passes a nullable message and cause straight to Exception.
 */
package com.lorririo.modules.video

class InvalidVMAPException(message: String?, cause: Throwable?) : Exception(message, cause)
