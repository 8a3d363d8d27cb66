// Stands in for MoEngage's TokenRegistrationResult: the outcome of an FCM token registration.
package com.moengage.pushbase.model;

public class TokenRegistrationResult {
}
