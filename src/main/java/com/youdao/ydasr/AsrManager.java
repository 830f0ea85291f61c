/*
 * Runs one speech-recognition session at a time. It keeps a single shared manager, starts
 * Bluetooth SCO monitoring, opens a WebSocket recognition engine and forwards captured audio to it
 * only while the channel is connected. Results, errors, reconnects and silence timeouts are
 * relayed to the AsrListener. startConnect first calls stop to close any earlier session, sets
 * mHasStart and then connects; the engine's onConnect sets isHasConnected, which gates
 * insertAudioBytes. stop sends an end message, closes the socket and clears the flags; destroy
 * also clears the singleton. The silence timers run on the main-thread handler and are re-armed
 * whenever a result with non-empty text arrives.
 */
package com.youdao.ydasr;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import asr.core.audio.device.bluetooth.BluetoothScoController;

import app.audio.AudioFormat;

import okio.ByteString;

import com.youdao.ydasr.asrengine.model.AsrResult;
import com.youdao.ydasr.asrengine.model.AsrResultCode;

import engine.AsrEngine;
import engine.AsrEngineListener;
import engine.WebSocketAsrEngine;

import headset.BluetoothScoListener;

import log.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.WebSocket;

import androidx.core.content.ContextCompat;

import thread.MainThreadHandler;

import wav.WavWriter;

import websocket.WebSocketClient;
import websocket.WebSocketListener;

/**
 * Implements DefaultLifecycleObserver so that, once registered with a lifecycle, its onDestroy
 * tears the whole session down.
 */
public final class AsrManager implements DefaultLifecycleObserver {
    private final String mAppKey;
    /**
     * Supplies the base params() map that setASRLanguage copies into a new mAsrParams on every
     * call.
     */
    private final ASRParams asrParams;
    final AsrListener mAsrListener;
    /**
     * Stays null until setASRLanguage runs; startConnect relies on that null to apply its default
     * language pair.
     */
    private AsrParams mAsrParams;
    private final WeakReference<Context> mContextReference;
    /**
     * Set by startConnect before the engine is created and cleared by stop. While it is false,
     * stop does nothing and onConnect ignores connections. It is volatile, so engine callbacks on
     * another thread see the latest value.
     */
    private volatile boolean mHasStart;
    /**
     * Is true from the first onReconnecting until the next accepted onConnect. While set, repeated
     * reconnect notices are suppressed and the reconnect is reported as onAsrRestart.
     */
    private volatile boolean mHasReconnect;
    /**
     * Fixed to PCM_16K_MONO by the constructor and read only when building the WAV header.
     */
    private AudioFormat mAudioRecordConfig;

    /**
     * Reset by startConnect only, so a reconnect within the same session does not add a second
     * header.
     */
    private boolean mIsFirstFrame;
    private BluetoothScoController mBluetoothController;
    public boolean addWavHead;
    private byte[] wavByteArray;

    private AsrEngine mAsrEngine;
    private AsrResult mLastResult;
    private int mLastSegId;
    /**
     * Gates insertAudioBytes. Audio that arrives while it is false is dropped, not buffered.
     */
    private boolean isHasConnected;

    /**
     * Package-private; callers go through getInstance. The Bluetooth listener reports SCO audio
     * loss and headset disconnect through the same callback, and only logs a headset connect.
     */
    AsrManager(Context context, String appKey, ASRParams asrParams, AsrListener asrListener) {
        this.mAppKey = appKey;
        this.asrParams = asrParams;
        this.mAsrListener = asrListener;

        this.mAudioRecordConfig = AudioFormat.PCM_16K_MONO;

        this.mIsFirstFrame = true;
        this.mLastSegId = -1;
        // Held weakly because the manager lives in a static field. Once the Context is collected,
        // startConnect reports INTERNAL_CONTEXT_LOST.
        mContextReference = new WeakReference<Context>(context);
        mBluetoothController = new BluetoothScoController(context, new BluetoothScoListener() {
            @Override
            public void onScoAudioDisconnected() {
                Logger.debug("onScoAudioDisconnected");
                mAsrListener.onBluetoothAudioDisconnected();
            }

            @Override
            public void onScoAudioConnected() {
                Logger.debug("onScoAudioConnected");
                mAsrListener.onBluetoothAudioConnected();
            }

            @Override
            public void onHeadsetConnected() {
                Logger.debug("onHeadsetConnected");
            }

            @Override
            public void onHeadsetDisconnected() {
                Logger.debug("onHeadsetDisconnected");
                mAsrListener.onBluetoothAudioDisconnected();
            }
        });
    }

