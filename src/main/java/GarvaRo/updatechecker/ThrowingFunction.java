package GarvaRo.updatechecker;

/**
 * Represents a function that accepts one argument and produces a result.
 * This is a {@link FunctionalInterface FunctionalInterface} whose functional method is {@linkplain #apply(Object)}.
 *
 * @param <T> Type of input
 * @param <R> Type of output
 * @param <E> Type of exception that can be thrown
 */
@FunctionalInterface
interface ThrowingFunction<T, R, E extends Exception> {

    /**
     * Applies a specific function to the given argument.
     *
     * @param arg Input
     * @return the result of applying this function to {@code arg}
     * @throws E if the function fails and throws an exception
     */
    R apply(T arg) throws E;
}
