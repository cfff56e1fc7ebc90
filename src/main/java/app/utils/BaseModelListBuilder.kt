package app.utils

import app.items.BaseItemModel

/**
 * Holds the models a list builder collects, in the order they are added.
 */
abstract class BaseModelListBuilder {
    private val models = mutableListOf<BaseItemModel>()

    fun models(): MutableList<BaseItemModel> = models
}
