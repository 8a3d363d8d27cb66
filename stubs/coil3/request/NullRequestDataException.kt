// Stands in for Coil's error for an image request whose data is null.
package coil3.request

class NullRequestDataException : RuntimeException("The request's data is null.")
