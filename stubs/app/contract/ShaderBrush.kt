// Stands in for Compose UI graphics' ShaderBrush (renamed app.contract.ShaderBrush).
package app.contract

abstract class ShaderBrush
