package sk.talberel.babygames.api

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiFactory {
    /** The backend's address; the system property api.url points the app at another one. */
    private val API_URL = System.getProperty("api.url") ?: "https://backend.example/api/"

    /**
     * Retrofit needs the base URL to end with a slash so relative paths such as "app-data" resolve
     * under it.
     */
    private fun retrofit() = Retrofit.Builder()
        .baseUrl(API_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .client(OkHttpClient())
        .build()

    /**
     * Built once when the object is first used, so every request shares one Retrofit instance and
     * one OkHttp client.
     */
    val apiService: ApiService = retrofit()
        .create(ApiService::class.java)
}
