// Stands in for Media3's DefaultAllocator (renamed): the buffer memory a load control hands out; no media is loaded here.
package allocation

class BufferAllocator
