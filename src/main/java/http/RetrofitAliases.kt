package http

/**
 * Renamed Retrofit HTTP annotations, pointed at the real ones.
 */
typealias Get = retrofit2.http.GET
typealias Put = retrofit2.http.PUT
typealias Query = retrofit2.http.Query
