/*
 * Operator that wraps a source Observable, kept in the inherited source field.
 */
package app.rx.operators;

import reactive.Observable;

public final class ObservableDoOnNext<T> extends AbstractObservableOperator<T,T> {
    public ObservableDoOnNext(Observable<T> source) {
        super(source);
    }
}
