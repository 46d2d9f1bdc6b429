package com.mw.slots.utils;

/**
 * This class is used as the centralized class to handle all the errors.
 * All its methods are static and currently do nothing.
 */
public class ErrorHandler {

    /**
     * Invoked to handle the {@link Exception}
     *
     * @param exception the {@link Exception} to be handled
     */
    public static void handleException(final Exception exception) {
    }

    /**
     * Invoked to handle the {@link Throwable}
     *
     * @param throwable {@link Throwable} to be handled
     */
    public static void handleException(final Throwable throwable) {
    }
}
