/*
 * Tags a block's model either as a standard ComponentType or as a custom model carrying its own
 * name and composable renderer.
 */
package compose.model

import androidx.compose.runtime.Composable
import components.Block

sealed class ModelClass {

    class StandardModelClass(val type: ComponentType): ModelClass()

    class CustomModelClass protected constructor(): ModelClass() {
        lateinit var name: String
            private set
        lateinit var content: @Composable (item: Block) -> Unit
            private set
    }

}
