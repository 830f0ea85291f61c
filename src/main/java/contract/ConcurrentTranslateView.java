/*
 * Two answers from the presenter: one to redraw the VIP tip, and one after a pack is bought.
 */
package contract;

/**
 * The simultaneous translation screen as ConcurrentTranslatePresenter calls it.
 */
public interface ConcurrentTranslateView {
    /**
     * The free times were loaded: the VIP tip shows them.
     */
    void updateVipTip();

    void onPackBought();
}
