/*
 * Operator over a source Observable. The constructor passes the source to the base class, which
 * rejects null, and stores none of its other arguments as fields.
 */
package app.rx.operators;

import functions.Predicate;

import reactive.Observable;

public final class ObservableRetry<T> extends AbstractObservableOperator<T,T>  {



    public ObservableRetry(
                             Observable<T> source,
                             int min,
                             boolean status,
                             boolean isRefresh,
                             Predicate predicate) {
        super(source);
    }


}
