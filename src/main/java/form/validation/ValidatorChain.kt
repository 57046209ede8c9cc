package form.validation

/**
 * In case more validators need to be applied or also
 * cross validation between fields as password|confirm password
 */
class ValidatorChain(
    vararg val validators: FieldValidator,
) {

    data class ValidationResult(
        var isValid: Boolean,
        val errors: MutableMap<Int, Boolean>,
    )

    fun validate(): ValidationResult {
        val result = ValidationResult(
            isValid = true,
            errors = mutableMapOf(),
        )
        /**
         * Reads the flags as they stand, so compareFields must run before this for its result to
         * count.
         */
        validators.forEach { validator ->
            val validatedField = validator.field
            if (!validatedField.valid) {
                result.isValid = false
                // isValid was just set false, so every entry in errors is false, keyed by the
                // failing field's id.
                result.errors[validatedField.id] = result.isValid
            }
        }
        return result
    }

    /**
     * Use it when you compare two fields as password/confirm password
     * to validate if they are the same
     *
     */
    fun compareFields(fieldId1: Int, fieldId2: Int): ValidatorChain {
        val validatedField1 = findField(fieldId1)
        val validatedField2 = findField(fieldId2)

        // Throws if either id matches no validator.
        if (validatedField1 == null || validatedField2 == null) {
            throw Exception("Completed field id's can't be null!")
        }

        // If not equal mark the second field as not valid
        if (validatedField1.value != validatedField2.value) {
            // Only the second field is marked; a match never resets a field already marked
            // invalid.
            validatedField2.valid = false
        }

        return this
    }

    fun findField(fieldId1: Int): ValidatedField? =
        validators.firstOrNull { validator ->
            validator.field.id == fieldId1
        }?.field
}
