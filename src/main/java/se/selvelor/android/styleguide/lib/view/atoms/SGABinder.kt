package se.selvelor.android.styleguide.lib.view.atoms

/** A style-guide atom view that shows the props bound to it. */
interface SGABinder<P> {
    fun setProps(props: P)
}
