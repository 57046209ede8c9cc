package form.validation

import android.util.Patterns

/**
 * Validator for a single form field.
 * Additional validations must be added as needed
 *
 * @param id the id of the field
 * @param value auto trim the value when providing it
 */
class FieldValidator(id: Int, value: String) {
    /**
     * Starts valid; each check can only clear valid, never set it, so failures accumulate across
     * chained calls.
     */
    val field = ValidatedField(0, "", true)

    init {
        field.id = id
        // Every check sees the trimmed value, so a blank name counts as empty.
        field.value = value.trim()
    }

    /**
     * ----------------------------------------------------------------------------------------
     *    Add additional field validations necessary below ---------------------------------->
     *
     * -----------------------------------------------------------------------------------------
     */

    /**
     * Validate the filed if it is in proper email format.
     * Field is initialized by default as valid=true
     * and is marked as not valid if the email is not valid
     */
    fun validateEmail(): FieldValidator {
        if (!Patterns.EMAIL_ADDRESS.matcher(field.value).matches()) {
            field.valid = false
        }
        return this
    }

    fun validateNotEmpty(): FieldValidator {
        if (field.value == "") {
            field.valid = false
        }
        return this
    }

    fun validatePhone(): FieldValidator {
        val text = field.value
        // Optional leading plus, then 10 to 14 digits only; spaces or dashes fail, e.g.
        // +12345678901 passes.
        val pattern = "^[+]?[0-9]{10,14}$".toRegex()

        if (!text.matches(pattern)) {
            field.valid = false
        }
        return this
    }

    fun maxLength(length: Int): FieldValidator {
        // The bound is inclusive: maxLength(5) accepts five characters.
        if (field.value.length > length) {
            field.valid = false
        }
        return this
    }

    fun minLength(length: Int): FieldValidator {
        if (field.value.length < length) {
            field.valid = false
        }
        return this
    }
}
