/*
 * Answers with the remaining times, and with a payment success that carries a request code.
 */
package contract;

/**
 * The image translation screen as ImgTranslatePresenter calls it.
 */
public interface ImgTranslateView {
    void onRemainTimesLoaded();

    void onPaySuccess(int requestCode);
}
