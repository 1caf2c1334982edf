// Stand-in for the TV middleware SDK (not the real one): base of the in-memory sub-APIs.

package com.evrebex.tv.api;

/**
 * State lives in fields; reset() sets every default (called once after construction and again by
 * ITvApiManager.resetAllFunction). Setters return false and keep the state when a value is null,
 * not in the option list or out of range. List getters return a fresh copy.
 */
abstract class InMemorySubApi {
    abstract void reset();

    static boolean inRange(int value, int min, int max) {
        return value >= min && value <= max;
    }
}
