package com.mw.slots.utils;

/**
 * This is used to generate the next unique sequence number whenever it is generated.
 */
public class SequenceIdGenerator {
    /**
     * Used to hold the current unique sequence id. This gets incremented
     * whenever a new unique sequence id is generated.
     */
    private static long uniqueSequenceId = 0;

    /**
     * Only static access - no object creation allowed
     */
    private SequenceIdGenerator() {
    }

    /**
     * Provides thread safe solutions to get unique sequence id's out of the box.
     *
     * @return the next unique sequence id in the sequence.
     */
    public synchronized static long generateNextId() {
        // Pre-increment makes the first id 1, and the synchronized method stops two threads
        // getting the same id. Counting restarts at each process launch.
        return ++uniqueSequenceId;
    }

}
