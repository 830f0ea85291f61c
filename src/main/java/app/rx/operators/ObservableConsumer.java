/*
 * An Observable that wraps a source and is also an Observer of the same type; onNext does nothing
 * with items.
 */
package app.rx.operators;

import functions.Observer;

import reactive.Observable;

public final class ObservableConsumer<T> extends AbstractObservableOperator<T,T> implements Observer<T> {

    public ObservableConsumer(Observable<T> source) {
        super(source);
    }

    @Override
    public void onNext(T t) {

    }
}
