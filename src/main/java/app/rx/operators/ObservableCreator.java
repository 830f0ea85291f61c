/*
 * An Observable subclass constructed from an ObservableOnSubscribe callback, keeping no fields.
 */
package app.rx.operators;

import reactive.Observable;
import reactive.ObservableOnSubscribe;

public final class ObservableCreator<T> extends Observable<T> {

    public ObservableCreator(ObservableOnSubscribe<T> onSubscribe) {
    }
}
