/*
 * Answers for loaded remaining times, a bought pack, and a record collected or deleted.
 */
package contract;

/**
 * The text translation screen as TextTranslatePresenter calls it.
 */
public interface TextTranslateView {
    void onRemainTimesLoaded();

    void onPackBought();

    void onCollected();

    void onDeleted();
}
