// Stand-in for Fresco's memory chunk pool (renamed in this build).
package memory

interface ChunkPool
