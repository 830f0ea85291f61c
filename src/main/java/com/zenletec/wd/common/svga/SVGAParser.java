/*
 * Wraps the library SVGA parser so that callers receive results through the local ParseCallback
 * interface. The constructor creates one delegate parser, and parse forwards each completion or
 * error from it to the callback.
 */
package com.zenletec.wd.common.svga;

import android.content.Context;

import com.opensource.svgaplayer.SVGAVideoEntity;

import analytics.Analytics;

public class SVGAParser {

    public com.opensource.svgaplayer.SVGAParser delegate;

    public SVGAParser(Context context) {
        // A null context falls back to the context held by the Analytics singleton.
        if (context == null) {
            context = Analytics.getInstance().getContext();
        }
        delegate = new com.opensource.svgaplayer.SVGAParser(context);
    }

    /**
     * 解析完成后的回调接口
     * 解析成功或者失败都回调
     */
    public interface ParseCallback {
        /**
         * 回调解析成功的结果
         *
         * @param videoItem 解析后的实体
         */
        void onSuccess(SVGAVideoEntity videoItem);

        /**
         * 回调解析出错的回调
         */
        void onError();
    }

    /**
     * Each library result is passed on unchanged: onComplete becomes onSuccess with the same
     * entity, and onError becomes onError.
     */
    public void parse(final String path, final ParseCallback callback) {
        delegate.parse(path, new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {

            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // A null callback is allowed; the result is then dropped.
                if (callback != null) {
                    callback.onSuccess(videoItem);
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }
}
