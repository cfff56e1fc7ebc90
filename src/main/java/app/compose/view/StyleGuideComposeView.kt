/*
 * Hosts Compose content inside a classic Android view and picks the surface around it. XML
 * attributes read in the constructor set a compact flag and a corner shape position. Once
 * setRecyclerView attaches a list, Content takes its shape, modifier and elevation from
 * getCardShapeData. The model is held in Compose state, so setContent, setProps and clearModel
 * each trigger recomposition. Subclasses draw the model in renderContent, which is called only
 * while the model is non-null.
 */
package app.compose.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.recyclerview.widget.RecyclerView
import androidx.compose.material.Surface
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.Modifier
import resources.DimenResources
import res.StyleableResources
import app.prefs.DebugPrefs
import app.items.BaseItemModel
import androidx.compose.foundation.layout.padding
import shape.ShapePosition
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.material.MaterialTheme
import card.shape.getCardShapeData

abstract class StyleGuideComposeView : AbstractComposeView {

    private var recyclerView: RecyclerView? = null
    private var compact = false
    private var sizeVariant = ShapePosition.MIDDLE
    /**
     * Backed by mutableStateOf so that assigning a new model recomposes Content.
     */
    private var model: BaseItemModel? by mutableStateOf(null)

    val styleGuideModel: BaseItemModel?
        get() = model

    fun setContent(item: BaseItemModel?) {
        model = item
    }

    fun setRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Disposes the composition both on window detach and when a RecyclerView pool releases the
        // view.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
        attrs?.also {
            this.context.obtainStyledAttributes(attrs, StyleableResources.SGBaseComposeView, 0, 0).run {
                compact = getBoolean(StyleableResources.SGBaseComposeView_compact,false)
                getInt(StyleableResources.SGBaseComposeView_shapePosition,-1).also {
                    // A non-negative attribute value is used as an ordinal into ShapePosition, so
                    // 0 picks the first entry; the -1 default keeps MIDDLE.
                    sizeVariant = if(it>=0) ShapePosition.values()[it] else sizeVariant
                }
                // Recycles the TypedArray once both attributes have been read.
                recycle()
            }
        }
    }

    @Composable
    open fun elevation() : Dp = dimensionResource(DimenResources.elevation)

    @Composable
    abstract fun renderContent(styleGuideModel: BaseItemModel)

    @Composable
    override fun Content() {
        // A set RecyclerView takes priority over the compact flag, and when neither applies the
        // content renders with no surface.
        if(recyclerView != null) {
            getCardShapeData(this, recyclerView!!, elevation()).let { composeCardShapeData ->
                val shape = composeCardShapeData?.shape?.cornerShape(context, composeCardShapeData.shape) ?: RectangleShape
                val modifier = composeCardShapeData?.modifier  ?: Modifier.padding()
                Surface(modifier, shape = shape, color = MaterialTheme.colors.surface, elevation = elevation()) {
                    DebugPrefs(LocalContext.current).isDebugMode()
                    model?.let { renderContent(it) }
                }
            }
        } else if(compact) {
            Surface(Modifier.padding(),color = MaterialTheme.colors.surface,shape = sizeVariant.cornerShape(context,sizeVariant) ?: RectangleShape,elevation = elevation()) {
                model?.let { renderContent(it) }
            }
        } else {
            model?.let { renderContent(it) }
        }
    }
    open fun clearModel() {
        model = null
        // Clearing the model alone would leave the composition alive, so it is disposed here as
        // well.
        disposeComposition()
    }

    open fun setProps(props: BaseItemModel) {
        model = props
    }
}
