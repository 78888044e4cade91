/*
 * Carries an operation's value along with a success flag, a message and an error.
 */
package com.welvoro.android;

public interface IResult<T> {
    T value();

    boolean success();
    String message();
    Throwable error();
}
