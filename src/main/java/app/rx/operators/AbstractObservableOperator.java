/*
 * Base for operators that wrap an upstream Observable: the constructor rejects a null source and
 * keeps it for subclasses.
 */
package app.rx.operators;

import helper.ObjectHelper;

import reactive.Observable;

public abstract class AbstractObservableOperator<T,R> extends Observable<R> {
    protected final Observable<T> source;

    public AbstractObservableOperator(Observable<T> source) {
        ObjectHelper.requireNonNull(source, "source is null");
        this.source = source;
    }
}
