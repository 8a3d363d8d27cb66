// Stands in for a renamed library marker annotation on React Native's JS timer executor factory.
package app.annotations;

public @interface ExperimentalApi {
}
