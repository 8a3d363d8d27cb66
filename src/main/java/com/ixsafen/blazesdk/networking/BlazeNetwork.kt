package com.ixsafen.blazesdk.networking

import api.call.ApiErrorMapper
import app.analytics.AnalyticsApiHolder
import app.coroutine.state.TokenProvider
import app.error.AbstractErrorBase
import app.moments.MomentsRepositoryImpl
import com.google.gson.Gson
import com.ixsafen.blazesdk.app_configurations.apis.AppConfigurationApi
import com.ixsafen.blazesdk.features.moments.apis.MomentsApi
import com.ixsafen.blazesdk.features.stories.apis.StoriesApi
import com.ixsafen.blazesdk.features.videos.apis.VideosApi
import com.ixsafen.blazesdk.networking.annotations.BlazeNetworkRequest
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.user_management.UserManagementApi
import com.ixsafen.blazesdk.user_management.annotations.AuthNeeded
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import kotlin.metadata.KmClassifier
import kotlin.metadata.jvm.KotlinClassMetadata
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mediacache.RealMediaCache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Invocation
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.awaitResponse
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The SDK's network layer: its service interfaces over one Retrofit and OkHttp client, made at
 * init for the base address the host app names in its manifest meta-data [BASE_URL_KEY].
 */
internal object BlazeNetwork {
    const val BASE_URL_KEY = "com.ixsafen.blazesdk.BASE_URL"

    private val gson = Gson()
    private val bodyTypes = ConcurrentHashMap<Method, Class<*>>()

    /** Makes the services for [baseUrl] and hands them to the holders the fetches read. */
    fun setUp(baseUrl: String) {
        val client = OkHttpClient.Builder().addInterceptor(Interceptor { addCommonValues(it) }).build()
        val retrofit = Retrofit.Builder().baseUrl(baseUrl).client(client).addCallAdapterFactory(ApiResultAdapterFactory)
            .addConverterFactory(GsonConverterFactory.create(gson)).build()
        AnalyticsApiHolder.userManagementApi = retrofit.create(UserManagementApi::class.java)
        AnalyticsApiHolder.appConfigurationApi = retrofit.create(AppConfigurationApi::class.java)
        AnalyticsApiHolder.storiesApi = retrofit.create(StoriesApi::class.java)
        MomentsRepositoryImpl.api = retrofit.create(MomentsApi::class.java)
        val videos = retrofit.create(VideosApi::class.java).also { AnalyticsApiHolder.videosApi = it }
        RealMediaCache.remote = object : RealMediaCache.Remote {
            override suspend fun updateVideoLike(videoId: String, liked: Boolean) = videos.updateVideoLike(videoId, liked)
        }
    }

    /**
     * Adds what the method's @BlazeNetworkRequest asks for as query values, and the user's token
     * for an @AuthNeeded method. The SDK holds no experiments, so includeExperiments adds nothing.
     */
    private fun addCommonValues(chain: Interceptor.Chain): okhttp3.Response {
        val request = chain.request()
        val method = request.tag(Invocation::class.java)?.method() ?: return chain.proceed(request)
        val url = request.url.newBuilder()
        method.getAnnotation(BlazeNetworkRequest::class.java)?.let {
            if (it.includeApiKey) url.addQueryParameter("apiKey", BlazeSDK.apiKey)
            if (it.includeClientPlatform) url.addQueryParameter("clientPlatform", "Android")
        }
        val builder = request.newBuilder().url(url.build())
        if (method.isAnnotationPresent(AuthNeeded::class.java)) TokenProvider.token?.let { builder.header("Authorization", it) }
        return chain.proceed(builder.build())
    }

    /**
     * The T of the ApiResult<T> a service method declares. ApiResult is an alias, so the JVM
     * signature keeps only its expansion; Kotlin's metadata keeps the alias with T.
     */
    private fun bodyType(method: Method): Class<*> = bodyTypes.getOrPut(method) {
        val kmClass = (KotlinClassMetadata.readLenient(method.declaringClass.getAnnotation(Metadata::class.java)) as KotlinClassMetadata.Class).kmClass
        val returnType = kmClass.functions.first { it.name == method.name }.returnType
        val name = ((returnType.abbreviatedType ?: returnType).arguments.firstOrNull()?.type?.classifier as? KmClassifier.Class)?.name
        name?.let { runCatching { Class.forName(it.replace('.', '$').replace('/', '.'), false, method.declaringClass.classLoader) }.getOrNull() }
            ?: Any::class.java
    }

    /** Serves the methods that return ApiResult (the sealed AbstractErrorBase) with an [ApiResultCall]. */
    private object ApiResultAdapterFactory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            if (getRawType(returnType) != Call::class.java ||
                getParameterUpperBound(0, returnType as ParameterizedType) != AbstractErrorBase::class.java) return null
            return object : CallAdapter<ResponseBody, Call<AbstractErrorBase>> {
                override fun responseType(): Type = ResponseBody::class.java
                override fun adapt(call: Call<ResponseBody>): Call<AbstractErrorBase> = ApiResultCall(call)
            }
        }
    }

    /**
     * A call that always answers an ApiResult: the body parsed into the method's type as ApiSuccess
     * (Unit for a method that gets no body), or the RemoteError ApiErrorMapper maps the outcome to.
     */
    private class ApiResultCall(private val delegate: Call<ResponseBody>) : Call<AbstractErrorBase> {
        private suspend fun result(): AbstractErrorBase = ApiErrorMapper.safeApiCall {
            val response = delegate.awaitResponse()
            val type = bodyType(delegate.request().tag(Invocation::class.java)!!.method())
            val body = response.body()
            @Suppress("UNCHECKED_CAST")
            when {
                type == Unit::class.java && response.isSuccessful -> Response.success<Any>(Unit, response.raw())
                body == null -> response as Response<Any>
                else -> Response.success<Any>(body.use { gson.fromJson(it.charStream(), type) }, response.raw())
            }
        }

        override fun enqueue(callback: Callback<AbstractErrorBase>) {
            CoroutineScope(Dispatchers.IO).launch { callback.onResponse(this@ApiResultCall, Response.success(result())) }
        }

        override fun execute(): Response<AbstractErrorBase> = Response.success(runBlocking { result() })
        override fun clone(): Call<AbstractErrorBase> = ApiResultCall(delegate.clone())
        override fun isExecuted() = delegate.isExecuted
        override fun cancel() = delegate.cancel()
        override fun isCanceled() = delegate.isCanceled
        override fun request() = delegate.request()
        override fun timeout() = delegate.timeout()
    }
}
