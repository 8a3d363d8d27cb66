// Stand-in for Glide's encode options (renamed in this build).
package encoding

class EncodeOptions
