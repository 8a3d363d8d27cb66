// Stands in for okio's Timeout under its renamed package o9: points at the real class (okio comes with okhttp).
package o9

typealias c_2 = okio.Timeout
