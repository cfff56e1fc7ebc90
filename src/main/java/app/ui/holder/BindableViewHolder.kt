package app.ui.holder

/** The holders of the style-guide rows bind their model through the item holder contract. */
typealias BindableViewHolder<T> = BaseItemHolder<T>
