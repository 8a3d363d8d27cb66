// Stands in for a renamed image library's image model, the input an icon provider turns into a drawable.
package slide

interface Slide
