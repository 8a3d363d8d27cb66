// Stand-in for requery's insert holder of the value writer (renamed in this build).
package mediacommon

class WriterHolder(@JvmField val valueWriter: Any?)
