package tfa.activation

import validation.FieldValidator

/**
 * Validator attached to the field built by [createTextField].
 */
class DefaultFieldValidator
    : FieldValidator()
