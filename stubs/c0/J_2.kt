// Stands in for Compose UI's Shape (renamed J_2 in this build): the outline a layer is clipped to.
package c0

interface J_2
