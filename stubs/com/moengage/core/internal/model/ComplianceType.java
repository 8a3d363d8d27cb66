// Stands in for MoEngage's ComplianceType: why the SDK's data is cleared.
package com.moengage.core.internal.model;

public enum ComplianceType { GDPR, OTHER }
