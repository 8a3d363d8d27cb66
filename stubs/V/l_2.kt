// Stands in for Compose UI's Modifier (renamed l_2 in this build): an element chain decorating a
// layout node. This host draws no Compose UI; the chain is kept as data.
package V

interface l_2
