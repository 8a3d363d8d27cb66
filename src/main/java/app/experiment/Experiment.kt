/*
 * Holds an experiment's id, its type and a Double per variant key.
 */
package app.experiment

data class Experiment(
    val id: String,
    val type: String,
    val variants: Map<String, Double>
)
