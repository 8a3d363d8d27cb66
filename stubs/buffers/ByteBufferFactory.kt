// Stand-in for Fresco's pooled byte buffer factory marker (renamed in this build).
package buffers

interface ByteBufferFactory
