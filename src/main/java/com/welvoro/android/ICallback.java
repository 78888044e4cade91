/*
 * Receives a finished operation's outcome, wrapped in an IResult.
 */
package com.welvoro.android;

public interface ICallback<T> {
    void done(IResult<T> tResult);
}
