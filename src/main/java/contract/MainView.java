/*
 * Callbacks for the success and failure of the user load, a finished registration, and a loaded
 * config.
 */
package contract;

/**
 * The launcher as MainPresenter calls it.
 */
public interface MainView {
    void onUserDataLoaded();

    void onUserDataFailed();

    void onRegisterSuccess();

    void onUserConfigLoaded();
}
