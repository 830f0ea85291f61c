/*
 * Builds the ApiService lazily on the first getInstance, so Analytics.init must already have run:
 * the base URL comes from its context and the device id from its AppConfig. The interceptor reads
 * UserData and AppConfig on every request, so a user id set later appears on the next call without
 * rebuilding the client. The callback executor posts every Retrofit callback to the main looper.
 */
package api

import android.os.Handler
import android.os.Looper
import analytics.Analytics
import com.zenletec.wd.common.R
import com.zenletec.wd.common.bean.UserData
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one Retrofit ApiService on the base URL of the string resource api_base_url. Each request
 * names its device in the header device-id (the Android id, else the id kept in the preferences),
 * and its user in the header user-id once register has given one; replies arrive on the main
 * thread.
 */
class ApiClient private constructor() {
    companion object {
        /**
         * Kotlin's default lazy mode is synchronized, so concurrent first calls still build a
         * single service.
         */
        private val service: ApiService by lazy {
            val client = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    val userId = UserData.getInstance().userId
                    val config = Analytics.getInstance().appConfig
                    val request = chain.request().newBuilder()
                        .header("device-id", config.androidId ?: config.secondaryDeviceId)
                    // A userId of 0 means no user yet, so the header is left off until register
                    // returns a real id.
                    if (userId != 0L) {
                        request.header("user-id", userId.toString())
                    }
                    chain.proceed(request.build())
                }
                .build()
            Retrofit.Builder()
                .baseUrl(Analytics.getInstance().context.getString(R.string.api_base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .build()
                .create(ApiService::class.java)
        }

        fun getInstance(): ApiService = service
    }
}
