// Stand-in for Retrofit's call (renamed in this build).
package calls

interface RemoteCall
