/*
 * Operator that wraps a source Observable, storing it through the base class's null check.
 */
package app.rx.operators;

import reactive.Observable;

public final class ObservableSubscribeOn<T> extends AbstractObservableOperator<T,T> {

    public ObservableSubscribeOn(Observable<T> source) {
        super(source);
    }
}
