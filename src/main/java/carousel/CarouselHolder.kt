package carousel

/** Holds the app-wide image loader for the start page image carousel, set when the open start activity is created. */
object CarouselHolder {
    var imageCarousel: coil.ImageLoader? = null
}
