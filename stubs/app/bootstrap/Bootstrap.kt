// Stands in for a renamed library bootstrap run by the no-argument media bridge; nothing to set up here.
package app.bootstrap

class Bootstrap
