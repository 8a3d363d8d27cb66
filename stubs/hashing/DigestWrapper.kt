// Stands in for a hashing library's digest holder (renamed): a MessageDigest in use by one caller.
package hashing

import java.security.MessageDigest

class DigestWrapper(val digest: MessageDigest)
