package statements

import sqlgen.GeneratorOutput

/** Writes one statement form (here, an upsert) for the given values. */
interface StatementPart {
    fun writeUpsert(output: GeneratorOutput, value: Any)
}
