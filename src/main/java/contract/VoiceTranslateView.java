/*
 * The remaining times are ready to read, or a voice pack was bought.
 */
package contract;

/**
 * The voice translation screen as VoiceTranslatePresenter calls it.
 */
public interface VoiceTranslateView {
    void onRemainTimesLoaded();

    void onPackBought();
}
