/*
 * Callback pair that marks the start and the end of a query.
 */
package com.galnovik.dialer.contactdb;

public interface QueryController {

    void startQuery();

    void finishQuery();
}
