// Stands in for Room's Migration (renamed): moves a database from startVersion to endVersion.
package migration

abstract class VersionMigration(@JvmField val startVersion: Int, @JvmField val endVersion: Int)