    /**
     * 音频数据流监听
     */
    private final Object mRecorderListener = new AudioListener() {
        /**
         * 音频数据回调
         * @param buffer 音频数据
         */
        public void onDataBack(byte[] buffer) {
            // Every recorded buffer takes the same path as externally inserted audio, including
            // the connection gate.
            insertAudioBytes(buffer);
        }

        /**
         * 录音开始回调
         */
        public void onStart() {
            mAsrListener.onAsrStart();
        }

        /**
         * 开始录音错误回调
         */
        public void onStartError() {
        }

        /**
         * 状态更新回调
         * @param status 录音转写状态
         */
        public void onStatusUpdate(int status, double db) {

        }

        /**
         * 结束录音回调
         */
        public void onStop() {
            // destroy runs before onAsrStop, so by then the socket is closed and INSTANCE is null.
            // A later getInstance builds a new manager with the new arguments.
            destroy();
            mAsrListener.onAsrStop();
        }

        /**
         * 录音停止错误回调
         */
        public void onStopError() {
        }
    };

    /**
     * recognize events
     */
    private final AsrEngineListener mAsrEngineListener = new AsrEngineListener() {

        // Results with empty text are ignored entirely. Non-empty text cancels the start-silence
        // timer, restarts the end-silence and sentence timers, and is forwarded with final =
        // !partial. Example: with an end timeout of 2000 ms and text at 1 s and 3 s,
        // onAsrSilentEnd fires at 5 s unless more text arrives.
        @Override
        public void onResult(AsrResult result) {
            // 服务端识别返回
            // 可根据 AsrResult.Result 中的 partial 参数判别是否为最终识别结果，
            // 若 partial 为 true 时，表示当前为中间结果；
            // 反之，则表示当前为最终结果

            if (!TextUtils.isEmpty(result.getResult().getContext())) {
                // Once any text arrives, onAsrSilentStart can no longer fire for this connection.
                MainThreadHandler.removeCallbacks(silentStartRunnable);
                MainThreadHandler.removeCallbacks(silentEndRunnable);
                MainThreadHandler.postDelayed(silentEndRunnable, mAsrParams.getTimeoutEnd$ydasr_release());

                MainThreadHandler.removeCallbacks(sentenceRunnable);
                MainThreadHandler.postDelayed(sentenceRunnable, mAsrParams.getSentenceTimeout$ydasr_release());
            }
                if (!TextUtils.isEmpty(result.getResult().getContext())) {
                    mAsrListener.onAsrNext(result, !result.getResult().getPartial());
                }
        }

        @Override
        public void onError(AsrResultCode result) {
            // 服务端识别异常
            Logger.debug("onAsrError:" + result.getDes());
            // The listener hears the error before stop runs; stop only does work if the session
            // had started.
            mAsrListener.onAsrError(result);
            // 服务端识别异常后，停止识别并释放引擎资源
            stop();
        }

        @Override
        public void onDisconnect() {
            // 服务端断开
            Logger.debug("onAsrDisconnect");
            // Does not reset mHasStart or mHasReconnect, so a later onConnect still counts as part
            // of this session.
            mAsrListener.onAsrStop();
            isHasConnected = false;
            MainThreadHandler.removeCallbacks(silentStartRunnable);
            MainThreadHandler.removeCallbacks(silentEndRunnable);

        }

        @Override
        public void onReconnecting() {
            // 服务端重连中
            Logger.debug("onAsrReconnecting");

            // Only the first attempt of a reconnect run notifies the listener; further attempts
            // before onConnect stay silent.
            if (!mHasReconnect) {
                mAsrListener.onAsrReconnecting();
                // Audio is dropped while the socket is down, as after onDisconnect.
                isHasConnected = false;
            }
            mHasReconnect = true;
        }

        @Override
        public void onConnect() {
            // 服务端连接后回调, 用于通知通道准备就绪
            Logger.debug("onAsrConnect");
            // 服务端连接通道建立成功
            if (mHasStart) {
                // Audio starts flowing only from this point, and only when the session has not
                // been stopped.
                isHasConnected = true;

                // A first connection reports onAsrStart and arms both silence timers. A
                // reconnection reports onAsrRestart and leaves the timers as they were.
                if (!mHasReconnect) {
                    mAsrListener.onAsrStart();
                    MainThreadHandler.postDelayed(silentStartRunnable, mAsrParams.getTimeoutStart$ydasr_release());
                    MainThreadHandler.postDelayed(silentEndRunnable, mAsrParams.getTimeoutEnd$ydasr_release());
                } else {
                    mAsrListener.onAsrRestart();
                }
                mHasReconnect = false;
            }
        }
    };

