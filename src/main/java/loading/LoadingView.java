/*
 * The two calls a presenter makes around a request: show the indicator when it starts, hide it
 * when it ends.
 */
package loading;

/**
 * A screen that can show a loading indicator while a request runs.
 */
public interface LoadingView {
    void showLoading();

    void hideLoading();
}
