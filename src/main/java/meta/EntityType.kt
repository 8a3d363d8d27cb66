package meta

/** A stored entity: its table and its key attribute. */
class EntityType(@JvmField val tableName: String) {
    lateinit var keyAttribute: FieldAttribute
}