    /**
     * Fires when no text arrives within the start timeout after the first connection.
     */
    private final Runnable silentStartRunnable = new Runnable() {

        @Override
        public final void run() {
            mAsrListener.onAsrSilentStart();
        }
    };
    /**
     * Fires when the end timeout passes after the first connection or after the last non-empty
     * result.
     */
    private final Runnable silentEndRunnable = new Runnable() {
        public final void run() {
            mAsrListener.onAsrSilentEnd();
        }
    };
    private final Runnable sentenceRunnable = () -> {
    };

    /**
     * Tests each permission against PERMISSION_DENIED and succeeds only if neither storage nor
     * recording is denied.
     */
    private boolean checkPermission(Context context, AsrListener asrListener) {
        // Both storage and recording are required. A failure is reported to the listener instead
        // of thrown.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_DENIED) {
            return true;
        } else {
            asrListener.onAsrError(AsrResultCode.INTERNAL_PERMISSION_ERROR);
            return false;
        }
    }

    /**
     * Wraps one audio chunk in a WAV file named first.wav under a ydasr folder on external
     * storage, replacing any earlier file. It then reads the whole file back and sends header and
     * audio as one message. The last two open arguments come from bitDepth (16→1, 12→2, else 1)
     * and streamType (2→16, 3→8, else 16).
     */
    private void sendHeaderWithData(byte[] audioData) {
        try {
            File sd = new File(Environment.getExternalStorageDirectory(), File.separator + "ydasr" + File.separator);
            if (!sd.exists() || !sd.isDirectory()) {
                sd.mkdirs();
            }
            File file = new File(sd, "first.wav");
            if (file.exists()) {
                file.delete();
            }
            WavWriter wav = new WavWriter();
            wav.open(file.getAbsolutePath()
                    , mAudioRecordConfig.sampleRate
                    ,  mAudioRecordConfig.bitDepth == 16 ? 1 : (mAudioRecordConfig.bitDepth == 12 ? 2 : 1),
                    mAudioRecordConfig.streamType == 2 ? 16 : (mAudioRecordConfig.streamType == 3 ? 8 : 16));
            wav.write(audioData, 0, audioData.length);
            wav.close();

            byte[] bytes = null;
            try {
                BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));

                // Sizes the buffer from available() and reads it in a single call. If an
                // IOException occurs here, nothing is sent.
                bytes = new byte[in.available()];
                in.read(bytes);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
                bytes = null;
            }

            // If the engine is gone by now, the file is still written but nothing is sent.
            if (bytes != null && mAsrEngine != null) {
                mAsrEngine.sendAudio(bytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears timers and flags even when stop had nothing to do. Setting INSTANCE to null lets the
     * next getInstance construct a fresh manager.
     */
    public final void destroy() {
        Logger.debug("Asr Destroy");

        this.stop();
        INSTANCE = null;
        this.mHasStart = false;
        this.mHasReconnect = false;
        this.mLastResult = null;
        MainThreadHandler.removeCallbacks(this.silentStartRunnable);
        MainThreadHandler.removeCallbacks(this.silentEndRunnable);
        MainThreadHandler.removeCallbacks(this.sentenceRunnable);
    }

    /**
     * With addWavHead set, only the first chunk after startConnect goes through
     * sendHeaderWithData. mIsFirstFrame is cleared before that call, so later chunks are sent raw.
     */
    public final void insertAudioBytes(byte[] byteArray) {
        if (isHasConnected) {
            if (addWavHead && mIsFirstFrame) {
                mIsFirstFrame = false;
                sendHeaderWithData(byteArray);
            } else {
                if (mAsrEngine != null) {
                    mAsrEngine.sendAudio(byteArray);
                }
            }
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Lifecycle destruction takes the same path as an explicit destroy.
        destroy();
    }

    /**
     * Builds a fresh AsrParams from the base map on every call, so earlier from/to values are
     * replaced and APP_KEY is added again. The engine receives mAsrParams at creation, so changes
     * apply from the next startConnect.
     */
    public final void setASRLanguage(String from, String to) {
        Map<String, Object> params = asrParams.params();
        this.mAsrParams = new AsrParams(params);
        mAsrParams.addParam$ydasr_release("from", from);
        mAsrParams.addParam$ydasr_release("to", to);
        mAsrParams.addParam$ydasr_release("APP_KEY", this.mAppKey);
    }

    /**
     * 连接识别服务，未设置语种时默认为中译英
     */
    public final void startConnect() {

        // Used only when setASRLanguage has never been called.
        if (mAsrParams == null)
            setASRLanguage("zh-CHS", "en");

        mIsFirstFrame = true;

        mLastResult = null;

        Context context = this.mContextReference.get();

        if (context == null) {
            // Routed through the engine listener's onError, which reports the error and then calls
            // stop.
            mAsrEngineListener.onError(AsrResultCode.INTERNAL_CONTEXT_LOST);
            return;
        }

        // checkPermission has already reported the failure to the listener.
        if (!checkPermission(context, mAsrListener))
            return;

        // Closes any previous session first, so calling startConnect twice replaces the old engine
        // instead of leaving it connected.
        stop();

        // 启动蓝牙 SCO 监听
        BluetoothScoController bluetoothController = this.mBluetoothController;
        // The running guard stops receivers from being registered twice. If SCO is unavailable
        // off-call, no receivers are registered and running falls back to false, so the next
        // startConnect tries again.
        if (!bluetoothController.running) {
            bluetoothController.running = true;
            boolean available;
            if (bluetoothController.audioManager.isBluetoothScoAvailableOffCall()) {
                bluetoothController.context.registerReceiver(bluetoothController.receiver,
                        new IntentFilter("android.bluetooth.device.action.ACL_CONNECTED"));
                bluetoothController.context.registerReceiver(bluetoothController.receiver,
                        new IntentFilter("android.bluetooth.device.action.ACL_DISCONNECTED"));
                bluetoothController.context.registerReceiver(bluetoothController.receiver,
                        new IntentFilter("android.media.ACTION_SCO_AUDIO_STATE_UPDATED"));
                bluetoothController.onStart();
                bluetoothController.started = true;
                available = true;
            } else {
                available = false;
            }
            bluetoothController.running = available;
        }

        // 将 #mHasStart 置为 true
        this.mHasStart = true;

        // 创建识别引擎并连接服务端，连接成功后会回调 #onAsrStart
        WebSocketAsrEngine engine = new WebSocketAsrEngine(context, this.mAsrEngineListener, this.mAsrParams);
        mAsrEngine = engine;
        // The engine's client is created lazily, and the engine's webSocketListener is appended to
        // the client's list, which is created on demand.
        if (engine.webSocketClient == null) {
            engine.initUrl();
            engine.webSocketClient = new WebSocketClient(engine.context, engine.mUrl, true, engine.asrParams);
        }
        WebSocketClient client = engine.webSocketClient;
        if (client != null) {
            WebSocketListener listener = engine.webSocketListener;
            if (client.listeners == null) {
                client.listeners = new ArrayList<>();
            }
            client.listeners.add(listener);
        }
        WebSocketClient connectingClient = engine.webSocketClient;
        if (connectingClient != null) {
            // stop sets manualClose back to true before closing the socket.
            connectingClient.manualClose = false;
            connectingClient.connect();
        }

    }

    public final void stop() {
        // Tear-down order: Bluetooth first, then the end message, then socket close, then flags
        // and timers.
        if (this.mHasStart) {
            // 停止蓝牙 SCO 监听
            BluetoothScoController bluetoothController = this.mBluetoothController;
            if (bluetoothController.running) {
                bluetoothController.running = false;
                bluetoothController.onStop();
                bluetoothController.context.unregisterReceiver(bluetoothController.receiver);
                // stopBluetoothSco is only attempted while SCO is on; any Throwable it raises is
                // logged and swallowed.
                if (bluetoothController.audioManager.isBluetoothScoOn()) {
                    try {
                        bluetoothController.audioManager.stopBluetoothSco();
                    } catch (Throwable e) {
                        Logger.debug("stopBluetoothSco throwable");
                    }
                }
            }
            if (mAsrEngine != null) {
                WebSocketAsrEngine engine = (WebSocketAsrEngine) mAsrEngine;
                WebSocketClient client = engine.webSocketClient;
                if (client != null) {
                    // 通知服务端音频结束
                    client.send(ByteString.encodeUtf8("{\"end\": \"true\"}"));
                }
                WebSocketClient closingClient = engine.webSocketClient;
                if (closingClient != null) {
                    closingClient.manualClose = true;
                    // A state of -1 marks a client that has already been closed, so a second stop
                    // skips this block.
                    if (closingClient.state != -1) {
                        MainThreadHandler.removeCallbacks(closingClient.delayedRunnable);
                        closingClient.reset();
                        AsrParams params = closingClient.params;
                        // When params ask to wait for the server to disconnect, the client is only
                        // reset and left for the server to close. Otherwise pending calls are
                        // cancelled and the socket is closed with code 1000. If OkHttp's close
                        // returns false, each listener gets onClosed(1001) directly.
                        if (params == null || !params.isWaitServerDisconnect$ydasr_release()) {
                            OkHttpClient httpClient = closingClient.httpClient;
                            if (httpClient != null) {
                                httpClient.dispatcher().cancelAll();
                            }
                            WebSocket connection = closingClient.connection;
                            if (connection != null && !connection.close(1000, "normal close")) {
                                ArrayList<WebSocketListener> listeners = closingClient.listeners;
                                if (listeners != null) {
                                    for (WebSocketListener listener : listeners) {
                                        listener.onClosed(1001, "abnormal close");
                                    }
                                }
                            }
                            closingClient.state = -1;
                        }
                    }
                }
            }
            // Cleared in every case, so a late onConnect is ignored and further audio is dropped.
            this.mHasStart = false;
            this.mHasReconnect = false;
            this.isHasConnected = false;
            this.mLastResult = null;
            MainThreadHandler.removeCallbacks(this.silentStartRunnable);
            MainThreadHandler.removeCallbacks(this.silentEndRunnable);
        }
    }

    /**
     * Delegates to Companion; the arguments matter only while INSTANCE is null.
     */
    public static final AsrManager getInstance(Context context, String appKey, ASRParams asrParams, AsrListener asrListener) {
        return Companion.getInstance(context, appKey, asrParams, asrListener);
    }

    @Keep
    public static final class Companion {
        public final AsrManager getInstance(Context context, String appKey, ASRParams asrParams, AsrListener asrListener) {
            // Double-checked locking on the volatile INSTANCE ensures only one manager is
            // constructed. Later calls return that manager and ignore their arguments.
            if (AsrManager.INSTANCE == null) {
                synchronized(AsrManager.class) {
                    if (AsrManager.INSTANCE == null) {
                        AsrManager.INSTANCE = new AsrManager(context, appKey, asrParams, asrListener);
                    }
                }
            }

            return AsrManager.INSTANCE;
        }

        private Companion() {
        }
    }


    /**
     * Cleared by destroy, which allows getInstance to build a new manager.
     */
    private volatile static AsrManager INSTANCE;
    public static final Companion Companion = new Companion();

}
