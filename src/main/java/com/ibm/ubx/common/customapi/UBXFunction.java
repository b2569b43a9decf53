package com.ibm.ubx.common.customapi;

/**
 * A single-method function where the implementer chooses the checked exception type E.
 */
public interface UBXFunction<I, O, E extends Exception> {

	O execute(I input) throws E;
}
