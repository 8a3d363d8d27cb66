// Stand-in for Fresco's pooled byte streams (renamed in this build).
package bytes

interface LoadErrorInfo
