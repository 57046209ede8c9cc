package form.validation

/**
 * A form field value with its id and whether it passed validation.
 */
data class ValidatedField(
    var id: Int,
    var value: String,
    var valid: Boolean,
) {
    /**
     * Prints value under the label field, e.g. Validated(id=3, field=abc, valid=true).
     */
    override fun toString() =
        buildString {
            append("Validated(")
            append("id=")
            append(id)
            append(", field=")
            append(value)
            append(", valid=")
            append(valid)
            append(")")
        }
}
