package com.tallavik.store.sdk.util;

/**
 * Utility class for validating arguments passed to functions.
 */
public final class Args {

    /**
     * Checks if the supplied integer argument is between the specified lower and upper limits (inclusive). Throws an
     * exception if that is not the case.
     *
     * @param argumentName   Name of the argument
     * @param argumentValue  The number which needs to be checked
     * @param lowerLimit     Lower limit of the range
     * @param upperLimit     Upper limit of the range
     * @throws IllegalArgumentException  If the argument is not between the specified lower and upper limits
     *                                   (inclusive), or if the lower limit is greater than the upper limit.
     */
    public static void checkForRange(String argumentName, int argumentValue, int lowerLimit, int upperLimit) {

        final boolean failed;
        if (lowerLimit <= upperLimit) {
            failed = !(lowerLimit <= argumentValue && argumentValue <= upperLimit);
        } else
            throw new IllegalArgumentException("Argument 'low' must be less than or equal to 'high'");

        if (failed)
            throw new IllegalArgumentException(String.format("%s: %d is not in range %d..%d", argumentName,
                    argumentValue, lowerLimit, upperLimit));
    }

    /**
     * Checks if the supplied integer argument is positive. Throws an exception if that is not the case.
     *
     * @param argumentName        Name of the argument
     * @param argumentValue       The number which needs to be checked
     * @throws IllegalArgumentException  If the argument is not positive.
     */
    public static void checkForPositive(String argumentName, int argumentValue) {

        if (argumentValue < 1) {
            throw new IllegalArgumentException(String.format("%s: %d is less than 1", argumentName, argumentValue));
        }
    }

    /**
     * Checks if the supplied object argument is null. Throws an exception if that is the case.
     *
     * @param argumentName        Name of the argument
     * @param argumentValue       The object which needs to be checked
     * @throws NullPointerException  If the argument is null.
     */
    public static void checkForNull(String argumentName, Object argumentValue) {

        if (argumentValue == null) {
            throw new NullPointerException(String.format("%s: must not be null", argumentName));
        }
    }

    private Args() {
    }
}
