// Stand-in for Compose UI's Modifier (androidx.compose.ui): the node base class.
package androidx.compose.ui

interface Modifier {
    abstract class Node
}
